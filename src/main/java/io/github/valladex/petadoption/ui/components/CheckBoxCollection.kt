/*
 * Draws a wrapping set of labelled checkboxes whose checked flags sit in a shared
 * MutableStateFlow, one Boolean per label by index. Each toggle updates local Compose state to
 * redraw and publishes a fresh list copy to the flow.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun CheckBoxCollection(
    state: MutableStateFlow<List<Boolean>> = MutableStateFlow(mutableListOf()),
    stringLabels: List<String>,
    maxHeight: Int = 5 // TODO: Implement variable max height
){
    // Each label needs a matching checked flag
    if(state.value.size != stringLabels.size){
        // With three labels but two flags, nothing is drawn.
        return
    }

    FlowRow(
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.Top,
        maxItemsInEachRow = Int.MAX_VALUE
    ) {
        for((index, item) in stringLabels.withIndex()) {
            // The flag is read from the flow once, on first composition; afterwards the checkbox
            // shows this local state.
            val isChecked = remember { mutableStateOf(state.value[index]) }

            Row(horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically){
                // A new list is assigned because the flow emits only when its value changes by
                // equality.
                Checkbox(
                    checked = isChecked.value,
                    onCheckedChange = {
                        isChecked.value = it
                        val tmp = state.value.toMutableList()
                        tmp[index] = it
                        state.value = tmp
                    },
                )
                Text(item, color = MaterialTheme.colorScheme.onSecondaryContainer)
            }
        }
    }
}

/*
 * Shows a vertical list of radio buttons, one row per option string, and keeps the chosen option
 * in remembered local state. Each row pairs a RadioButton with its label text, and clicking the
 * button stores that option so the group recomposes with the new choice. No callback reports the
 * selection outward.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RadioButtonGroup(
    modifier: Modifier = Modifier,
    initialIndex: Int = 0,
    options: List<String>
) {
    // The remember has no keys, so the selection survives recomposition, and later changes to
    // options or initialIndex do not reset it.
    var selected by remember {
        // initialIndex must be a valid index into options; an empty list or an out-of-range index
        // throws on first composition.
        mutableStateOf(options[initialIndex])
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        for (option in options) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(
                    selected =  option == selected,
                    onClick = { selected = option }
                )

                Text(
                    text = option,
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

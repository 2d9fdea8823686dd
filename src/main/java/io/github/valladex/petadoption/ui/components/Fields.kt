/*
 * Provides form inputs bound to MutableStateFlow<String> holders, so a view model can own the
 * values. Each input collects its flow as Compose state to read the current value and writes user
 * changes back to value. The flow is therefore the single source of truth, and both the screen and
 * the view model see the same text. TextFieldComponent picks a filled or outlined field by
 * TextFieldType. Dropdown keeps only its open/closed flag locally; the chosen option lives in the
 * flow.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.github.valladex.petadoption.enums.TextFieldType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A text field bound to [state], drawn like NumberFieldComponent but with the normal keyboard.
 */
@Composable
fun TextFieldComponent(
    state: MutableStateFlow<String> = remember { MutableStateFlow("") },
    labelValue: String,
    icon: ImageVector,
    iconDescriptor: String = "Text field icon",
    type: TextFieldType = TextFieldType.NORMAL,
    isError: Boolean = false
) {
    // Collecting the flow makes the field recompose whenever the value changes, including changes
    // made from outside.
    val text by state.collectAsState()
    val iconModifier = Modifier.size(20.dp)
    // Both branches pass identical arguments and differ only in the filled or outlined look.
    when (type) {
        TextFieldType.NORMAL -> TextField(
            value = text,
            onValueChange = { state.value = it },
            label = { Text(text = labelValue) },
            leadingIcon = { Icon(icon, contentDescription = iconDescriptor, modifier = iconModifier) },
            isError = isError,
        )
        TextFieldType.OUTLINED -> OutlinedTextField(
            value = text,
            onValueChange = { state.value = it },
            label = { Text(text = labelValue) },
            leadingIcon = { Icon(icon, contentDescription = iconDescriptor, modifier = iconModifier) },
            isError = isError,
        )
    }
}

/**
 * Shows [label] and a button with the current value of [state]; the button opens the [options],
 * and picking one writes it to [state].
 */
@Composable
fun Dropdown(state: MutableStateFlow<String>, label: String, options: List<String>) {
    // The button shows whatever the flow holds, even a value that is not among options.
    val value by state.collectAsState()
    // Local, remembered state; it is not part of the bound value.
    var expanded by remember { mutableStateOf(false) }
    Column {
        Text(label)
        Box {
            OutlinedButton(onClick = { expanded = true }) {
                Text(value)
                Icon(Icons.Filled.ArrowDropDown, contentDescription = label)
            }
            // Dismissing by tapping outside only closes the menu and leaves state unchanged.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // One item per option, in list order; picking one sets the flow and closes the
                // menu.
                options.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option) },
                        onClick = {
                            state.value = option
                            expanded = false
                        }
                    )
                }
            }
        }
    }
}

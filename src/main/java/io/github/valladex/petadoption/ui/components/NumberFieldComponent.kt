/*
 * Draws a text field that asks for a numeric keyboard and is bound two ways to a MutableStateFlow
 * of String. The composable reads the flow as Compose state and writes every edit straight back
 * into it. The type argument picks a filled or outlined Material 3 field.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import io.github.valladex.petadoption.enums.TextFieldType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Without a passed state, the remembered flow lives only inside this composable, so the caller
 * cannot read what was typed.
 */
@Composable
fun NumberFieldComponent(
    state: MutableStateFlow<String> = remember { MutableStateFlow("") },
    labelValue: String,
    icon: ImageVector,
    iconDescriptor: String = "Text field icon",
    type: TextFieldType = TextFieldType.NORMAL,
    isError: Boolean = false
) {
    // Writes to state.value in onValueChange come back here and trigger recomposition with the new
    // text.
    val text by state.collectAsState()
    // This only chooses the keyboard layout; onValueChange still stores any string unchanged.
    val keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number,
    )
    val iconModifier = Modifier.size(20.dp)
    // Any type other than NORMAL or OUTLINED falls to the empty else branch and draws nothing.
    when (type) {
        TextFieldType.NORMAL -> {
            TextField(
                value = text,
                onValueChange = { state.value = it },
                label = { Text(text = labelValue) },
                leadingIcon = { Icon(icon, contentDescription = iconDescriptor, modifier = iconModifier) },
                isError = isError,
                keyboardOptions = keyboardOptions,
            )
        }
        TextFieldType.OUTLINED -> {
            OutlinedTextField(
                value = text,
                onValueChange = { state.value = it },
                label = { Text(text = labelValue) },
                leadingIcon = { Icon(icon, contentDescription = iconDescriptor, modifier = iconModifier) },
                isError = isError,
                keyboardOptions = keyboardOptions
            )
        }
        else -> {}
    }
}

/*
 * Shows a decimal text field whose text lives in a MutableStateFlow<String>, either the caller's
 * or one remembered here. Each edit passes through DecimalFormatter.cleanup before it is stored,
 * collectAsState reads the stored value back, and a visual transformation built on the same
 * formatter changes only what is displayed. The type argument picks a filled or an outlined
 * Material 3 field, wired the same way.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import io.github.valladex.petadoption.DecimalFormatter
import io.github.valladex.petadoption.DecimalInputVisualTransformation
import io.github.valladex.petadoption.enums.TextFieldType

import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Passing state lets the caller read and set the value; the default flow starts empty and lasts
 * only across recompositions of this call.
 */
@Composable
fun DecimalFieldComponent(
    state: MutableStateFlow<String> = remember { MutableStateFlow("") },
    labelValue: String,
    icon: ImageVector,
    iconDescriptor: String = "Text field icon",
    type: TextFieldType = TextFieldType.NORMAL,
    isError: Boolean = false,
) {
    // Fixed US symbols keep separator handling the same whatever the device locale, and cleanup
    // and the display transformation share this instance.
    val decimalFormatter = DecimalFormatter(
        DecimalFormatSymbols(Locale.US))

    // The field recomposes whenever the flow emits, so writes from onValueChange or from the
    // caller both show up here.
    val field = state.collectAsState().value.toString()

    // This is only a keyboard hint; filtering what actually arrives is left to cleanup in
    // onValueChange.
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)

    val visualTransformation = DecimalInputVisualTransformation(decimalFormatter)
    val leadingIconModifier = Modifier.size(20.dp)

    // Any TextFieldType other than NORMAL or OUTLINED renders nothing.
    when (type) {
        TextFieldType.NORMAL -> {
            TextField(
                value = field,
                onValueChange = { state.value = decimalFormatter.cleanup(it) },
                label = { Text(text = labelValue) },
                leadingIcon = {
                    Icon(
                        imageVector = icon,
                        contentDescription = iconDescriptor,
                        modifier = leadingIconModifier
                    )
                },
                isError = isError,
                visualTransformation = visualTransformation,
                keyboardOptions = keyboardOptions
            )
        }

        TextFieldType.OUTLINED -> {
            OutlinedTextField(
                value = field,
                onValueChange = { state.value = decimalFormatter.cleanup(it) },
                label = { Text(text = labelValue) },
                leadingIcon = {
                    Icon(
                        imageVector = icon,
                        contentDescription = iconDescriptor,
                        modifier = leadingIconModifier
                    )
                },
                isError = isError,
                visualTransformation = visualTransformation,
                keyboardOptions = keyboardOptions
            )
        }

        else -> {}
    }
}

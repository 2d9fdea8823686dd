/*
 * Draws a row or column of rectangular buttons, one for each string option. The button whose text
 * equals the current value uses the theme's secondary-container colors, and the rest are gray with
 * black text. Each public overload picks a FlowRow or a FlowColumn from the Orientation value and
 * passes the options to a matching private Options helper. One overload takes a plain value and a
 * change callback; the other reads a MutableStateFlow and writes the tapped option back into it.
 * The width argument reaches the buttons only in the vertical layout.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowColumn
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.github.valladex.petadoption.enums.Orientation
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The caller owns the selection here: a tap only calls onChange, so the highlight moves only when
 * the caller passes the new value back in. With the default empty onChange, the highlight never
 * changes.
 */
@Composable
fun OptionPicker(
    modifier: Modifier = Modifier,
    value: String,
    options: List<String>,
    orientation: Orientation,
    width: Dp? = null,
    onChange: (String) -> Unit = {},
) {
    when (orientation) {
        Orientation.HORIZONTAL -> {
            FlowRow(modifier = modifier) {
                Options(options, value, onChange)
            }
        }

        Orientation.VERTICAL -> {
            FlowColumn(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // Passing width only here gives every button in the column the same fixed width,
                // for example 120.dp each. The zero spacing above stacks the buttons with no gap
                // between them.
                Options(options, value, onChange, width)
            }
        }
    }
}

@Composable
fun OptionPicker(
    modifier: Modifier = Modifier,
    state: MutableStateFlow<String>,
    options: List<String>,
    orientation: Orientation,
    width: Dp? = null,
) {
    // collectAsState recomposes the picker whenever the flow's value changes, whether a button
    // below set it or other code holding the same flow did.
    val opt by state.collectAsState()

    when (orientation) {
        Orientation.HORIZONTAL -> {
            FlowRow(modifier = modifier) {
                Options(options, opt, state)
            }
        }

        Orientation.VERTICAL -> {
            FlowColumn(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                Options(options, opt, state, width)
            }
        }
    }
}

@Composable
private fun Options(
    options: List<String>,
    value: String,
    onChange: (String) -> Unit,
    width: Dp? = null,
) {
    // A null width leaves each button at its own content size.
    val optionModifier = if (width != null) {
        Modifier.width(width)
    } else {
        Modifier
    }

    // Selection is decided by string equality, so duplicate options that equal the value are all
    // highlighted, and a value missing from the list highlights nothing.
    options.forEach { option ->
        val colors = if (value == option) {
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer
            )
        } else {
            ButtonDefaults.buttonColors(
                containerColor = Color.Gray,
                contentColor = Color.Black,
            )
        }

        Button(
            onClick = { onChange(option) },
            modifier = optionModifier,
            shape = RectangleShape,
            colors = colors
        ) {
            Text(option)
        }
    }
}

@Composable
private fun Options(
    options: List<String>,
    opt: String,
    state: MutableStateFlow<String>,
    width: Dp? = null,
) {
    val optionModifier = if (width != null) {
        Modifier.width(width)
    } else {
        Modifier
    }

    options.forEach { option ->
        val colors = if (opt == option) {
            ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.secondaryContainer,
                contentColor = MaterialTheme.colorScheme.onSecondaryContainer
            )
        } else {
            ButtonDefaults.buttonColors(
                containerColor = Color.Gray,
                contentColor = Color.Black,
            )
        }

        Button(
            onClick = { state.value = option },
            modifier = optionModifier,
            shape = RectangleShape,
            colors = colors
        ) {
            Text(option)
        }
    }
}

/*
 * Two Compose overloads draw the same circular icon button: an IconButton sized to `size` wraps a
 * circle-shaped Surface filled with `bg`, and the icon sits inside with 5.dp of padding. One
 * overload reads its icon from a MutableStateFlow so the icon can change while the button stays on
 * screen. The other takes a fixed ImageVector. A preview renders the fixed-icon form.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun CircularIconButton(
    state: MutableStateFlow<ImageVector>,
    description: String,
    bg: Color,
    size: Dp,
    action: () -> Unit
) {
    // collectAsState starts from the flow's current value, and each new vector emitted to `state`
    // recomposes this button with that icon.
    val icon by state.collectAsState()
    IconButton(
        onClick = { action() },
        modifier = Modifier.size(size)
    ) {
        Surface(
            modifier = Modifier
                .background(bg, CircleShape)
                .size(size),
            shape = CircleShape
        ) {
            // The Icon fills its square bounds with `bg` so the 5.dp padding blends into the
            // circle, and the padding shrinks the glyph within `size`.
            Icon(
                imageVector = icon,
                contentDescription = description,
                modifier = Modifier
                    .background(bg)
                    .padding(5.dp)
            )
        }
    }
}

/**
 * Same layout as the flow-based overload, so any visual change must be made in both.
 */
@Composable
fun CircularIconButton(
    icon: ImageVector,
    description: String,
    bg: Color,
    size: Dp,
    action: () -> Unit
) {
    IconButton(
        onClick = { action() },
        modifier = Modifier.size(size)
    ) {
        Surface(
            modifier = Modifier
                .background(bg, CircleShape)
                .size(size),
            shape = CircleShape
        ) {
            Icon(
                imageVector = icon,
                contentDescription = description,
                modifier = Modifier
                    .background(bg)
                    .padding(5.dp)
            )
        }
    }
}

@Preview
@Composable
fun CirularIconButtonPreview() {
    val settings = Icons.Filled.Settings
    // The empty trailing lambda is `action`, so clicking the preview does nothing.
    CircularIconButton(settings, "Settings button", Color.Green, 30.dp) {

    }
}

/*
 * Holds small button and icon wrappers over Material3. HalfButton sizes itself from the screen
 * width so that two fit on a row. CustomButton puts an icon before a label. IconButton wraps the
 * Material3 icon button with a required description. MenuIcon and AccountIcon are fixed icons for
 * toolbars.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.github.valladex.petadoption.R

/**
 * A button about half the screen wide, with its icon above its text, so two fit side by side.
 */
@Composable
fun HalfButton(
    icon: ImageVector,
    text: String,
    height: Dp = 60.dp,
    onClick: () -> Unit
) {
    // Half the screen width minus 12dp, in integer dp. For example, a 360dp screen gives 180 - 12
    // = 168dp, and a 361dp screen also gives 168dp because 361 / 2 rounds down to 180.
    val width = (LocalConfiguration.current.screenWidthDp / 2 - 12).dp
    ElevatedButton(onClick = onClick, modifier = Modifier.width(width).height(height)) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, contentDescription = null)
            Text(text)
        }
    }
}

/**
 * A filled button with a 20dp icon, an 8dp gap, then the label.
 */
@Composable
fun CustomButton(
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector,
    label: String,
    onClick: () -> Unit
) {
    Button(onClick = onClick, modifier = modifier) {
        Icon(leadingIcon, contentDescription = null, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(label)
    }
}

/**
 * An icon-only button; [contentDescription] names it for accessibility and tests.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    icon: ImageVector,
    contentDescription: String
) {
    // The Material3 IconButton is named in full because an unqualified IconButton here would
    // resolve to this function itself.
    androidx.compose.material3.IconButton(onClick = onClick) {
        Icon(icon, contentDescription = contentDescription)
    }
}

@Composable
fun MenuIcon() {
    // The description is the fixed text "Menu", while AccountIcon takes its description from
    // string resources.
    Icon(Icons.Filled.Menu, contentDescription = "Menu")
}

@Composable
fun AccountIcon() {
    Icon(Icons.Filled.AccountCircle, contentDescription = stringResource(R.string.route_account))
}

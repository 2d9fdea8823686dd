/*
 * Provides rounded info boxes on the secondary container colour. InfoBox stacks a small label over
 * a value. InfoBoxClickable is a tappable variant with a person icon beside a title and text,
 * sized by the caller.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

/**
 * A small rounded box with a [label] above its [value].
 */
@Composable
fun InfoBox(label: String, value: String) {
    // 12dp rounded corners on the secondary container colour; the value text uses the matching
    // onSecondaryContainer colour.
    Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.secondaryContainer) {
        Column(modifier = Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The label is drawn at 3em, so it reads smaller than the value below it.
            Text(text = label, fontSize = 3.em)
            Text(text = value, color = MaterialTheme.colorScheme.onSecondaryContainer)
        }
    }
}

/**
 * A tappable box, [boxSize] high and at most [imageSize] wide, with a person icon, the
 * [contentDescription] as its title and [text] in [textSize] em.
 */
@Composable
fun InfoBoxClickable(
    contentDescription: String,
    text: String,
    imageSize: Dp,
    boxSize: Dp,
    textSize: Float,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.secondaryContainer,
        modifier = Modifier.widthIn(max = imageSize).height(boxSize)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is half the box height; for example, a boxSize of 80dp gives a 40dp icon.
            Icon(Icons.Filled.AccountCircle, contentDescription = contentDescription, modifier = Modifier.size(boxSize / 2))
            Column(modifier = Modifier.padding(start = 8.dp)) {
                // contentDescription is used both for the icon's accessibility label and as the
                // visible title.
                Text(text = contentDescription, fontSize = 3.em)
                Text(text = text, fontSize = textSize.em, color = MaterialTheme.colorScheme.onSecondaryContainer)
            }
        }
    }
}

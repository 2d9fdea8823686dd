/*
 * Provides image helpers. CircularImage draws a painter cropped into a circle of a given size.
 * SelectImage keeps a picked image Uri in remembered state and gives its content both that Uri and
 * a lambda that opens the system content picker for images.
 */
package io.github.valladex.petadoption.ui.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

@Composable
fun CircularImage(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String,
    size: Dp
) {
    // Crop fills the square first, and the circle clip then cuts it round, so the image has no
    // empty bands.
    Image(
        painter = painter,
        contentDescription = contentDescription,
        contentScale = ContentScale.Crop,
        modifier = modifier
            .size(size)
            .clip(CircleShape)
    )
}

/**
 * Hands [content] an action that opens the system image picker and the picked image's Uri
 * ([initial] until something is picked; cancelling keeps the last one).
 */
@Composable
fun SelectImage(
    initial: Uri?,
    content: @Composable (action: () -> Unit, uri: Uri?) -> Unit
) {
    // initial is read only on first composition; because remember has no key, a later different
    // initial does not replace the stored Uri.
    var uri by remember { mutableStateOf(initial) }
    // GetContent yields null when the user cancels, and the check keeps the previous Uri in that
    // case.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { picked ->
        if (picked != null) uri = picked
    }
    content({ launcher.launch("image/*") }, uri)
}

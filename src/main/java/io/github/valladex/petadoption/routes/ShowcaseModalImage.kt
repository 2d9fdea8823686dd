/*
 * Shows an image loaded asynchronously from a URI string, labelled for a modal.
 */
package io.github.valladex.petadoption.routes

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import coil.compose.rememberAsyncImagePainter

@Composable 
fun ShowcaseModalImage(uri: String) {
    // Coil's painter is remembered across recompositions and fetches the image in the background.
    val img = rememberAsyncImagePainter(uri)
    Image(
        painter = img, contentDescription = "Modal image"
    )
}

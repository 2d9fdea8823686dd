/*
 * Suspending lambda that resolves a toy image URL from a path made of the toys prefix, the id and
 * a .jpg suffix.
 */
package io.github.valladex.petadoption.routes

import android.net.Uri
import io.github.valladex.petadoption.firebase.ImageManager

val fetchToyImageUrl: suspend (ImageManager, String) -> Uri? = { imageManager: ImageManager, id: String ->
    imageManager.getImageUrl(ImageManager.toys + id + ".jpg")
}

/*
 * Resolves a pet's image URI from the pets image path, the id and a ".jpg" suffix.
 */
package io.github.valladex.petadoption.routes

import android.net.Uri
import io.github.valladex.petadoption.firebase.ImageManager

suspend fun loadPetImage(imageManager: ImageManager, id: String): Uri {
    return imageManager.getImageUrl(ImageManager.pets + id + ".jpg")
}

/*
 * Builds the image URI for the pet held in a Compose state, using the id that pet generates.
 */
package io.github.valladex.petadoption.routes

import android.net.Uri
import androidx.compose.runtime.MutableState
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.room.LocalPet

suspend fun loadPetImageUrl(imageManager: ImageManager, petState: MutableState<LocalPet?>): Uri {
    // The !! throws if the state still holds null, so a pet must be set first.
    return imageManager.getImageUrl(ImageManager.pets + petState.value!!.generateId() + ".jpg")
}

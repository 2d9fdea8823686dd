/*
 * Suspending lambda that resolves the image URL of the toy held in a Compose state, using the id
 * the toy generates.
 */
package io.github.valladex.petadoption.routes

import android.net.Uri
import androidx.compose.runtime.MutableState
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.room.LocalToy

val showToyImageUrl: suspend (ImageManager, MutableState<LocalToy?>) -> Uri? = { manager, toy ->
    manager.getImageUrl(ImageManager.toys + toy.value!!.generateId() + ".jpg")
}

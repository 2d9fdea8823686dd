package io.github.valladex.petadoption.routes

import android.util.Log

/**
 * Callback that logs under the PetPage tag whether a like completed.
 */
val onLiked: (completed: Boolean) -> Unit = { completed ->
    Log.d("PetPage", "Liked pet: $completed")
}

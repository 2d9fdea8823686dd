package io.github.valladex.petadoption.routes

import android.util.Log

/**
 * Callback that logs under the PetPage tag whether an unlike completed.
 */
val onUnliked: (completed: Boolean) -> Unit = { completed ->
    Log.d("PetPage", "Unliked pet: $completed")
}

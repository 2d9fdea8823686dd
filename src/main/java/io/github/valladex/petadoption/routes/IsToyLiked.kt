/*
 * Suspending lambda asking the liked manager whether the given email has liked the toy with this
 * id.
 */
package io.github.valladex.petadoption.routes

import io.github.valladex.petadoption.firebase.LikedManager

val isToyLiked: suspend (LikedManager, String, String) -> Boolean = { likedManager: LikedManager, email: String, id: String ->
    likedManager.isLiked(LikedManager.toys, email, id)
}

/*
 * Asks the liked manager whether this email has liked this pet, under the pets category.
 */
package io.github.valladex.petadoption.routes

import io.github.valladex.petadoption.firebase.LikedManager

suspend fun isPetLiked(
    likedManager: LikedManager,
    email: String,
    petId: String
): Boolean {
    return likedManager.isLiked(LikedManager.pets, email, petId)
}

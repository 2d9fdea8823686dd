/*
 * Looks up the user who owns a local pet, by the owner email stored on that pet.
 */
package io.github.valladex.petadoption.routes

import io.github.valladex.petadoption.firebase.User
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.room.LocalPet

suspend fun loadPetOwner(userManager: UserManager, pet: LocalPet): User {
    return userManager.getUserByEmail(pet.ownerEmail)
}

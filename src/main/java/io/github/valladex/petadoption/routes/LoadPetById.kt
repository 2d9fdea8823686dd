package io.github.valladex.petadoption.routes

import io.github.valladex.petadoption.firebase.FirestorePet
import io.github.valladex.petadoption.firebase.PetManager

/**
 * Fetches one pet record by id through the pet manager, suspending until it returns.
 */
suspend fun loadPetById(petManager: PetManager, id: String): FirestorePet {
    return petManager.getPetById(id)
}

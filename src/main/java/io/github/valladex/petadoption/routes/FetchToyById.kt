/*
 * Suspending lambda that looks up one toy through the given manager by its id.
 */
package io.github.valladex.petadoption.routes

import io.github.valladex.petadoption.firebase.FirestoreToy
import io.github.valladex.petadoption.firebase.ToyManager

val fetchToyById: suspend (ToyManager, String) -> FirestoreToy? = { manager: ToyManager, id: String ->
    manager.getToyById(id)
}

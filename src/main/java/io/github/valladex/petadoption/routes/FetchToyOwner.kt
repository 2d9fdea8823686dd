/*
 * Suspending lambda that finds the user who owns a locally stored toy by looking up the toy's
 * owner email.
 */
package io.github.valladex.petadoption.routes

import io.github.valladex.petadoption.firebase.User
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.room.LocalToy

val fetchToyOwner: suspend (UserManager, LocalToy) -> User? = { userManager: UserManager, toy: LocalToy ->
    userManager.getUserByEmail(toy.ownerEmail)
}

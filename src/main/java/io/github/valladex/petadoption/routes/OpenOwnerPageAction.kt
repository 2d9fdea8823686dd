/*
 * Opens the user page for the owner held in the shared state, passing the owner's email as a query
 * parameter and keeping the current screen on the back stack.
 */
package io.github.valladex.petadoption.routes

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.firebase.User

internal class OpenOwnerPageAction(
    private val navController: NavController,
    private val ownerState: MutableState<User?>,
) : () -> Unit{
    override fun invoke() {
        navigateTo(Route.UserPage.route + "?email=" + ownerState.value?.email, navController, clearBackStack = false)
    }
}

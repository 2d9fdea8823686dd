/*
 * Wraps navigation to the toy editing screen as a no-argument callback, passing the toy's id as a
 * query parameter.
 */
package io.github.valladex.petadoption.routes

import androidx.navigation.NavController
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.navigateTo

class EditToyNavigation(private val toyId: String, private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navigateTo(Route.EditToy.route + "?id=" + toyId, navController)
    }
}

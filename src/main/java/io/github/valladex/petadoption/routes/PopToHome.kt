package io.github.valladex.petadoption.routes

import androidx.navigation.NavOptionsBuilder
import io.github.valladex.petadoption.Route

/**
 * Navigation option that pops back to the home route, keeping home itself on the stack.
 */
val popToHome: NavOptionsBuilder.() -> Unit = {
    popUpTo(Route.Home.route)
}

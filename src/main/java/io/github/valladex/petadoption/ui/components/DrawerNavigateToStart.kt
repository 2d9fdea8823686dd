/*
 * Applies drawer navigation options to a builder. It pops back to the start destination while
 * saving its state, avoids duplicate top entries, and restores saved state.
 */
package io.github.valladex.petadoption.ui.components

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class DrawerNavigateToStart(
    private val navController: NavHostController
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        options.launchSingleTop = true
        options.restoreState = true
    }
}

/*
 * Navigates to the About route and then closes the drawer, so it can be passed as a plain click
 * callback.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.material3.DrawerState
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import io.github.valladex.petadoption.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DrawerAboutAction(
    private val navController: NavHostController?,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        // With a null controller nothing navigates, but the drawer still closes.
        navController?.navigate(Route.About.route) {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
        scope.launch { drawerState.close() }
    }
}

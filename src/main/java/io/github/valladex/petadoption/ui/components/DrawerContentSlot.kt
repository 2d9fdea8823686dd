/*
 * Fills the navigation drawer according to screen orientation. In landscape it stacks one
 * full-width button each for Home, Search and Favourites, and in portrait it shows the About
 * content instead. Each button navigates through the shared navigateTo helper and then launches a
 * drawer close on the held scope. Tapping therefore dismisses the drawer even when no controller
 * is present.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.isLandscape
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.routes.About
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DrawerContentSlot(
    private val navController: NavHostController?,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun invoke() {
        // Read from the composition, so a rotation recomposes this slot and switches branch.
        val config = LocalConfiguration.current

        // Landscape shows the navigation buttons, portrait shows the About screen
        if (isLandscape(config)) {
            Column(
                modifier = Modifier.padding(2.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                NavButton(navController, scope, drawerState, Route.Home)
                NavButton(navController, scope, drawerState, Route.Search)
                NavButton(navController, scope, drawerState, Route.Favourites)
            }
        } else {
            About()
        }
    }

    @Composable
    private fun NavButton(
        navController: NavHostController?,
        scope: CoroutineScope,
        drawerState: DrawerState,
        route: Route
    ) {
        ElevatedButton(
            onClick = {
                navController?.let { navigateTo(route.route, it) }
                scope.launch { drawerState.close() }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 2.dp)
        ) {
            // The label comes from the route's own string resource.
            Text(stringResource(route.resId))
        }
    }
}

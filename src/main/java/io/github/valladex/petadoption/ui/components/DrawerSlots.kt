/*
 * Provides the drawer's composable slots. drawerNavigation renders the drawer content slot.
 * drawerFooter lays out two circular buttons that navigate with a nullable NavHostController and
 * then close the drawer through the given coroutine scope.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import io.github.valladex.petadoption.Route
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun drawerNavigation(navController: NavHostController?, scope: CoroutineScope, drawerState: DrawerState) {
    // DrawerContentSlot returns a composable lambda, and the trailing parentheses invoke it at
    // once.
    DrawerContentSlot(navController, scope, drawerState)()
}

/**
 * The About and Settings buttons at the foot of the drawer; both close the drawer.
 */
@Composable
fun drawerFooter(
    color: Color,
    size: Dp,
    navController: NavHostController?,
    scope: CoroutineScope,
    drawerState: DrawerState
) {
    Row(modifier = Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        CircularIconButton(
            DrawerIcons.About.icon, DrawerIcons.About.description, color, size,
            DrawerAboutAction(navController, scope, drawerState)
        )
        CircularIconButton(DrawerIcons.Settings.icon, DrawerIcons.Settings.description, color, size) {
            // With a null navController no navigation happens, but the next line still closes the
            // drawer.
            navController?.navigate(Route.Settings.route, DrawerNavigateToStart(navController))
            // Closing the drawer is suspending work, so it is launched in scope instead of running
            // directly in the click handler.
            scope.launch { DrawerCloseSuspend(drawerState)() }
        }
    }
}

/*
 * Builds a modal navigation drawer whose sheet width is a share of the current screen width: 40%
 * in landscape and 80% otherwise. Drawer reads the configuration, scales the width and hands it,
 * the nav controller and the drawer state to DrawerContent. DrawerContent lays out navigation
 * entries and a footer in an end-aligned VerticalScaffold, passing each one the same drawer state
 * and a remembered coroutine scope.
 */
package io.github.valladex.petadoption.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import io.github.valladex.petadoption.enums.CustomAlignment
import io.github.valladex.petadoption.isLandscape
import kotlinx.coroutines.CoroutineScope

/**
 * The nullable controller lets the preview render without navigation, and the 250.dp default
 * applies only when no width is passed.
 */
@Composable
private fun DrawerContent(navController: NavHostController?, width: Dp = 250.dp, drawerState: DrawerState) {
    val scope: CoroutineScope = rememberCoroutineScope()
    val iconColor: Color = MaterialTheme.colorScheme.tertiaryContainer
    val iconSize = 45.dp

    ModalDrawerSheet(
        modifier = Modifier.width(width)
    ) {
        VerticalScaffold(
            alignment = CustomAlignment.END,
            content = {
                drawerNavigation(navController, scope, drawerState)
            }, prompt = {
                drawerFooter(iconColor, iconSize, navController, scope, drawerState)
            })
    }
}

@Composable
fun Drawer(
    modifier: Modifier = Modifier,
    drawerState: DrawerState,
    navController: NavHostController,
    content: @Composable () -> Unit,
) {
    val configuration: Configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val landscape: Boolean = configuration.isLandscape()

    // For example, screenWidthDp 400 in portrait gives 400 × 0.8 = 320.dp, and 800 in landscape
    // gives 800 × 0.4 = 320.dp.
    ModalNavigationDrawer(drawerContent = {
        scale(
            screenWidth, if (landscape) .4 else .8
        ).let { DrawerContent(navController, it, drawerState) }
    },
        modifier = modifier,
        drawerState = drawerState,
        content = {
            content()
        })
}

/**
 * Multiplies the raw dp value as a Double, then converts back to Float, so 411.dp × 0.8 yields
 * 328.8.dp.
 */
private fun scale(size: Dp, factor: Double): Dp {
    return Dp((size.value * factor).toFloat())
}

@Preview
@Composable
fun DrawerContentPreview() {
    // The Open state keeps the sheet visible, and the sheet uses the 250.dp default width.
    DrawerContent(null, drawerState = DrawerState(DrawerValue.Open))
}

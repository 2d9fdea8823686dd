/*
 * Groups a Material filled icon and a description string for each drawer button, with one nested
 * object each for About and Settings.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

object DrawerIcons {
    object About {
        val icon: ImageVector = Icons.Filled.Info
        const val description = "About Drawer Button"
    }
    object Settings {
        val icon: ImageVector = Icons.Filled.Settings
        const val description = "Settings Drawer Button"
    }
}

/*
 * Draws a top app bar with a centred title in the theme's primary colour, a menu button on the
 * left and an account button on the right. The caller supplies the title text and both click
 * actions.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBar(
    topAppBarText: String,
    menuAction: () -> Unit,
    accountAction: () -> Unit
) {
    // The title fills the bar's width and is centred inside it, so it stays centred between the
    // two icon buttons.
    TopAppBar(
        title = {
            Text(
                topAppBarText,
                modifier = Modifier
                    .fillMaxSize()
                    .wrapContentSize(Alignment.Center),
                color = MaterialTheme.colorScheme.primary,
                textAlign = TextAlign.Center,
            )
        },
        navigationIcon = {
            IconButton(onClick = menuAction) {
                // Triggers the caller's menu action when tapped.
                MenuIcon()
            }
        },
        actions = {
            IconButton(onClick = accountAction) {
                // Triggers the caller's account action when tapped.
                AccountIcon()
            }
        }
    )
}

/*
 * Shows the app's name in the theme's primary colour above its version string, both centred on a
 * padded full-size screen.
 */
package io.github.valladex.petadoption.routes

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.ui.components.Center

@Composable
fun About() {
    Center(Modifier.fillMaxSize().padding(8.dp)) {
        // 6.em sizes the name at six times the inherited font size, so it still follows the user's
        // font scale.
        Text(text = stringResource(R.string.app_name), color = MaterialTheme.colorScheme.primary, fontSize = 6.em)
        Text(text = stringResource(R.string.app_version))
    }
}

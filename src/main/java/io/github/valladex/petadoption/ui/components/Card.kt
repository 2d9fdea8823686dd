/*
 * Wraps content in an elevated card with a fixed size, 240 by 100 dp by default, and an elevation
 * of 6 dp by default.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Card(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    width: Dp = 240.dp,
    height: Dp = 100.dp,
    elevation: Dp = 6.dp
){
    // Shadows the Dp parameter with the card's elevation settings.
    val elevation = CardDefaults.cardElevation(
        defaultElevation = elevation,
    )
    ElevatedCard(
        elevation = elevation,
        modifier = modifier.size(width, height)
    ) {
        content()
    }
}

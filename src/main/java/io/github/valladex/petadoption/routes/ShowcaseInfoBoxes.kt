/*
 * Composable callback that renders two info boxes for a toy: its location and its price.
 */
package io.github.valladex.petadoption.routes

import androidx.compose.runtime.Composable
import io.github.valladex.petadoption.room.LocalToy
import io.github.valladex.petadoption.ui.components.InfoBox

class ShowcaseInfoBoxes(private val toy: LocalToy) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        InfoBox(label = "Location", value = toy.location)
        // The dollar sign follows the number, so a price of 12 shows as "12$".
        InfoBox(label = "Price", value = "${toy.price}$")
    }
}

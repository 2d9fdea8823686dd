/*
 * Declares a composable function whose body emits no UI elements.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.runtime.Composable

@Composable
fun PetPreview(){
}

/*
 * Pairs a display name with an action callback for one dropdown entry.
 */
package io.github.valladex.petadoption.ui.components

class DropdownItem(
    val name: String,
    val action: () -> Unit
)

/*
 * Suspends until the given drawer closes, so callers need a coroutine to invoke it.
 */
package io.github.valladex.petadoption.ui.components

import androidx.compose.material3.DrawerState

class DrawerCloseSuspend(
    private val drawerState: DrawerState
) {
    suspend operator fun invoke() {
        drawerState.close()
    }
}

/*
 * Click handler that flips a toy's liked state, swaps the heart icon to match, and then records
 * the like or unlike remotely for the given email. The state and the icon change before the remote
 * call is made, so the screen updates at once. The remote result is only logged and never reverts
 * the local state.
 */
package io.github.valladex.petadoption.routes

import android.util.Log
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.vector.ImageVector
import io.github.valladex.petadoption.firebase.LikedManager
import kotlinx.coroutines.flow.MutableStateFlow

class ShowcaseLikeToggle(
    private val heart: MutableStateFlow<ImageVector>,
    private val likedManager: LikedManager,
    private val email: String,
    private val toyId: String,
    private val liked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Toggling first means the branches below act on the new value, so true here means the
        // user has just liked the toy.
        liked.value = !liked.value
        heart.value = if (liked.value) {
            Icons.Filled.Favorite
        } else {
            Icons.Filled.FavoriteBorder
        }

        Log.d("PetPage", "Updated like: ${liked.value}")
        if (liked.value) {
            likedManager.like(LikedManager.toys, email, toyId) {
                Log.d("PetPage", "Liked toy: $it")
            }
        } else {
            likedManager.unlike(LikedManager.toys, email, toyId) {
                Log.d("PetPage", "Unliked toy: $it")
            }
        }
    }
}

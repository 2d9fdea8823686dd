/*
 * Small shared helpers: navigation with single-top and state options, login checks against the
 * user row in Room, orientation and connectivity checks. It also holds the SHA-256 hex hash that
 * toy and pet ids are built from.
 */
package io.github.valladex.petadoption

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import androidx.navigation.NavController
import io.github.valladex.petadoption.room.AppDatabase
import java.security.MessageDigest

/**
 * Navigates to [route]. With [clearBackStack] every screen is popped first, so Back leaves the app.
 */
fun navigateTo(
    route: String,
    navController: NavController,
    clearBackStack: Boolean = false,
    saveState: Boolean = true,
    restoreState: Boolean = true,
) {
    navController.navigate(route) {
        if (clearBackStack) {
            // Popping the graph root inclusively empties the stack. saveState keeps the popped
            // screens' state so that restoreState can bring it back.
            popUpTo(navController.graph.id) {
                inclusive = true
                this.saveState = saveState
            }
        }
        // Navigating to the screen already on top reuses it instead of stacking a copy.
        launchSingleTop = true
        this.restoreState = restoreState
    }
}

// The logged-in user is the one stored in Room.
fun isLoggedIn(room: AppDatabase): Boolean = room.userDao().getUser() != null

fun isNotLoggedIn(room: AppDatabase): Boolean = !isLoggedIn(room)

/**
 * Deletes the local user rows, which are what isLoggedIn checks.
 */
fun logOut(room: AppDatabase) = room.userDao().deleteAll()

fun isLandscape(configuration: Configuration): Boolean =
    configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * JvmName avoids a JVM signature clash with the top-level isLandscape(Configuration).
 */
@JvmName("isLandscapeExt")
fun Configuration.isLandscape(): Boolean = isLandscape(this)

@Suppress("DEPRECATION")
fun isOnline(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}

// SHA-256 of the input, as lowercase hex.
fun hash(input: String): String =
    MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
        .joinToString("") { "%02x".format(it) }

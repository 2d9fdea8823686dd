/*
 * Deletes a toy remotely and locally when invoked, then returns to Home and posts a notification
 * unless a remote callback reported failure before the check.
 */
package io.github.valladex.petadoption.routes

import android.app.NotificationManager
import android.content.Context
import androidx.navigation.NavController
import io.github.valladex.petadoption.NotificationService
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.LikedManager
import io.github.valladex.petadoption.firebase.ToyManager
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalToy

internal class ToyDeleteAction(
    private val toyManager: ToyManager,
    private val toy: LocalToy,
    private val imageManager: ImageManager,
    private val likedManager: LikedManager,
    private val room: AppDatabase,
    private val context: Context,
    private val navController: NavController,
) : () -> Unit{
    override fun invoke() {
        // Starts true, and any callback that reports failure sets it to false; only the value at
        // the check below matters.
        var deleted = true

        // Delete from firebase
        toyManager.deleteToyById(
            toy.generateId()
        ) { success -> if (!success) deleted = false }
        // The image key is the toy folder prefix plus the generated id plus ".jpg", so it must
        // match the name used when the image was stored.
        imageManager.deleteImage(
            ImageManager.toys + toy.generateId() + ".jpg"
        ) { success -> if (!success) deleted = false }

        // Unlike the toy from all users
        likedManager.removeAllLikes(LikedManager.toys, toy.generateId()) { success -> if (!success) deleted = false }

        // Delete from local room
        room.toyDao().delete(toy)

        val notificationService = NotificationService(context)
        if (deleted){
            // Clearing the back stack without saving or restoring state keeps back navigation from
            // reaching the deleted toy's screen.
            navigateTo(Route.Home.route, navController, clearBackStack = true, saveState = false, restoreState = false)
            notificationService.showBasicNotification(
                context.getString(R.string.notif_channel_main),
                context.getString(R.string.success),
                context.getString(R.string.deleted_successfully, toy.name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        }
    }
}

/*
 * Shows either a login button or the local user's account summary, depending on whether a
 * LocalUser is given. For a user, it looks up the profile picture's URL from ImageManager in a
 * LaunchedEffect and hands it to Coil's async painter. The painter shows the account icon until
 * the URL arrives or if loading fails. The summary is the circular picture beside the name and
 * email, above a button to account settings.
 */
package io.github.valladex.petadoption.ui.components

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.room.LocalUser

/**
 * The local [user]'s picture, name and email with a button to Account settings; with no user, a
 * button to Login.
 */
@Composable
fun AccountPreview(user: LocalUser?, navController: NavController) {
    // With no user, only the login button is drawn, and the return skips the image state, the
    // effect and the layout below.
    if (user == null) {
        CustomButton(leadingIcon = Icons.Filled.AccountCircle, label = stringResource(R.string.log_in)) {
            navigateTo(Route.Login.route, navController)
        }
        return
    }

    // Null until the URL lookup finishes; meanwhile the painter shows the placeholder.
    var image: Uri? by remember { mutableStateOf(null) }
    // Keyed on the email, so the picture is looked up again only if the shown user changes.
    LaunchedEffect(user.email) {
        // The storage path is the ImageManager.users prefix followed by the email and ".jpg".
        image = ImageManager().getImageUrl(ImageManager.users + user.email + ".jpg")
    }
    // The same icon painter serves as both placeholder and error image, so a missing or
    // unreachable picture still shows the account icon.
    val placeholder = rememberVectorPainter(Icons.Filled.AccountCircle)

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(15.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularImage(
                painter = rememberAsyncImagePainter(image, placeholder = placeholder, error = placeholder),
                contentDescription = "User image",
                size = 100.dp
            )
            Column {
                // First and last name joined by one space, in the primary colour at 6em.
                Text(text = user.firstName + " " + user.lastName, color = MaterialTheme.colorScheme.primary, fontSize = 6.em)
                Text(text = user.email)
            }
        }
        CustomButton(leadingIcon = Icons.Filled.Settings, label = stringResource(R.string.route_account_settings)) {
            navigateTo(Route.AccountSettings.route, navController)
        }
    }
}

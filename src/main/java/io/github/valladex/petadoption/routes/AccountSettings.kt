/*
 * Shows an account settings screen that lets the signed-in user edit their stored profile and
 * picture, change password or log out. The user is read from the Room user table during
 * composition and copied into an EditAccountViewModel, whose state fields the form controls edit.
 * The profile picture URL is fetched from remote storage and held in imageUri, then copied into
 * the view model's imageState. Pressing Apply checks the fields, uploads the image, updates the
 * remote record and the local row, shows a notification and returns to the Account route.
 */
package io.github.valladex.petadoption.routes

import android.app.NotificationManager
import android.net.Uri
import android.util.Log
import android.widget.Toast

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import coil.compose.rememberAsyncImagePainter

import io.github.valladex.petadoption.NotificationService
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.enums.Gender
import io.github.valladex.petadoption.enums.Orientation
import io.github.valladex.petadoption.enums.TextFieldType
import io.github.valladex.petadoption.enums.genderFromLabel
import io.github.valladex.petadoption.enums.genderFromValue
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.UserInfo
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.logOut
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalUser
import io.github.valladex.petadoption.ui.components.CircularIconButton
import io.github.valladex.petadoption.ui.components.CircularImage
import io.github.valladex.petadoption.ui.components.CustomButton
import io.github.valladex.petadoption.ui.components.NumberFieldComponent
import io.github.valladex.petadoption.ui.components.OptionPicker
import io.github.valladex.petadoption.ui.components.SelectImage
import io.github.valladex.petadoption.ui.components.TextFieldComponent
import io.github.valladex.petadoption.viewmodels.EditAccountViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

private const val TAG = "AccountSettings"

@Composable
fun AccountSettings(navController: NavController, room: AppDatabase) {
    // init state
    val userDao = room.userDao()
    // The read runs on every recomposition. With no stored user the composable returns early and
    // draws nothing, so every later step can treat user as non-null.
    val user = userDao.getUser()
    if (user == null) {
        return
    }

    val context = LocalContext.current
    val notificationService = NotificationService(context)
    val imageManager = ImageManager()
    val scrollState = rememberScrollState()
    // The state starts as Uri.EMPTY rather than null, so the painter and imageState hold a
    // non-null Uri until the remote URL arrives.
    var imageUri: Uri? by remember { mutableStateOf(Uri.EMPTY) }
    // The effect is keyed on imageUri and writes imageUri, so each new value starts it again.
    LaunchedEffect(imageUri){
        imageUri = GlobalScope.async {
            imageManager.getImageUrl(ImageManager.users + user.email + ".jpg")
        }.await()
    }

    // Made and filled from the stored user once, so a recomposition keeps what the user typed.
    val viewModel = remember { EditAccountViewModel(context.resources).apply {
        fnameState.value = user.firstName
        lnameState.value = user.lastName
        phoneState.value = user.phone
        // The stored gender value is mapped to its display label, and any value with no match in
        // genderFromValue shows as the OTHER label.
        genderState.value = genderFromValue[user.gender]?.label ?: Gender.OTHER.label
        locationState.value = user.location
        // This block runs during the first composition, before the fetch above has finished, so
        // this usually copies Uri.EMPTY. The effect inside SelectImage replaces it later.
        imageState.value = imageUri
    } }

    // The outer column scrolls vertically, so the whole form stays reachable on short screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The content lambda receives the action that opens the picker and the picked image,
            // or null before a pick. The shown picture falls back to the remote imageUri.
            SelectImage(null) { action, img ->
                CircularImage(
                    modifier = Modifier.clickable(onClick = action),
                    painter = rememberAsyncImagePainter(img ?: imageUri),
                    contentDescription = "User image",
                    size = 200.dp
                )
                // Copies the picked image, else the remote one, into the view model so Apply
                // uploads it.
                LaunchedEffect(img, imageUri) { viewModel.imageState.value = img ?: imageUri }
            }
            Spacer(modifier = Modifier.height(15.dp))
            TextFieldComponent(
                viewModel.fnameState,
                labelValue = stringResource(R.string.first_name),
                icon = Icons.Filled.AccountCircle,
                type = TextFieldType.OUTLINED
            )
            Spacer(modifier = Modifier.height(15.dp))
            TextFieldComponent(
                viewModel.lnameState,
                labelValue = stringResource(R.string.last_name),
                icon = Icons.Filled.AccountCircle,
                type = TextFieldType.OUTLINED
            )
            Spacer(modifier = Modifier.height(15.dp))
            TextFieldComponent(
                viewModel.locationState,
                labelValue = stringResource(R.string.location),
                icon = Icons.Filled.LocationOn,
                type = TextFieldType.OUTLINED
            )
            Spacer(modifier = Modifier.height(15.dp))
            NumberFieldComponent(
                viewModel.phoneState,
                labelValue = stringResource(R.string.phone),
                icon = Icons.Filled.Phone,
                type = TextFieldType.OUTLINED
            )
            Spacer(modifier = Modifier.height(15.dp))
            OptionPicker(
                Modifier,
                viewModel.genderState,
                listOf(Gender.MALE.label, Gender.FEMALE.label, Gender.OTHER.label),
                Orientation.HORIZONTAL
            )
            // Apply reads the current view model fields when tapped, not the values from
            // composition time.
            CircularIconButton(icon = Icons.Filled.Check, description = "Apply", bg = MaterialTheme.colorScheme.surface, size = 60.dp){
                viewModel.log(TAG)
                val manager = UserManager()
                // Gender goes back from label to stored value, with OTHER for an unknown label.
                // The email is kept from the stored user, and userClass is always set to 1 here.
                val newUserInfo = UserInfo(
                    email = user.email,
                    firstName = viewModel.fnameState.value,
                    lastName = viewModel.lnameState.value,
                    phone = viewModel.phoneState.value,
                    location = viewModel.locationState.value,
                    gender = genderFromLabel[viewModel.genderState.value]?.value ?: Gender.OTHER.value,
                    userClass = 1
                )
                // validate returns a Result, and nothing is uploaded, saved or navigated unless it
                // succeeds.
                viewModel.validate().onSuccess {
                    // The upload starts whenever imageState holds a Uri. Its callback only logs
                    // the returned URL.
                    viewModel.imageState.value?.let { image ->
                        imageManager.uploadProfileImage(image, user.email){
                            url -> Log.d(TAG, "url: $url")
                        }
                    }
                    // The remote update reports back through a callback that only logs. The steps
                    // below do not wait for it.
                    manager.updateInfo(newUserInfo){ status ->
                        if (status) Log.i(TAG, "Updated user info")
                        else Log.i(TAG, "Failed to update user info")
                    }
                    // The local Room row is overwritten with the same UserInfo right away, so the
                    // rest of the app reads the edited values without waiting on the remote
                    // result.
                    userDao.update(LocalUser(userInfo = newUserInfo))
                    // Posts a high-importance notification on the channel named by
                    // notif_channel_main, with the success title and message from string
                    // resources.
                    notificationService.showBasicNotification(context.getString(R.string.notif_channel_main), context.getString(
                        R.string.success), context.getString(R.string.account_information_updated_successfully), NotificationManager.IMPORTANCE_HIGH)
                    // Leaves for the Account screen only after every save step above has been
                    // started.
                    navigateTo(Route.Account.route, navController)
                }.onFailure {
                    // On failure the validation error message is shown as a short toast, and the
                    // user stays on the form.
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
        // A second column below the form holds account actions that do not depend on the edited
        // fields.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(50.dp))
            CustomButton(modifier = Modifier
                .width(200.dp)
                .padding(4.dp), leadingIcon = Icons.Filled.Refresh, label = stringResource(R.string.change_password)
            ) {
                navigateTo(Route.ChangePassword.route, navController)
            }
            CustomButton(modifier = Modifier
                .width(200.dp)
                .padding(4.dp), leadingIcon = Icons.AutoMirrored.Filled.ExitToApp, label = stringResource(R.string.log_out)
            ) {
                // logOut gets the database so it can act on the stored user before the app returns
                // to the Home route.
                logOut(room)
                navigateTo(Route.Home.route, navController)
            }
        }
    }
}

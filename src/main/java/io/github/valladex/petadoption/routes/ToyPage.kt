/*
 * Shows the detail screen for one toy. ShowToy finds the toy and its image URI, from the local
 * Room table or from Firestore depending on the id, and shows a loading animation until both are
 * present. It then hands them to Showcase. Showcase needs a logged-in email from Room and loads
 * the like state and the owner in effects. It then lays out the image, name and info boxes, plus
 * either edit and delete buttons for the toy's owner or a like button and an owner link for anyone
 * else.
 */
package io.github.valladex.petadoption.routes

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.firebase.FirestoreToy
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.LikedManager
import io.github.valladex.petadoption.firebase.ToyManager
import io.github.valladex.petadoption.firebase.User
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalToy
import io.github.valladex.petadoption.ui.components.Center
import io.github.valladex.petadoption.ui.components.CircularIconButton
import io.github.valladex.petadoption.ui.components.CircularImage
import io.github.valladex.petadoption.ui.components.InfoBoxClickable
import io.github.valladex.petadoption.ui.components.LoadingAnimation
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow

private const val TAG = "PetPage"

/**
 * Lays its content out across the full width with even spacing, all children aligned to the top.
 */
@Composable
internal fun InfoBoxRow(content: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        content()
    }
}

// The item's round image; tapping it shows it large in a dialog.
@Composable
internal fun ShowcaseImage(uri: String, contentDescription: String) {
    // Kept across recompositions, so the dialog stays open until it is dismissed.
    var showImage by remember { mutableStateOf(false) }
    CircularImage(
        modifier = Modifier.clickable { showImage = true },
        painter = rememberAsyncImagePainter(uri),
        contentDescription = contentDescription,
        size = 200.dp
    )
    if (showImage) {
        Dialog(onDismissRequest = { showImage = false }) { ShowcaseModalImage(uri) }
    }
}

@Composable
private fun Showcase(
    toy: LocalToy,
    uri: String,
    navController: NavController,
    room: AppDatabase
){
    val ctx = LocalContext.current
    // These managers are built again on every recomposition, because they are not wrapped in
    // remember.
    val toyManager = ToyManager()
    val userManager = UserManager()
    val imageManager = ImageManager()
    val likedManager = LikedManager()
    // Each state object is kept next to its delegated variable so the object itself can be passed
    // on: ownerState goes to OpenOwnerPageAction and likedState to ShowcaseLikeToggle.
    val ownerState = remember { mutableStateOf<User?>(null) }
    var owner: User? by ownerState
    val likedState = remember { mutableStateOf(false) }
    var isLiked: Boolean by likedState
    // Nothing is shown until a user is logged in
    val email = room.userDao().getEmail() ?: return
    // This one generated id is the key for the like lookup, the edit route and the delete.
    val id = toy.generateId()
    // Keyed on a constant, so the like state is fetched once when this composable enters
    // composition.
    LaunchedEffect(null) {
        // The lookup runs in GlobalScope. Leaving composition cancels only the effect that awaits
        // it, not the lookup itself.
        isLiked =  GlobalScope.async {
            isToyLiked(likedManager, email, id)
        }.await()
        Log.d(TAG, "isLiked: $isLiked")
    }
    // Keyed on owner, so the effect first runs while owner is null and runs again each time owner
    // takes a new value.
    LaunchedEffect(owner) {
        owner = GlobalScope.async {
            fetchToyOwner(userManager, toy)
        }.await()
    }

    Surface {
        Column(
            modifier = Modifier
                .padding(all = 8.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(space = 15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // The whole layout waits for the owner fetch, even when the viewer owns the toy.
            if(owner == null){
                Center(Modifier.fillMaxSize()) { LoadingAnimation() }
            }
            else {
                // Built again from isLiked on each recomposition. ShowcaseLikeToggle receives both
                // this flow and likedState.
                val heart = MutableStateFlow(if (isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder)
                ShowcaseImage(uri, "Toy image")
                Row(
                    horizontalArrangement = Arrangement.spacedBy(space = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Text(
                        text = toy.name,
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 6.em
                    )
                    // Only viewers who do not own the toy get the like button.
                    if(toy.ownerEmail != email)
                        CircularIconButton(heart, "Like", MaterialTheme.colorScheme.background, 40.dp,
                            ShowcaseLikeToggle(heart, likedManager, email, id, likedState))
                }

                Spacer(modifier = Modifier.height(5.dp))

                InfoBoxRow {
                    // ShowcaseInfoBoxes(toy) returns a composable lambda, which is called at once
                    // inside the row.
                    ShowcaseInfoBoxes(toy)()
                }

                Spacer(modifier = Modifier.height(5.dp))

                // The owner's email matches the logged-in email, so edit and delete are offered
                // instead of the owner link.
                if(toy.ownerEmail == email){
                    Column(
                        verticalArrangement = Arrangement.spacedBy(space = 15.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ){
                        // ButtonColors takes, in order, the container, the content, the disabled
                        // container and the disabled content colours. The disabled pair is taken
                        // from the theme defaults.
                        Button(
                            onClick = EditToyNavigation(id, navController),
                            colors = ButtonColors(
                                MaterialTheme.colorScheme.secondaryContainer,
                                MaterialTheme.colorScheme.onSecondaryContainer,
                                ButtonDefaults.buttonColors().disabledContainerColor,
                                ButtonDefaults.buttonColors().disabledContentColor
                            ),
                        ) {
                            Text("Edit")
                        }
                    }
                    // Removes the Firestore record, the stored image, the likes that point at the
                    // toy and the local row, all keyed by the same generated id, then goes Home.
                    Button(
                        onClick = ToyDeleteAction(toyManager, toy, imageManager, likedManager, room, ctx, navController),
                        colors = ButtonColors(
                            Color.Red,
                            Color.White,
                            ButtonDefaults.buttonColors().disabledContainerColor,
                            ButtonDefaults.buttonColors().disabledContentColor
                        )
                    ) {
                        Text("Delete")
                    }
                }
                else{
                    // If the owner has no first name yet, a loading animation takes the place of
                    // the owner box.
                    owner?.info?.firstName?.let {
                        InfoBoxClickable(
                            contentDescription = stringResource(R.string.owner),
                            text = it,
                            imageSize = 200.dp,
                            boxSize = 100.dp,
                            textSize = 4.em.value
                        ) { OpenOwnerPageAction(navController, ownerState)() }
                    } ?: LoadingAnimation()
                }
            }
        }

    }
}

@Composable
fun ShowToy(
    id: String = "",
    room: AppDatabase,
    navController: NavController
) {
    // Used only by the Firestore branch below.
    val toyManager = ToyManager()
    val imageManager = ImageManager()

    // Kept as a state object as well as a delegate, so showToyImageUrl can read the toy through
    // toyState.
    val toyState = remember { mutableStateOf<LocalToy?>(null) }
    var toy: LocalToy? by toyState
    var uri: Uri? by remember { mutableStateOf(null) }

    // Numeric ids belong to toys stored locally, others to toys in Firestore
    if (id.isNotEmpty() && id.all { it.isDigit() }) {
        // Runs on every recomposition, not inside an effect. An all-digit id too large for Int
        // makes toInt throw.
        toy = room.toyDao().selectToyFromId(id = id.toInt())
        // Keyed on the toy row, so the image URL is fetched once the row exists. While it is null,
        // uri stays null and the loading view remains.
        LaunchedEffect(toy) {
            if (toy != null) {
                uri = GlobalScope.async {
                    showToyImageUrl(imageManager, toyState)
                }.await()
            }
        }
    } else {
        // An id such as "abc12" falls here, and so does an empty id. The toy document is fetched
        // by that id.
        var cloudToy: FirestoreToy? by remember { mutableStateOf(null) }
        LaunchedEffect(cloudToy) {
            cloudToy = GlobalScope.async {
                fetchToyById(toyManager, id)
            }.await()
        }
        var cloudUri: Uri? by remember { mutableStateOf(null) }
        // Waits until the document exists, then fetches the image URL by the same raw id.
        LaunchedEffect(cloudUri, cloudToy) {
            if (cloudToy != null) {
                cloudUri = GlobalScope.async {
                    fetchToyImageUrl(imageManager, id)
                }.await()
            }
        }
        // The Firestore toy is converted to LocalToy so Showcase works with one type. Until the
        // fetch returns, toy is null.
        toy = cloudToy?.let { LocalToy(it) }
        uri = cloudUri
    }

    // Both the toy and its image URI must be present, otherwise the loading view is shown.
    if (toy != null && uri != null) {
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .verticalScroll(state = scrollState),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Showcase(
                toy = toy!!,
                uri = uri.toString(),
                navController = navController,
                room = room
            )
        }
    } else {
        Center(Modifier.fillMaxSize()) { LoadingAnimation() }
    }
}

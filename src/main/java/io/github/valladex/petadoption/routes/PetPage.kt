/*
 * Shows a pet's detail page and a user's profile page. Data loads in LaunchedEffect blocks keyed
 * by the id or email, and a loading animation stays up until it arrives. ShowPet looks the pet up
 * in Room for numeric ids and in the remote store for others, gets its image URL and passes both
 * to PetShowcase. PetShowcase loads the like state and the owner, then lays out the image, the
 * name, the like button and the info boxes, and the owner's box opens the owner's page. UserPage
 * shows a user's contact details, or an error text when the lookup fails.
 */
package io.github.valladex.petadoption.routes

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.navigation.NavController
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.LikedManager
import io.github.valladex.petadoption.firebase.PetManager
import io.github.valladex.petadoption.firebase.User
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalPet
import io.github.valladex.petadoption.ui.components.Center
import io.github.valladex.petadoption.ui.components.CircularIconButton
import io.github.valladex.petadoption.ui.components.InfoBox
import io.github.valladex.petadoption.ui.components.InfoBoxClickable
import io.github.valladex.petadoption.ui.components.LoadingAnimation
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
private fun PetShowcase(
    pet: LocalPet,
    uri: String,
    navController: NavController,
    room: AppDatabase
) {
    // The managers are created again on every recomposition; only owner and isLiked are
    // remembered.
    val userManager = UserManager()
    val likedManager = LikedManager()
    val owner: MutableState<User?> = remember { mutableStateOf(null) }
    var isLiked: Boolean by remember { mutableStateOf(false) }
    // Nothing is shown until a user is logged in
    val email = room.userDao().getEmail() ?: return
    // The generated id is the remote document's id and the key of the like records.
    val id = pet.generateId()
    // Keyed by the pet's id, so the like state and the owner reload when a different pet is shown.
    LaunchedEffect(id) {
        isLiked = isPetLiked(likedManager, email, id)
        // An unknown owner leaves the loading animation up.
        owner.value = runCatching { loadPetOwner(userManager, pet) }.getOrNull()
    }

    Surface {
        Column(
            modifier = Modifier
                .padding(all = 8.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(space = 15.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (owner.value == null) {
                Center(Modifier.fillMaxSize()) { LoadingAnimation() }
            } else {
                // The icon flow is rebuilt from isLiked on each recomposition, so the heart
                // follows the toggle below.
                val heart = MutableStateFlow(if (isLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder)
                ShowcaseImage(uri, "Pet image")
                Row(
                    horizontalArrangement = Arrangement.spacedBy(space = 20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = pet.name,
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 6.em
                    )
                    // The like button only appears on pets the logged-in user does not own.
                    if (pet.ownerEmail != email)
                        CircularIconButton(heart, "Like", MaterialTheme.colorScheme.background, 40.dp) {
                            // The request sent depends on the state before the toggle: a liked pet
                            // is unliked, and any other pet is liked.
                            if (isLiked) {
                                likedManager.unlike(LikedManager.pets, email, id, onUnliked)
                            } else {
                                likedManager.like(LikedManager.pets, email, id, onLiked)
                            }
                            // The state flips at once, without waiting for the like or unlike
                            // request to finish.
                            isLiked = !isLiked
                        }
                }

                Spacer(modifier = Modifier.height(5.dp))

                InfoBoxRow {
                    InfoBox(label = stringResource(R.string.type), value = pet.type)
                    InfoBox(label = stringResource(R.string.age), value = pet.age)
                }
                InfoBoxRow {
                    InfoBox(label = stringResource(R.string.size), value = pet.size)
                    InfoBox(label = stringResource(R.string.gender), value = pet.gender)
                }
                InfoBox(label = stringResource(R.string.location), value = pet.location)

                Spacer(modifier = Modifier.height(5.dp))

                InfoBoxClickable(
                    contentDescription = stringResource(R.string.owner),
                    text = owner.value!!.info.firstName,
                    imageSize = 200.dp,
                    boxSize = 100.dp,
                    textSize = 4.em.value,
                    onClick = OpenOwnerPageAction(navController, owner)
                )
            }
        }
    }
}

@Composable
fun ShowPet(
    id: String,
    room: AppDatabase,
    navController: NavController
) {
    val petManager = PetManager()
    val imageManager = ImageManager()

    // pet and uri start as null and are filled in by the effect below.
    val pet: MutableState<LocalPet?> = remember { mutableStateOf(null) }
    var uri: Uri? by remember { mutableStateOf(null) }

    LaunchedEffect(id) {
        // Numeric ids belong to pets stored locally, others to pets in Firestore
        val localId = id.toIntOrNull()
        if (localId != null) {
            pet.value = room.petDao().selectPetFromId(localId)
            // The image URL is fetched only when the local row exists.
            if (pet.value != null) uri = loadPetImageUrl(imageManager, pet)
        } else {
            // A Firestore pet is turned into a LocalPet so that PetShowcase handles both sources
            // the same way. An unknown id leaves the loading animation up.
            pet.value = runCatching { LocalPet(loadPetById(petManager, id)) }.getOrNull()
            // A pet that failed to load gets no image request.
            if (pet.value != null) uri = loadPetImage(imageManager, id)
        }
    }

    // Both the pet and its image URL are needed; if either is still null, the loading animation
    // stays up.
    if (pet.value != null && uri != null) {
        Column(
            modifier = Modifier.verticalScroll(state = rememberScrollState()),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PetShowcase(
                pet = pet.value!!,
                uri = uri.toString(),
                navController = navController,
                room = room
            )
        }
    } else {
        Center(Modifier.fillMaxSize()) { LoadingAnimation() }
    }
}

@Composable
fun UserPage(email: String) {
    // Null while loading; a failure when there is no user with this email.
    var user: Result<User>? by remember { mutableStateOf(null) }
    LaunchedEffect(email) {
        // runCatching turns a failed lookup into a failure result, which ends the loading state
        // and shows the error text instead.
        user = runCatching { UserManager().getUserByEmail(email) }
    }

    val info = user?.getOrNull()?.info
    if (info == null) {
        Center(Modifier.fillMaxSize()) {
            // A null result means the lookup is still running; a failure means it found no user.
            if (user == null) LoadingAnimation() else Text(stringResource(R.string.something_went_wrong))
        }
        return
    }
    Column(
        modifier = Modifier
            .padding(all = 8.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(space = 15.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // First and last name are joined with a single space.
        InfoBox(label = stringResource(R.string.name), value = info.firstName + " " + info.lastName)
        InfoBox(label = stringResource(R.string.email), value = info.email)
        InfoBox(label = stringResource(R.string.phone), value = info.phone)
        InfoBox(label = stringResource(R.string.location), value = info.location)
    }
}

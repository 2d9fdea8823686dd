/*
 * Builds two screens that fetch remote pets, and for favourites also toys, once per key inside a
 * LaunchedEffect and keep them in remembered nullable state. Each screen draws one of three
 * states: a spinner while the state is null, a centred message when the results are empty, or a
 * scrolling column of cards. SearchResults turns the route's filter text into label lists with
 * SearchFiltersViewModel.deserialize and queries PetManager with them. Favourites first reads the
 * logged-in email from Room, then resolves that user's liked ids into pets and toys. Both screens
 * share RemotePetCard, ResultsColumn and NoResults.
 */
package io.github.valladex.petadoption.routes

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import io.github.valladex.petadoption.Pet
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.firebase.FirestorePet
import io.github.valladex.petadoption.firebase.FirestoreToy
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.LikedManager
import io.github.valladex.petadoption.firebase.PetManager
import io.github.valladex.petadoption.firebase.ToyManager
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.ui.components.Center
import io.github.valladex.petadoption.ui.components.LoadingAnimation
import io.github.valladex.petadoption.ui.components.PetCard
import io.github.valladex.petadoption.ui.components.PleaseLogin
import io.github.valladex.petadoption.viewmodels.SearchFiltersViewModel

// A remote pet's card; its generated id opens the pet page.
@Composable
private fun RemotePetCard(pet: Pet, navController: NavController) {
    // The same id keys the image load and is passed to PetCard as imageResource, which PetCard
    // also uses as the id in the pet page route.
    val id = pet.generateId()
    // Starts as Uri.EMPTY rather than null and is replaced by whatever loadPetImage returns.
    var uri by remember { mutableStateOf<Uri?>(Uri.EMPTY) }
    // Keyed on id, so the image is fetched again only when this slot shows a different pet, not on
    // every recomposition.
    LaunchedEffect(id) {
        uri = loadPetImage(ImageManager(), id)
    }
    PetCard(modifier = null, pet = pet, imageResource = id, image = uri, navController = navController)
}

/**
 * A padded, full-size column that scrolls vertically, with its children centred and 15dp apart.
 */
@Composable
private fun ResultsColumn(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        content()
    }
}

@Composable
private fun NoResults(text: String) {
    // The message is centred across the whole available area at 6em.
    Center(Modifier.fillMaxSize()) { Text(text = text, fontSize = 6.em) }
}

@Composable
fun SearchResults(
    searchOptions: String,
    room: AppDatabase,
    navController: NavController
) {
    // Null means the query has not finished yet.
    var pets: List<FirestorePet>? by remember { mutableStateOf(null) }
    // Keyed on searchOptions: a new filter text reruns the query, while a recomposition with the
    // same text does not.
    LaunchedEffect(searchOptions) {
        val filters = SearchFiltersViewModel.deserialize(searchOptions)
        // Assigning the list triggers recomposition, which moves the screen out of the loading
        // branch.
        pets = PetManager().searchPets(filters.types, filters.sizes, filters.ages, filters.genders)
    }

    when {
        pets == null -> Center(Modifier.fillMaxSize()) { LoadingAnimation() }
        // Reached only with a non-null list, because the first branch takes the null case.
        pets!!.isEmpty() -> NoResults(stringResource(R.string.no_results))
        else -> ResultsColumn {
            // One card per pet, in the order the query returned them.
            pets!!.forEach { pet -> RemotePetCard(pet, navController) }
        }
    }
}

@Composable
fun Favourites(
    room: AppDatabase,
    navController: NavController
) {
    // No email means no logged-in user.
    val email = room.userDao().getEmail()
    // Without an email the screen shows PleaseLogin and returns before any state or effect is set
    // up.
    if (email == null) {
        PleaseLogin(email = null, navController = navController)
        return
    }

    var pets: List<FirestorePet>? by remember { mutableStateOf(null) }
    var toys: List<FirestoreToy>? by remember { mutableStateOf(null) }
    // Keyed on email, so the likes are loaded again only if the user changes.
    LaunchedEffect(email) {
        val likedManager = LikedManager()
        val petManager = PetManager()
        val toyManager = ToyManager()
        // Likes of items that no longer exist are skipped.
        pets = likedManager.getLikes(LikedManager.pets, email)
            .mapNotNull { runCatching { petManager.getPetById(it) }.getOrNull() }
        // Ids for which getToyById yields null are dropped. This runs after the pets are set, so
        // toys is the last of the two to arrive.
        toys = likedManager.getLikes(LikedManager.toys, email).mapNotNull { toyManager.getToyById(it) }
    }

    // The spinner stays until both lists are set, even when pets is already filled.
    if (pets == null || toys == null) {
        Center(Modifier.fillMaxSize()) { LoadingAnimation() }
    } else if (pets!!.isEmpty() && toys!!.isEmpty()) {
        // Shown only when both lists are empty; if just one is empty, the other still gets the
        // column.
        NoResults(stringResource(R.string.no_favourites_yet))
    } else {
        ResultsColumn {
            // Each heading appears only for a non-empty group. For example, 2 pets and 0 toys give
            // the Pets heading, two cards and no Toys heading.
            if (pets!!.isNotEmpty()) Text(text = stringResource(R.string.pets), fontSize = 6.em)
            pets!!.forEach { pet -> RemotePetCard(pet, navController) }
            if (toys!!.isNotEmpty()) Text(text = stringResource(R.string.toys), fontSize = 6.em)
            // Toys are drawn with SearchToysItem rather than RemotePetCard, so they get no
            // separately loaded image here.
            toys!!.forEach { toy -> SearchToysItem(item = toy, navController) }
        }
    }
}

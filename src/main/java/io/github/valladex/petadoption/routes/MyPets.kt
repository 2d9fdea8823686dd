/*
 * Shows the pets stored in the local Room database for the email held in the user table, sorted by
 * an option the user picks, with each pet's image loaded asynchronously. MyPets keeps the pet list
 * and the sort choice as Compose state, and an effect keyed on the sort choice queries the DAO and
 * replaces the list. The list's state picks one of three views: a loading message, an empty
 * message, or the picker plus the cards. PetList draws one PetCard per pet, and each card's image
 * URI fills in once its lookup finishes.
 */
package io.github.valladex.petadoption.routes

import android.net.Uri
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.enums.Orientation
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.PetManager
import io.github.valladex.petadoption.isLandscape
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalPet
import io.github.valladex.petadoption.ui.components.Center
import io.github.valladex.petadoption.ui.components.OptionPicker
import io.github.valladex.petadoption.ui.components.PetCard
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@Composable
private fun PetList(pets: List<LocalPet>?, navController: NavController) {
    val imageManager = ImageManager()

    // A null list draws nothing here, while an empty list draws no cards.
    pets?.forEach { pet ->

        var uri by remember { mutableStateOf<Uri?>(Uri.EMPTY) }

        // Keyed on the pet, so the lookup runs again only when a different pet takes this slot.
        // The path joins ImageManager.pets, the id from generateId() and ".jpg".
        LaunchedEffect(pet) {
            val deferredResult  = GlobalScope.async {
                imageManager.getImageUrl(ImageManager.pets + pet.generateId() + ".jpg")
            }
            uri = deferredResult.await()
        }

        // imageResource receives the pet's numeric id as text, separate from the URI loaded above.
        PetCard(
            modifier = null,
            pet = pet,
            imageResource = pet.id.toString(),
            image = uri,
            navController = navController
        )

    }


}

@Composable
fun MyPets(room: AppDatabase, navController: NavController){
    val scrollState = rememberScrollState()
    val petManager = PetManager()

    // Null stands for "not loaded yet" and shows the loading text. It also stays null when the
    // user table has no email.
    var pets by remember {
        mutableStateOf<List<LocalPet>?>(null)
    }

    val alphabetically = stringResource(R.string.alphabetically)
    val oldest = stringResource(R.string.oldest)
    val newest = stringResource(R.string.newest)

    // The sort is chosen by comparing against these localized strings. Their position in the list
    // decides which query branch runs.
    val options = listOf(alphabetically, oldest, newest)

    // Defaults to the first option, alphabetical.
    var sortBy by remember {
        mutableStateOf(options[0])
    }

    // Called on every composition of MyPets, not only on first display.
    petManager.syncPets(room)

    // Runs again each time sortBy changes. The newest option reverses the list used for oldest, so
    // pets returned as [A, B, C] are shown as [C, B, A].
    LaunchedEffect (sortBy) {
        if(sortBy == options[0]){
            pets = room.userDao().getEmail()?.let { email ->room.petDao().selectPetsAlphabetically(email)}
        }else if(sortBy == options[1]){
            pets = room.userDao().getEmail()?.let { email ->room.petDao().selectPets(email)}
        }else if(sortBy == options[2]){
            pets = room.userDao().getEmail()?.let { email ->room.petDao().selectPets(email)?.reversed() }
        }else{
            pets = null
        }
    }

    Column(
        modifier = Modifier.padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        val configuration = LocalConfiguration.current
        val landscape = isLandscape(configuration)

        // pets is read once here as null and then again with !!, relying on both reads happening
        // in the same composition.
        if(pets == null){
            Center(modifier = Modifier.fillMaxSize()){
                Text(
                    text = stringResource(R.string.loading),
                )
            }
        }else if(pets!!.isEmpty()){
            Center(
                modifier = Modifier.fillMaxSize(),
            ){
                Text(
                    text = stringResource(R.string.no_pets_added_yet),
                )
            }
        }else{

            OptionPicker(
                value = sortBy,
                options = options,
                orientation = Orientation.HORIZONTAL,
                width = 200.dp,
                onChange = { option -> sortBy = option }
            )

            // Portrait stacks the cards in a vertical scroll and landscape lines them up in a
            // horizontal one. Both share the same scrollState.
            if(!landscape){
                Column(
                    modifier = Modifier
                        .padding(8.dp)
                        .verticalScroll(scrollState)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(15.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    PetList(pets = pets, navController = navController)
                }
            }else{
                Row(
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxSize()
                        .horizontalScroll(scrollState),
                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    PetList(pets = pets, navController = navController)
                }
            }
        }
    }
}

private const val TAG = "MyPets"

/*
 * Shows the signed-in user's toys from the local Room database as cards, with a sort picker above
 * them. MyToys calls the toy sync, then a LaunchedEffect keyed on the chosen sort option reads the
 * stored email and loads the toys in the matching order into state. The screen shows a spinner
 * while that state is null and a message when the list is empty. Otherwise it shows the picker and
 * the list, in a vertical scrolling column in portrait or a horizontal scrolling row in landscape.
 * ToyList gives each card an empty image URL at first and fills it in once an async lookup
 * returns.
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
import androidx.compose.material3.CircularProgressIndicator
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
import io.github.valladex.petadoption.firebase.ToyManager
import io.github.valladex.petadoption.isLandscape
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalToy
import io.github.valladex.petadoption.ui.components.Center
import io.github.valladex.petadoption.ui.components.OptionPicker
import io.github.valladex.petadoption.ui.components.ToyCard
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

@Composable
private fun ToyList(toys: List<LocalToy>?, navController: NavController){

    // A new ImageManager is created on every recomposition of ToyList and shared by all cards in
    // that pass.
    val manager = ImageManager()

    toys?.forEach { toy ->
        var url: Uri by remember { mutableStateOf(Uri.EMPTY) }

        LaunchedEffect(toy){
            val job = GlobalScope.async {
                // The image path joins the ImageManager.toys prefix, the toy's generated id and
                // ".jpg".
                manager.getImageUrl(ImageManager.toys + toy.generateId() + ".jpg")
            }
            // Assigning url recomposes the card, so it first renders with Uri.EMPTY and shows the
            // image once the lookup finishes.
            url = job.await()
        }
        ToyCard(toy = toy, id = toy.id.toString(), imageUrl = url, nav = navController)
    }
}

@Composable
fun MyToys(room: AppDatabase, navController: NavController) {
    val scroll = rememberScrollState()
    // A new ToyManager is created on each composition, and the syncToys call below also runs on
    // every recomposition of MyToys.
    val toyManager = ToyManager()

    // null means the toys are not loaded yet, which the UI keeps apart from an empty list.
    var toys: List<LocalToy>? by remember { mutableStateOf(null) }

    val optionAlphabetically = stringResource(R.string.alphabetically)
    val optionOldest = stringResource(R.string.oldest)
    val optionNewest = stringResource(R.string.newest)
    // Options are matched by their localized text, and the when below relies on this order: index
    // 0 is alphabetical, 1 is oldest, 2 is newest.
    val options = listOf(optionAlphabetically, optionOldest, optionNewest)
    var option by remember { mutableStateOf(options[0]) }

    toyManager.syncToys(room)

    // Reload the user's toys whenever the sort option changes
    LaunchedEffect(option){
        toys = when(option){
            options[0] -> {
                // If no email is stored, the let is skipped and toys stays null, so the spinner
                // stays on screen.
                room.userDao().getEmail()?.let { room.toyDao().selectToysAlphabetically(it) }
            }
            options[1] -> {
                room.userDao().getEmail()?.let { room.toyDao().selectToys(it) }
            }
            options[2] -> {
                // Newest reuses the same query as oldest and reverses its result in memory.
                room.userDao().getEmail()?.let { room.toyDao().selectToys(it)?.reversed() }
            }
            else -> null
        }
    }

    Column (
        modifier = Modifier.padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        val configuration = LocalConfiguration.current
        val isLand = isLandscape(configuration = configuration)

        // toys is read once per recomposition: null shows the spinner, empty shows the message,
        // anything else shows the picker and the list.
        if(toys == null){
            Center(modifier = Modifier.fillMaxSize()) {
                CircularProgressIndicator()
            }
        }
        else if(toys!!.isEmpty()){
            Center(modifier = Modifier.fillMaxSize()) {
                Text(text = "No toys found")
            }
        }
        else {

            // Picking an option changes the key of the LaunchedEffect above, which reloads toys in
            // the new order.
            OptionPicker(
                value = option,
                options = options,
                orientation = Orientation.HORIZONTAL,
                width = 200.dp
            ) { selectedOption ->
                option = selectedOption
            }

            // Both branches use the same scroll state, so only the current orientation's container
            // drives it.
            if (!isLand) {

                Column (
                    modifier = Modifier
                        .padding(8.dp)
                        .verticalScroll(scroll)
                        .fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    ToyList(toys, navController)
                }
            }
            else{
                Row (
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxSize()
                        .horizontalScroll(scroll),
                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ToyList(toys, navController)
                }
            }
        }
    }
}

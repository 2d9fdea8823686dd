/*
 * Provides the pet and toy cards used in lists. Both go through the private ItemCard, a fixed 320
 * by 120dp clickable Card with a 96dp circular image from Coil beside caller-supplied content. A
 * tap navigates to the showcase route for pets or toys, with the given id appended as "?id=".
 */
package io.github.valladex.petadoption.ui.components

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.navigation.NavController
import coil.compose.rememberAsyncImagePainter
import io.github.valladex.petadoption.Pet
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.room.LocalToy

/**
 * A card with the pet's picture, name, details and location; tapping it opens the pet's page under
 * [imageResource].
 */
@Composable
fun PetCard(modifier: Modifier?, pet: Pet, imageResource: String, image: Uri?, navController: NavController) {
    // A null modifier falls back to a plain Modifier; the pet name doubles as the image's
    // description.
    ItemCard(modifier ?: Modifier, image, pet.name, {
        // imageResource is used as the pet id in the route.
        navigateTo(Route.PetShowcase.route + "?id=" + imageResource, navController)
    }) {
        Column {
            Text(text = pet.name, color = MaterialTheme.colorScheme.primary, fontSize = 5.em)
            // Type, age, size and gender, in that order, joined by " · ".
            Text(text = listOf(pet.type, pet.age, pet.size, pet.gender).joinToString(" · "))
            Text(text = pet.location)
        }
    }
}

/**
 * A card with the toy's picture and its name, location and price; tapping it opens the toy's page
 * under [id].
 */
@Composable
fun ToyCard(toy: LocalToy, id: String, imageUrl: Uri, nav: NavController) {
    // The toy name becomes the image description; the card content comes from the toy's own
    // ToComposable.
    ItemCard(Modifier, imageUrl, toy.name, {
        navigateTo(Route.ToyShowcase.route + "?id=" + id, nav)
    }) {
        toy.ToComposable()
    }
}

@Composable
private fun ItemCard(
    modifier: Modifier,
    image: Uri?,
    imageDescription: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // clickable is added to the caller's modifier, and the card size is fixed at 320 by 120dp.
    Card(modifier = modifier.clickable(onClick = onClick), width = 320.dp, height = 120.dp, content = {
        Row(
            modifier = Modifier.padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The painter takes the Uri directly with no placeholder or error image given.
            CircularImage(painter = rememberAsyncImagePainter(image), contentDescription = imageDescription, size = 96.dp)
            content()
        }
    })
}

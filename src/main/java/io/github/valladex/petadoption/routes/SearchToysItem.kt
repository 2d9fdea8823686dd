/*
 * Draws one remote toy as a 300dp-wide clickable card whose content comes from the toy's own
 * ToComposable, and tapping it opens the toy page.
 */
package io.github.valladex.petadoption.routes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.firebase.FirestoreToy
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.ui.components.Card

/**
 * A remote toy in the search list; tapping it opens the toy's page under its document id.
 */
@Composable
fun SearchToysItem(item: FirestoreToy, navController: NavController) {
    Card(modifier = Modifier.clickable {
        // The route is the ToyShowcase route plus "?id=" and the toy's generated id, so the toy
        // page receives that id as a query argument.
        navigateTo(Route.ToyShowcase.route + "?id=" + item.generateId(), navController)
    }, width = 300.dp, content = {
        Box(modifier = Modifier.padding(10.dp)) {
            // The toy draws its own content inside 10dp of padding.
            item.ToComposable()
        }
    })
}

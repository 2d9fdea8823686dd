/*
 * Builds the account screen as a scrollable scaffold that shows a preview of the stored user. When
 * the database reports a logged-in user, it adds two equal-height buttons that open the add-pet
 * and add-toy routes, plus an end-aligned prompt button that opens the user's additions. The user
 * is fetched from the DAO each time Account composes. Login state is checked separately for the
 * content and for the prompt.
 */
package io.github.valladex.petadoption.routes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.isLoggedIn
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.enums.CustomAlignment
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.ui.components.AccountPreview
import io.github.valladex.petadoption.ui.components.HalfButton
import io.github.valladex.petadoption.ui.components.VerticalScaffold

private const val TAG = "Account"

@Composable
fun Account(navController: NavController, roomDatabase: AppDatabase) {
    val userDao = roomDatabase.userDao()
    // Called directly in the composable body, so the lookup repeats on every recomposition and its
    // result goes straight to AccountPreview.
    val user = userDao.getUser()
    // rememberScrollState keeps the scroll offset across recompositions, and padding comes before
    // fillMaxSize, so the 6dp margin sits outside the filled area.
    val modifier = Modifier
        .padding(6.dp)
        .fillMaxSize()
        .verticalScroll(rememberScrollState())

    VerticalScaffold(modifier = modifier, content = {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            AccountPreview(user = user, navController)

            // Without a login only the preview is shown, and the prompt below applies the same
            // check on its own.
            if (isLoggedIn(room = roomDatabase)) {
                // Both HalfButtons take this one value so the pair stays the same height.
                val height = 80.dp
                // SpaceBetween pushes the two half-width buttons to opposite edges of the
                // full-width row.
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    HalfButton(
                        icon = Icons.Filled.Add,
                        text = stringResource(R.string.add_a_pet),
                        height = height,
                    ) {
                        navigateTo(Route.AddPet.route, navController = navController)
                    }

                    HalfButton(
                        icon = Icons.Filled.Add,
                        text = stringResource(R.string.add_a_toy),
                        height = height
                    ) {
                        navigateTo(Route.AddToy.route, navController = navController)
                    }
                }
            }
        }
    }, prompt = {
        if (isLoggedIn(room = roomDatabase)) {
            // The route carries an index query argument fixed at 0.
            Button(onClick = {
                navigateTo(Route.MyAdditions.route + "?index=0", navController, false)
            }) {
                Text(stringResource(R.string.route_my_additions))
            }
        }
    }, alignment = CustomAlignment.END)
}

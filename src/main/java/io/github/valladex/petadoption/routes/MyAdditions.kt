/*
 * Shows the user's pets and toys under two tabs and composes only the list of the selected tab.
 */
package io.github.valladex.petadoption.routes

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.room.AppDatabase

@Composable
fun MyAdditions(index: Int, room: AppDatabase, navController: NavController) {
    // The tabs follow the index order: 0 is pets and 1 is toys.
    val tabs = listOf(stringResource(R.string.my_pets), stringResource(R.string.route_my_toys))
    // The index is clamped to a valid tab, so 5 selects the toys tab and -1 the pets tab.
    // rememberSaveable keeps the chosen tab across configuration changes, and index only sets the
    // starting tab.
    var selected by rememberSaveable { mutableIntStateOf(index.coerceIn(tabs.indices)) }

    Column {
        TabRow(selectedTabIndex = selected) {
            tabs.forEachIndexed { i, title ->
                Tab(
                    selected = selected == i,
                    onClick = { selected = i },
                    text = { Text(title) },
                )
            }
        }
        if (selected == 0) MyPets(room, navController) else MyToys(room, navController)
    }
}

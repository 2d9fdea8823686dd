/*
 * Shows a search screen with a pets tab and a toys tab, but only after passing two gates: a
 * not-logged-in check that shows PleaseLogin and a connectivity check that shows NoWifiConnection.
 * The pets tab collects checkbox filters held in a SearchFiltersViewModel and sends them,
 * serialized, as a query parameter of the SearchResults route. The toys tab fetches every toy from
 * ToyManager, then shows a spinner, a no-results message or a scrolling list, depending on the
 * state of that fetch.
 */
package io.github.valladex.petadoption.routes

import android.util.Log
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.navigation.NavController
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.Route
import io.github.valladex.petadoption.enums.genderLabelList
import io.github.valladex.petadoption.enums.petAgeLabelList
import io.github.valladex.petadoption.enums.petSizeLabelList
import io.github.valladex.petadoption.enums.petTypeLabelList
import io.github.valladex.petadoption.firebase.FirestoreToy
import io.github.valladex.petadoption.firebase.ToyManager
import io.github.valladex.petadoption.isNotLoggedIn
import io.github.valladex.petadoption.isOnline
import io.github.valladex.petadoption.navigateTo
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.ui.components.Center
import io.github.valladex.petadoption.ui.components.CheckBoxCollection
import io.github.valladex.petadoption.ui.components.Card
import io.github.valladex.petadoption.ui.components.NoWifiConnection
import io.github.valladex.petadoption.ui.components.PleaseLogin
import io.github.valladex.petadoption.viewmodels.SearchFiltersViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

private const val TAG = "Search"

@Composable
fun Search(
    room: AppDatabase,
    navController: NavController,
) {
    // Selected tab, kept across recompositions and starting at 0, the pets tab.
    var index by remember { mutableIntStateOf(0) }
    val tabs = listOf(stringResource(id = R.string.pets), stringResource(id = R.string.toys))

    // Read before the login check because PleaseLogin is given this email.
    val email = room.userDao().getEmail()
    if(isNotLoggedIn(room)){
        PleaseLogin(email = email, navController = navController)
        return
    }

    // Checked after the login gate, so a logged-out offline user sees PleaseLogin rather than
    // NoWifiConnection; either early return hides the tab row.
    if(!isOnline(LocalContext.current)){
        NoWifiConnection()
        return
    }

    Column(Modifier.fillMaxWidth()) {

        TabRow(selectedTabIndex = index) {
            tabs.forEachIndexed { i, title ->
                Tab(
                    selected = index == i,
                    onClick = { index = i },
                    text = { Text(title) },
                )
            }
        }

        // The branches follow the order of tabs, so 0 is pets and 1 is toys; the tab clicks here
        // only set indices of tabs, which makes the else branch unreachable from this row.
        when(index) {
            0 -> SearchPets(navController)
            1 -> SearchToys(navController)
            else -> {
                Text("No index")
            }
        
        }

    }
}

@Composable
fun SearchToys(navController: NavController) {
    val manager = ToyManager()
    // null means the fetch has not finished yet, while an empty list means it finished with no
    // toys; the checks below tell these two cases apart.
    var list: List<FirestoreToy>? by remember { mutableStateOf(null) }

    // The effect is keyed on list, so it runs on first composition and starts again whenever list
    // changes. It suspends on await until getAllToys returns, then assigning list recomposes the
    // screen.
    LaunchedEffect(list) {
        val deferredResult = GlobalScope.async {
            manager.getAllToys()
        }
        list = deferredResult.await()
    }

    // The spinner shows until the first result arrives, and the early return keeps the code below
    // from ever seeing null.
    if(list == null){
        Center(Modifier.fillMaxSize()) {
            CircularProgressIndicator()
        }
        return
    }

    // The !! is needed because a delegated var cannot be smart-cast; the null case has already
    // returned above.
    if(list!!.isEmpty()){
        Row(
            Modifier.fillMaxSize(), 
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) { 

            Text(text = stringResource(id = R.string.no_results), fontSize = 6.em)

        }


        return
    }

    LazyColumn(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        
        // Each toy is drawn by SearchToysItem, which receives navController so the item can
        // navigate.
        items(list!!){ item ->
            SearchToysItem(item = item, navController)
        }

    }
}

@Composable
fun SearchPets(navController: NavController) {
    // Kept across recompositions, so ticked filters stay until Search is pressed.
    val viewModel = remember { SearchFiltersViewModel().apply { reset() } }
    val scroll = rememberScrollState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(8.dp)
            .verticalScroll(scroll),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = stringResource(id = R.string.search_filters),
            modifier = Modifier.padding(0.dp, 10.dp),
            fontSize = 6.em
        )

        // Gives every filter card the same 150dp height and full width.
        val bigModifier = Modifier.height(150.dp).fillMaxWidth()

        // A local composable that wraps content in a Card: a 5.em title, a 10dp gap, then the
        // given checkboxes.
        @Composable
        fun CheckboxContainer(
            title: String,
            modifier: Modifier = Modifier,
            content: @Composable () -> Unit
        ){
            Card(modifier = modifier, content = {
                Column(modifier = Modifier.padding(10.dp)) {
                    Text(text = title, fontSize = 5.em)
                    Spacer(modifier = Modifier.height(10.dp))
                    content()
                }
            })
        }

        // Each collection reads and writes one state object of viewModel, so ticks persist across
        // recompositions and are what serialize reads.
        CheckboxContainer(stringResource(id = R.string.type), bigModifier) {
            CheckBoxCollection(state = viewModel.typeState, stringLabels = petTypeLabelList)
        }
        CheckboxContainer(stringResource(id = R.string.size), bigModifier) {
            CheckBoxCollection(state = viewModel.sizeState, stringLabels = petSizeLabelList)
        }
        CheckboxContainer(stringResource(id = R.string.age), bigModifier) {
            CheckBoxCollection(state = viewModel.ageState, stringLabels = petAgeLabelList)
        }
        CheckboxContainer(stringResource(id = R.string.gender), bigModifier) {
            // dropLast(1) leaves the final entry of genderLabelList out of the choices; a
            // one-entry list would give no checkboxes here.
            val genders = genderLabelList.dropLast(1)
            CheckBoxCollection(state = viewModel.genderState, stringLabels = genders)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 5.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {

            // checkEmpty runs before serialize, so both the log line and the route use the state
            // after it. serialize is called twice, and its output becomes the search_options value
            // on the SearchResults route.
            Button(onClick = {
                viewModel.checkEmpty()
                Log.d(TAG, viewModel.serialize())

                navigateTo(Route.SearchResults.route + "?search_options=" + viewModel.serialize(), navController, false)
            }){
                Text(text = "Search")
            }

        }
    }
}

/*
 * Starts the app: it opens the Room database, reads the saved theme and hosts every screen in one
 * Compose tree. App builds a navigation controller, a drawer and a scaffold. The top bar title
 * follows the current destination. The NavHost maps each Route to its screen composable and passes
 * the shared database and controller down. Screens with query arguments read them as strings from
 * the back stack entry, with defaults when they are absent.
 */
package io.github.valladex.petadoption

import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import io.github.valladex.petadoption.enums.ThemeName
import io.github.valladex.petadoption.enums.themeNameFromValue
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.routes.About
import io.github.valladex.petadoption.routes.Account
import io.github.valladex.petadoption.routes.AccountSettings
import io.github.valladex.petadoption.routes.AddPet
import io.github.valladex.petadoption.routes.AddToy
import io.github.valladex.petadoption.routes.ChangePassword
import io.github.valladex.petadoption.routes.CreateAccount
import io.github.valladex.petadoption.routes.EditToy
import io.github.valladex.petadoption.routes.Favourites
import io.github.valladex.petadoption.routes.Home
import io.github.valladex.petadoption.routes.Login
import io.github.valladex.petadoption.routes.MyAdditions
import io.github.valladex.petadoption.routes.Search
import io.github.valladex.petadoption.routes.SearchResults
import io.github.valladex.petadoption.routes.Settings
import io.github.valladex.petadoption.routes.ShowPet
import io.github.valladex.petadoption.routes.ShowToy
import io.github.valladex.petadoption.routes.UserPage
import io.github.valladex.petadoption.ui.components.AppBar
import io.github.valladex.petadoption.ui.components.Drawer
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {
    /**
     * Set in onCreate before setContent, so it is ready before any composable runs. Reading a
     * lateinit property before it is set throws.
     */
    lateinit var room: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInstance reuses the database for the same application context, so recreating the
        // activity does not open a second one.
        room = AppDatabase.getInstance(this)
        // The theme saved by the Settings screen; a change there recreates the activity.
        val theme = themeNameFromValue[room.settingsDao().theme] ?: ThemeName.LIGHT
        // An unknown stored value falls back to LIGHT. The theme is read once, so it stays fixed
        // for this activity instance.
        setContent {
            PetAdoptionTheme(theme) { App(room) }
        }
    }
}

@Composable
fun PetAdoptionTheme(theme: ThemeName, content: @Composable () -> Unit) {
    // LIGHT and DARK force the mode. AUTO and DYNAMIC follow the system dark setting.
    val dark = when (theme) {
        ThemeName.LIGHT -> false
        ThemeName.DARK -> true
        else -> isSystemInDarkTheme()
    }
    val context = LocalContext.current
    // Dynamic colors need API 31 (S). On older devices DYNAMIC falls back to the default light or
    // dark scheme.
    val colors = when {
        theme == ThemeName.DYNAMIC && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = colors, content = content)
}

/**
 * Lookup table for the current title. A Route missing from this list shows the Home title while it
 * is open.
 */
private val routes = listOf(
    Route.Home, Route.About, Route.Account, Route.AccountSettings, Route.AddPet, Route.AddToy,
    Route.ChangePassword, Route.EditToy, Route.Favourites, Route.Login, Route.CreateAccount,
    Route.MyAdditions, Route.Search, Route.SearchResults, Route.UserPage, Route.Settings,
    Route.ToyShowcase, Route.PetShowcase,
)

/**
 * A missing argument reads as "", so screens never receive null.
 */
private fun NavBackStackEntry.arg(name: String) = arguments?.getString(name) ?: ""

@Composable
fun App(room: AppDatabase) {
    val navController = rememberNavController()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    val entry by navController.currentBackStackEntryAsState()
    // Some routes are registered with a query template, such as "toy_showcase?id={id}", so only
    // the part before '?' is compared with the bare route. Before the first back stack entry
    // exists, the destination is null, nothing matches and Home is used.
    val current = routes.find { it.route == entry?.destination?.route?.substringBefore('?') } ?: Route.Home

    Drawer(drawerState = drawerState, navController = navController) {
        // drawerState.open() suspends, so the menu action launches it on the composition's
        // coroutine scope.
        Scaffold(topBar = {
            AppBar(
                stringResource(current.resId),
                menuAction = { scope.launch { drawerState.open() } },
                accountAction = { navigateTo(Route.Account.route, navController) },
            )
        }) { padding ->
            NavHost(navController, Route.Home.route, Modifier.padding(padding)) {
                composable(Route.Home.route) { Home() }
                composable(Route.About.route) { About() }
                // Account and AccountSettings take the controller first, and the other screens
                // take the database first.
                composable(Route.Account.route) { Account(navController, room) }
                composable(Route.AccountSettings.route) { AccountSettings(navController, room) }
                composable(Route.AddPet.route) { AddPet(room, navController) }
                composable(Route.AddToy.route) { AddToy(room, navController) }
                composable(Route.ChangePassword.route) { ChangePassword(room, navController) }
                // Reached as EditToy.route + "?id=" + id, and the id is passed on as a string.
                composable(Route.EditToy.route + "?id={id}") { EditToy(it.arg("id"), room, navController) }
                composable(Route.Favourites.route) { Favourites(room, navController) }
                composable(Route.Login.route) { Login(room, navController) }
                composable(Route.CreateAccount.route) { CreateAccount(room, navController) }
                // A missing or non-numeric index becomes 0.
                composable(Route.MyAdditions.route + "?index={index}") {
                    MyAdditions(it.arg("index").toIntOrNull() ?: 0, room, navController)
                }
                composable(Route.Search.route) { Search(room, navController) }
                // The search options arrive as a single string argument.
                composable(Route.SearchResults.route + "?search_options={search_options}") {
                    SearchResults(it.arg("search_options"), room, navController)
                }
                // UserPage gets only the email, not the database.
                composable(Route.UserPage.route + "?email={email}") { UserPage(it.arg("email")) }
                composable(Route.Settings.route) { Settings(room) }
                // Both showcases receive "" when no id is given.
                composable(Route.ToyShowcase.route + "?id={id}") { ShowToy(it.arg("id"), room, navController) }
                composable(Route.PetShowcase.route + "?id={id}") { ShowPet(it.arg("id"), room, navController) }
            }
        }
    }
}

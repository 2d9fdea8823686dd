/*
 * Names each navigation destination once, pairing the string the NavHost registers with the title
 * resource the app bar shows. MainActivity builds its route table and its NavHost from these
 * objects. It adds query templates for the screens that take arguments.
 */
package io.github.valladex.petadoption

import androidx.annotation.StringRes

/**
 * Every destination of the NavHost: its route string and the string resource used as its title.
 * Query arguments are appended to the route, e.g. ToyShowcase.route + "?id=" + id.
 */
sealed class Route(val route: String, @StringRes val resId: Int) {
    /**
     * Also the NavHost start destination, and the title shown when no route matches.
     */
    data object Home : Route("home", R.string.route_home)
    data object About : Route("about", R.string.route_about)
    data object Account : Route("account", R.string.route_account)
    data object AccountSettings : Route("account_settings", R.string.route_account_settings)
    data object AddPet : Route("add_pet", R.string.route_add_pet)
    data object AddToy : Route("add_toy", R.string.route_add_toy)
    data object ChangePassword : Route("change_password", R.string.route_change_password)
    /**
     * Registered with "?id={id}", and the id is read back as a string.
     */
    data object EditToy : Route("edit_toy", R.string.route_edit_toy)
    data object Favourites : Route("favourites", R.string.route_favourites)
    data object Login : Route("login", R.string.route_login)
    data object CreateAccount : Route("create_account", R.string.route_create_account)
    /**
     * Takes an optional index argument, which is 0 when absent.
     */
    data object MyAdditions : Route("my_additions", R.string.route_my_additions)
    data object Search : Route("search", R.string.route_search)
    data object SearchResults : Route("search_results", R.string.route_search_results)
    data object UserPage : Route("user_page", R.string.route_user_page)
    data object Settings : Route("settings", R.string.route_settings)
    data object ToyShowcase : Route("toy_showcase", R.string.route_toy_showcase)
    data object PetShowcase : Route("pet_showcase", R.string.route_pet_showcase)
}

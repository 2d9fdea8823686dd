/*
 * Seeds remote users, toys and pets through the managers, logs one user in by writing it to Room,
 * then uses the drawer, Search and Favourites to reach toy, pet and owner pages. It checks likes,
 * deleting a toy everywhere, the owner page, the toys tab, the filters and Favourites. Every name
 * and email carries a per-instance tag, so each test finds only its own items among the remote
 * data. Remote lookups end asynchronously, so the helpers wait for a text to appear before acting
 * on it.
 */
package io.github.valladex.petadoption

import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.compose.rememberNavController
import io.github.valladex.petadoption.firebase.FirestorePet
import io.github.valladex.petadoption.firebase.FirestoreToy
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.LikedManager
import io.github.valladex.petadoption.firebase.PetManager
import io.github.valladex.petadoption.firebase.ToyManager
import io.github.valladex.petadoption.firebase.UserInfo
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.room.LocalToy
import io.github.valladex.petadoption.room.LocalUser
import io.github.valladex.petadoption.routes.ShowToy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

// Landscape, so that the drawer shows its Search and Favourites buttons.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1400dp-h900dp-land")
class BrowseJobsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so each use reads the activity that the rule currently holds.
     */
    private val room get() = rule.activity.room
    /**
     * Appended to every seeded name and email, e.g. "Ball" becomes "Ball" plus this number.
     */
    private val tag = System.nanoTime().toString()

    private fun user(name: String, logIn: Boolean = false): UserInfo {
        val info = UserInfo("$name$tag@x.io", name, "Lee", "555-$tag", "Patras")
        UserManager().signUp(info, "Secret#123") {}
        if (logIn) room.userDao().insert(LocalUser(info))
        return info
    }

    /**
     * Adds the toy document and uploads an image for it under the path built from its generated
     * id.
     */
    private fun toy(name: String, owner: UserInfo) =
        FirestoreToy(name + tag, "Athens", 5f, owner.email).also {
            ToyManager().addToy(it) {}
            ImageManager().uploadImage(Uri.parse("file:///$name.jpg"), imagePath(it)) {}
        }

    private fun imagePath(toy: FirestoreToy) = ImageManager.toys + toy.generateId() + ".jpg"


    /**
     * Every pet is Baby, Small, Male and in Volos, with only the type varying, so searchDogs can
     * match it on all groups but type.
     */
    private fun pet(name: String, type: String, owner: UserInfo) =
        FirestorePet(name + tag, "Volos", type, "Baby", "Small", "Male", owner.email).also { PetManager().addPet(it) {} }

    /**
     * Fails the test if no node with the text appears within 5000 ms.
     */
    private fun waitFor(text: String) = rule.waitUntil(5000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    // The closed drawer's nodes stay in the tree, off screen to the left.
    private val onScreen = SemanticsMatcher("on screen") { it.boundsInRoot.left >= 0f }

    /**
     * Matches only clickable nodes whose left edge is on screen, so the closed drawer's copy of a
     * label is not picked.
     */
    private fun click(text: String) {
        waitFor(text)
        val node = rule.onNode(hasText(text) and hasClickAction() and onScreen)
        // scrollTo fails outside a scrolling layout, so its failure is ignored and the click still
        // happens.
        runCatching { node.performScrollTo() } // only inside a scrolling layout
        node.performClick()
    }

    // Search's toys tab is a lazy list: scroll each toy into composition.
    private fun searchToys(vararg toys: FirestoreToy) {
        drawerTo("Search")
        rule.onNodeWithText("Toys").performClick()
        // The lazy list only exists once the toys tab has loaded, so the scroll waits for it.
        rule.waitUntil(5000) { rule.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        // Scrolls the list until each toy is composed; fails if any given toy is not in the list.
        toys.forEach { rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(it.name)) }
    }

    // Through the drawer's navigation buttons
    private fun drawerTo(label: String) {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNode(hasText(label) and hasClickAction()).performClick()
        // Lets the navigation settle before the caller looks for the new screen.
        rule.waitForIdle()
    }

    /**
     * Asks the remote likes directly, outside the UI.
     */
    private fun liked(category: String, who: UserInfo, id: String) =
        runBlocking { LikedManager().isLiked(category, who.email, id) }

    // Dog, Small, Baby, Male: the first box of each of Search's four filter groups
    private fun searchDogs() {
        drawerTo("Search")
        waitFor("Search filters")
        val boxes = rule.onAllNodes(isToggleable())
        listOf(0, 6, 10, 14).forEach { boxes[it].performScrollTo().performClick() }
        // The search runs after a recompose, so the checked boxes must be kept through it.
        rule.recompose()
        // The on-screen match picks the Search screen's own button, not the drawer entry of the
        // same name.
        click("Search")
    }

    @Test
    fun j15_anotherUsersToyIsLikedAndUnliked() {
        val toy = toy("Ball", user("Owen"))
        val me = user("Mia", logIn = true)
        searchToys(toy)
        click(toy.name)
        // The owner box and the Like button arrive with the owner lookup; the page logs its
        // like lookup when that ends, and a click before it would be undone by it.
        waitFor("Owen")
        // Waits until the page has logged its like lookup under the PetPage tag.
        rule.waitUntil(5000) { ShadowLog.getLogsForTag("PetPage").any { it.msg.startsWith("isLiked") } }
        val heart = rule.onNodeWithContentDescription("Like")
        heart.performClick()
        // Each click toggles the remote like for this user and toy id.
        assertTrue(liked(LikedManager.toys, me, toy.generateId()))
        heart.performClick()
        assertFalse(liked(LikedManager.toys, me, toy.generateId()))
    }

    @Test
    fun j15_ownerDeletesToyEverywhere() {
        val fan = user("Fay")
        val me = user("Otto", logIn = true)
        val toy = toy("Kite", me)
        // The owner also holds the toy in Room, so deletion can be checked locally by its row id.
        val localId = room.toyDao().insert(LocalToy(toy)).toInt()
        // Another user's like must be removed along with the toy.
        LikedManager().like(LikedManager.toys, fan.email, toy.generateId()) {}
        rule.onNodeWithContentDescription("Account").performClick()
        click("My additions")
        click("My toys")
        click(toy.name)
        click("Delete")
        // Deleting returns to the first screen.
        waitFor("Welcome to")
        // After deletion the remote document, the fan's like, the local row and the image must all
        // be gone; an empty Uri means no image was found.
        assertNull(runBlocking { ToyManager().getToyById(toy.generateId()) })
        assertFalse(liked(LikedManager.toys, fan, toy.generateId()))
        assertNull(room.toyDao().selectToyFromId(localId))
        assertEquals(Uri.EMPTY, runBlocking { ImageManager().getImageUrl(imagePath(toy)) })
    }

    @Test
    fun j15_toyPageWithNoIdShowsNoToy() {
        // Shows the toy page on its own, with no toy id given; no Like button must appear.
        rule.runOnUiThread { rule.activity.setContent { ShowToy(room = room, navController = rememberNavController()) } }
        rule.onNodeWithContentDescription("Like").assertDoesNotExist()
    }

    @Test
    fun j16_petPageShowsItsFieldsAndIsLiked() {
        val rex = pet("Rex", "Dog", user("Olga"))
        val me = user("Max", logIn = true)
        searchDogs()
        click(rex.name)
        // The page must show the pet's type, age, size, gender and location and its owner's first
        // name.
        listOf("Dog", "Baby", "Small", "Male", "Volos", "Olga").forEach { waitFor(it) }
        rule.onNodeWithContentDescription("Like").performClick()
        assertTrue(liked(LikedManager.pets, me, rex.generateId()))
    }

    @Test
    fun j17_ownerBoxOpensUserPage() {
        val owner = user("Ivy")
        val rex = pet("Rex", "Dog", owner)
        user("Max", logIn = true)
        searchDogs()
        click(rex.name)
        waitFor("Ivy")
        rule.onNodeWithContentDescription("Owner").performScrollTo().performClick()
        // The owner page shows the full name built from first and last name, plus email, phone and
        // location.
        listOf("Ivy Lee", owner.email, owner.phone, "Patras").forEach { waitFor(it) }
    }

    @Test
    fun j18_toysTabListsEveryRemoteToy() {
        val owner = user("Una")
        val toys = listOf(toy("Yoyo", owner), toy("Drum", owner))
        user("Max", logIn = true)
        // Scrolls to every toy stored remotely, including other tests', so the tab must list all
        // of them, not only this test's two.
        searchToys(*runBlocking { ToyManager().getAllToys() }.toTypedArray())
        toys.forEach { waitFor(it.name) }
    }

    @Test
    fun j18_loggedOutUserSeesLoginPrompt() {
        drawerTo("Search")
        // No user is in Room, so Search asks for a login instead.
        waitFor("Please login first to use this feature")
    }

    @Test
    fun j19_filtersMatchSomePetsAndNotOthers() {
        val owner = user("Ned")
        val dog = pet("Rex", "Dog", owner)
        val cat = pet("Tom", "Cat", owner)
        user("Max", logIn = true)
        searchDogs()
        waitFor(dog.name)
        // The cat fails the Dog filter, so no node shows its name.
        assertEquals(0, rule.onAllNodesWithText(cat.name).fetchSemanticsNodes().size)
    }

    @Test
    fun j20_likedItemsAppearInFavourites() {
        val owner = user("Pia")
        val rex = pet("Rex", "Dog", owner)
        val ball = toy("Ball", owner)
        val me = user("Max", logIn = true)
        drawerTo("Favourites")
        // Favourites starts empty; the likes below are added remotely, behind the screen's back.
        waitFor("No favourites yet")
        LikedManager().like(LikedManager.pets, me.email, rex.generateId()) {}
        LikedManager().like(LikedManager.toys, me.email, ball.generateId()) {}
        // Leaving and coming back must show the new likes in Favourites.
        drawerTo("Home")
        drawerTo("Favourites")
        waitFor(rex.name)
        // A liked toy opens its page, which shows the owner.
        click(ball.name)
        waitFor("Pia")
    }
}

/*
 * Drives the Add a pet, Add a toy, Edit a toy and My additions screens of MainActivity as a user
 * who is logged in before each test. fill opens a form from the Account page, feeds the image
 * picker a result through Robolectric's activity shadow and types the fields; submit presses the
 * form's button and waits for the app to go idle. Results are checked in toasts, in the vertical
 * order of list items, in the Room pet and toy tables, and in the remote toy documents and image
 * URLs.
 */
package io.github.valladex.petadoption

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.github.valladex.petadoption.firebase.ImageManager
import io.github.valladex.petadoption.firebase.ToyManager
import io.github.valladex.petadoption.firebase.UserInfo
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.room.LocalUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

// J11-J14: Add a pet, Add a toy, Edit a toy and My additions, driven through MainActivity.
@RunWith(AndroidJUnit4::class)
class AdditionsJobsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * nanoTime makes the email unique for each test instance, so each sign-up is new and the Room
     * queries by email see only this test's items.
     */
    private val email = "adder${System.nanoTime()}@example.com"

    /**
     * Logs in without the UI: the account is created remotely and the same user is written
     * straight into Room, which the app reads as the logged-in user.
     */
    @Before
    fun logIn() {
        val info = UserInfo(email, "Ada", "Adder")
        UserManager().signUp(info, "Secret123!") {}
        rule.activity.room.userDao().insert(LocalUser(info))
    }

    /**
     * Replaces the whole text of the field found by its label, unlike typing, which would append.
     */
    private fun field(label: String, value: String) =
        rule.onNodeWithText(label).performScrollTo().performTextReplacement(value)

    // Opens Account's Add a pet / Add a toy, picks an image (the picker's result is fed in) and
    // fills the form.
    private fun fill(button: String, name: String, price: String? = null) {
        rule.onNodeWithContentDescription("Account").performClick()
        rule.onNodeWithText(button).performClick()
        // Both forms describe their image button as "Pet image".
        rule.onNodeWithContentDescription("Pet image").performClick()
        // The click started a picker activity for result; Robolectric records that intent, and
        // receiveResult answers it with RESULT_OK and a temp file's URI, so the form holds a
        // non-null, non-empty image Uri.
        val shadow = shadowOf(rule.activity)
        val file = File.createTempFile("pick", ".jpg")
        shadow.receiveResult(
            shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))
        )
        // An empty name leaves the Name field untouched, which formWithoutNameIsRefused relies on.
        if (name.isNotEmpty()) field("Name", name)
        field("Location", "Athens")
        // Only toys get a price; the pet call passes none.
        price?.let { field("Price", it) }
    }

    private fun submit(button: String = "Add Toy") {
        rule.onNodeWithContentDescription(button).performScrollTo().performClick()
        // Lets the add or update and its toast finish before the caller asserts.
        rule.waitForIdle()
    }

    /**
     * Returns the y position in the root of the text's own node; the unmerged tree is searched so
     * the text is not hidden inside a merged list item.
     */
    private fun top(text: String) =
        rule.onNodeWithText(text, useUnmergedTree = true).fetchSemanticsNode().positionInRoot.y

    /**
     * Passes only when the names appear top to bottom in the given order, e.g. Ace at y=100 and
     * Zed at y=300 sort to [Ace, Zed], matching assertOrder("Ace", "Zed").
     */
    private fun assertOrder(vararg names: String) =
        assertEquals(names.toList(), names.sortedBy { top(it) })

    @Test
    fun addedPetAndToysAreListedInEachSortOrder() {
        fill("Add a pet", "Rex")
        submit("Add Pet")
        assertEquals("Added", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Rex", useUnmergedTree = true).assertExists()
        val rex = rule.activity.room.petDao().selectPets(email).single()
        // The pet's image must have been uploaded under the pets path plus its generated id and
        // ".jpg"; Uri.EMPTY would mean nothing was found there.
        assertNotEquals(Uri.EMPTY, runBlocking { ImageManager().getImageUrl(ImageManager.pets + rex.generateId() + ".jpg") })

        fill("Add a toy", "Zed", "5")
        submit()
        fill("Add a toy", "Ace", "3.5")
        submit()
        // Ace was added last, so the default order must put it above Zed; "Oldest" reverses that
        // and "Newest" restores it.
        assertOrder("Ace", "Zed")
        rule.onNodeWithText("Oldest").performClick()
        assertOrder("Zed", "Ace")
        rule.onNodeWithText("Newest").performClick()
        assertOrder("Ace", "Zed")
        // The Room rows are expected in insertion order, with the price text "3.5" stored as the
        // float 3.5.
        assertEquals(listOf(5f, 3.5f), rule.activity.room.toyDao().selectToys(email).map { it.price })

        rule.onNodeWithText("My pets").performClick()
        rule.onNodeWithText("Rex", useUnmergedTree = true).assertExists()
    }

    @Test
    fun editedToyShowsItsNewValues() {
        fill("Add a toy", "Kite", "4")
        submit()
        rule.onNodeWithText("Kite", useUnmergedTree = true).performClick()
        // The toy page shows its buttons once its image and owner lookups end.
        rule.waitUntil(5000) { rule.onAllNodesWithText("Edit").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Edit").performScrollTo().performClick()
        field("Name", "Drum")
        field("Price", "9")
        submit()
        assertEquals("Toy updated successfully", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Drum", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("Kite", useUnmergedTree = true).assertDoesNotExist()
        val toys = rule.activity.room.toyDao().selectToys(email)
        // Exactly one row remains, so the edit replaced the toy instead of adding a second one.
        assertEquals(listOf("Drum" to 9f), toys.map { it.name to it.price })
        // The remote document and the image moved to the new id.
        val oldId = Toy("Kite", "Athens", 4f, email).generateId()
        val newId = toys.single().generateId()
        runBlocking {
            assertNull(ToyManager().getToyById(oldId))
            assertNotNull(ToyManager().getToyById(newId))
            assertEquals(Uri.EMPTY, ImageManager().getImageUrl(ImageManager.toys + oldId + ".jpg"))
            assertNotEquals(Uri.EMPTY, ImageManager().getImageUrl(ImageManager.toys + newId + ".jpg"))
        }
    }

    @Test
    fun formWithoutNameIsRefused() {
        // With a blank name and a valid price, the name check is the one that fails, and nothing
        // reaches Room.
        fill("Add a toy", "", "2")
        submit()
        assertEquals("Name cannot be empty", ShadowToast.getTextOfLatestToast())
        assertEquals(0, rule.activity.room.toyDao().selectToys(email).size)
    }
}

/*
 * Drives MainActivity with Robolectric and the Compose test rule through the account flows:
 * creating an account, logging out and back in, refused logins, changing the password, saving
 * account settings, and one number field. Every flow starts from the Account button, and sign-up
 * is reached through the login page's "here" link. Results are checked in three places: texts on
 * screen, the activity's Room user table, and the latest toast through ShadowToast. Each test
 * signs up with its own email, so accounts made by one test never collide with another's.
 */
package io.github.valladex.petadoption

import androidx.activity.compose.setContent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import io.github.valladex.petadoption.firebase.UserManager
import io.github.valladex.petadoption.ui.components.NumberFieldComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

// Log in, create an account, change password, log out, Account page and Account settings (J5-J10).
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The password every created account gets; at ten characters it passes the eight-character
     * rule that changedPasswordReplacesOldOne trips with "short".
     */
    private val pass = "Secret#123"

    /**
     * Finds the field by its label, scrolls it into view, clears it, then types into it. The label
     * still matches after clearing, so the second lookup finds the same field.
     */
    private fun type(label: String, text: String) =
        rule.onNodeWithText(label).performScrollTo().performTextClearance().also {
            rule.onNodeWithText(label).performTextInput(text)
        }

    /**
     * onNode fails when several nodes match, and a screen title can share its text with a button
     * ("Log in", "Change password"); requiring a click action narrows the match to the button.
     */
    private fun click(text: String) =
        rule.onNode(hasText(text) and hasClickAction()).performScrollTo().performClick()

    private fun openAccount() = rule.onNodeWithContentDescription("Account").performClick()

    /**
     * The login page is reached by the same "Log in" text that later submits it; only the
     * clickable node matches in each case.
     */
    private fun openLogin() {
        openAccount()
        click("Log in")
    }

    private fun logIn(email: String, password: String) {
        openLogin()
        type("Email", email)
        type("Password", password)
        click("Log in")
    }

    /**
     * Signs up as Ann Lee with [pass] through the form linked from the login page.
     */
    private fun createAccount(email: String) {
        openLogin()
        rule.onNodeWithText("here").performClick()
        type("First name", "Ann")
        type("Last name", "Lee")
        type("Email", email)
        type("Password", pass)
        type("Repeat password", pass)
        click("Create an account")
        // "Welcome to" is one of the texts the first screen shows, so sign-up must end back on
        // that screen.
        rule.onNodeWithText("Welcome to").assertExists()
    }

    private fun openSettings() {
        openAccount()
        click("Account settings")
    }

    @Test
    fun createdUserLogsOutAndInAgain() {
        // The account page offers Add a pet and Add a toy only while someone is logged in; the
        // test checks this before logout and again after logging back in.
        createAccount("create@test.com")
        openAccount()
        rule.onNodeWithText("Add a pet").assertExists()
        rule.onNodeWithText("Add a toy").assertExists()
        openSettings()
        click("Log out")
        // Logging out must remove the local user row, so getUser returns null.
        assertNull(rule.activity.room.userDao().getUser())
        logIn("create@test.com", pass)
        openAccount()
        rule.onNodeWithText("Add a pet").assertExists()
    }

    @Test
    fun wrongPasswordAndUnknownEmailRefused() {
        createAccount("wrong@test.com")
        openSettings()
        click("Log out")
        // The account exists but the password differs, giving the wrong-password message rather
        // than the unknown-email one.
        logIn("wrong@test.com", "Other#123")
        rule.onNodeWithText("Incorrect password").assertExists()
        // Only the email is retyped; the password field still holds Other#123 from the previous
        // attempt.
        type("Email", "nobody@test.com")
        click("Log in")
        rule.onNodeWithText("There is no account using this email").assertExists()
        // Neither attempt succeeded, so no user was stored locally.
        assertNull(rule.activity.room.userDao().getUser())
    }

    @Test
    fun changedPasswordReplacesOldOne() {
        createAccount("change@test.com")
        openSettings()
        click("Change password")
        type("Old password", pass)
        // "short" has five characters and must be refused by the eight-character rule before
        // anything is saved.
        type("New password", "short")
        type("Confirm new password", "short")
        click("Change password")
        rule.onNodeWithText("Password must have at least eight characters").assertExists()
        type("New password", "Newer#456")
        type("Confirm new password", "Newer#456")
        click("Change password")
        assertEquals("Your password has changed successfully", ShadowToast.getTextOfLatestToast())
        openSettings()
        click("Log out")
        // After the change the old password must be refused and only Newer#456 accepted.
        logIn("change@test.com", pass)
        rule.onNodeWithText("Incorrect password").assertExists()
        type("Password", "Newer#456")
        click("Log in")
        rule.onNodeWithText("Welcome to").assertExists()
    }

    @Test
    fun accountSettingsSavesNamesAndRefusesEmptyOne() {
        createAccount("settings@test.com")
        openSettings()
        type("First name", "Zoe")
        type("Location", "Athens")
        // Recomposes as a configuration change would; the typed name must still be on screen
        // afterwards.
        rule.recompose()
        rule.onNodeWithText("Zoe").assertExists()
        rule.onNodeWithContentDescription("Apply").performScrollTo().performClick()
        // Apply must write the new first name both to the local row and to the remote user record
        // read back by email.
        assertEquals("Zoe", rule.activity.room.userDao().getUser()!!.firstName)
        assertEquals("Zoe", runBlocking { UserManager().getUserByEmail("settings@test.com") }.info.firstName)
        openSettings()
        // Only clears the field and types nothing, so Apply sees an empty first name.
        rule.onNodeWithText("First name").performScrollTo().performTextClearance()
        rule.onNodeWithContentDescription("Apply").performScrollTo().performClick()
        // The refused save leaves the stored name at Zoe.
        assertEquals("Zoe", rule.activity.room.userDao().getUser()!!.firstName)
        assertEquals("First name cannot be empty", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun numberFieldWithoutStateKeepsTypedText() {
        // Replaces the activity's content with a lone NumberFieldComponent given no state of its
        // own, so the field must keep the typed text by itself across the recomposition.
        rule.runOnUiThread { rule.activity.setContent { NumberFieldComponent(labelValue = stringResource(R.string.phone), icon = Icons.Filled.Phone) } }
        rule.onNodeWithText("Phone").performTextInput("123")
        rule.recompose()
        rule.onNodeWithText("123").assertExists()
    }
}

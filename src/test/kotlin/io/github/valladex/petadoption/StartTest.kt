/*
 * Starts MainActivity under Robolectric with native graphics, so drawing the decor view gives real
 * pixels. shownTexts collects the texts and descriptions of nodes overlapping the screen, and
 * isDark samples one screenshot pixel. The tests check the first screen and save a PNG of it,
 * drawer navigation to About, Settings and Search, and that a dark theme and Greek language chosen
 * in Settings are applied, stored and kept for a new launch.
 */
package io.github.valladex.petadoption

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import io.github.valladex.petadoption.enums.ThemeName
import io.github.valladex.petadoption.ui.components.DrawerIcons
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    // The texts (and descriptions) of the nodes that lie on screen.
    private fun shownTexts(): List<String> {
        // Only nodes whose bounds overlap the root's are counted, so off-screen nodes such as a
        // closed drawer's are left out; each kept node adds all its texts and its description.
        val screen = rule.onRoot().fetchSemanticsNode().boundsInRoot
        return rule.onAllNodes(SemanticsMatcher("text") {
            SemanticsProperties.Text in it.config || SemanticsProperties.ContentDescription in it.config
        }, useUnmergedTree = true).fetchSemanticsNodes().filter { it.boundsInRoot.overlaps(screen) }.flatMap { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        }
    }

    private fun screenshot(activity: MainActivity): Bitmap {
        val root = activity.window.decorView
        // Draws the whole window into an ARGB bitmap of the decor view's size.
        return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
    }

    private fun isDark(bitmap: Bitmap) =
        Color.luminance(bitmap.getPixel(bitmap.width / 2, bitmap.height * 3 / 4)) < 0.5f

    // The README's start command: prints what the first screen shows and saves a PNG of it.
    @Test
    fun start() {
        val texts = shownTexts()
        println("FIRST SCREEN:\n" + texts.joinToString("\n"))
        // The list of texts is the failure message, so a failing run shows what was on screen.
        assertTrue(texts.toString(), texts.containsAll(listOf("Home", "Welcome to", "Pet Adoption", "Menu")))
        // The PNG goes under target/screenshots relative to the working directory; mkdirs creates
        // the folders when missing.
        File("target/screenshots").mkdirs()
        File("target/screenshots/home.png").outputStream().use {
            screenshot(rule.activity).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    @Test
    fun drawerReachesAboutAndSettings() {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithContentDescription(DrawerIcons.About.description).performClick()
        rule.waitForIdle()
        assertTrue(shownTexts().containsAll(listOf("About", "Version 1.0")))
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithContentDescription(DrawerIcons.Settings.description).performClick()
        rule.waitForIdle()
        assertTrue(shownTexts().containsAll(listOf("Settings", "Theme", "Language")))
    }

    @Test
    @Config(qualifiers = "land")
    fun drawerButtonsNavigateInLandscape() {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText("Search").performClick()
        rule.waitForIdle()
        assertTrue(shownTexts().contains("Please login first to use this feature"))
    }

    @Test
    fun settingsApplyThemeAndLanguage() {
        // The app must start in a light theme.
        assertTrue(!isDark(screenshot(rule.activity)))
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithContentDescription(DrawerIcons.Settings.description).performClick()
        rule.onNodeWithContentDescription("Theme").performClick()
        rule.onNodeWithText("Dark").performClick()
        rule.onNodeWithContentDescription("Language").performClick()
        rule.onNodeWithText("Greek").performClick()
        // The choices are applied only after a recompose, so they must be kept through it.
        rule.recompose()
        rule.onNodeWithText("Apply").performClick()
        rule.waitForIdle()

        // Apply stores the theme in Room, where a new start can read it.
        assertEquals(ThemeName.DARK.value, rule.activity.room.settingsDao().theme)
        assertTrue(isDark(screenshot(rule.activity)))
        // Kept for the next start.
        ActivityScenario.launch(MainActivity::class.java).onActivity { assertTrue(isDark(screenshot(it))) }

        // The application locale becomes Greek through AppCompatDelegate.
        assertEquals("el", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Reads route_home through a context set to the Greek locale, so the check passes only
        // when a Greek translation of that string exists.
        val greek = rule.activity.createConfigurationContext(
            Configuration(rule.activity.resources.configuration).apply { setLocale(Locale("el")) })
        assertEquals("Αρχική", greek.getString(R.string.route_home))
    }
}

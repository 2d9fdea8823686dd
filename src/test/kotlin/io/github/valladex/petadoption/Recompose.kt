package io.github.valladex.petadoption

import android.content.res.Configuration
import androidx.compose.ui.test.junit4.AndroidComposeTestRule

// Recomposes every screen that reads its resources, as a configuration change that the activity
// takes in place would; what the screen keeps in remember stays.
fun AndroidComposeTestRule<*, MainActivity>.recompose() {
    runOnUiThread {
        activity.window.decorView.dispatchConfigurationChanged(
            Configuration(activity.resources.configuration).apply { fontScale += 0.1f })
    }
    waitForIdle()
}

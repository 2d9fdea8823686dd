package io.github.valladex.petadoption.viewmodels

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The theme and language labels picked on the settings screen.
 */
class SettingsViewModel {
    val theme = MutableStateFlow("")
    val language = MutableStateFlow("")

    fun log(tag: String) {
        Log.d(tag, "theme: ${theme.value}, language: ${language.value}")
    }
}

/*
 * Shows a settings screen where the user picks a theme and a language from dropdowns and applies
 * them. Both picks live in a SettingsViewModel, which starts from the values the database holds
 * and falls back to light theme and English. Nothing is stored or applied until Apply is tapped.
 * On Apply, the screen switches the app locale if the language changed and recreates the activity
 * if the theme changed. It then saves the picks as a new Settings row and shows a toast. A null
 * database, as in the preview, turns every storage call into a no-op.
 */
package io.github.valladex.petadoption.routes

import android.app.Activity
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.os.LocaleListCompat
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.enums.CustomAlignment
import io.github.valladex.petadoption.enums.Language
import io.github.valladex.petadoption.enums.ThemeName
import io.github.valladex.petadoption.enums.languageFromLabel
import io.github.valladex.petadoption.enums.languageFromValue
import io.github.valladex.petadoption.enums.locales
import io.github.valladex.petadoption.enums.themeNameFromLabel
import io.github.valladex.petadoption.enums.themeNameFromValue
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.Settings
import io.github.valladex.petadoption.ui.components.Dropdown
import io.github.valladex.petadoption.ui.components.HalfButton
import io.github.valladex.petadoption.ui.components.VerticalScaffold
import io.github.valladex.petadoption.viewmodels.SettingsViewModel
import java.util.Locale

private val TAG : String = "Settings"

/**
 * Settings screen.
 *
 * User's preferences such as theme and language are set here and then saved to the local database.
 *
 * @param room the application's database.
 */
@Composable
fun Settings(room: AppDatabase?) {
    // The cast is needed for recreate() further down; if the hosting context is not an Activity,
    // this cast throws.
    val context = LocalContext.current as Activity
    val settingsDao = room?.settingsDao()

    Log.d(TAG, settingsDao?.settings.toString())
    // Made and filled from the database once, so a recomposition keeps a pick not yet applied.
    val viewModel: SettingsViewModel = remember { SettingsViewModel().apply {
        // The stored value is mapped back to its display label. A missing DAO, a null stored value
        // or an unknown value falls back to the string resource label.
        theme.value = themeNameFromValue[settingsDao?.theme]?.label
            ?: context.getString(R.string.theme_light)
        language.value = languageFromValue[settingsDao?.language]?.label
            ?: context.getString(R.string.lang_english)
    } }

    // The form slot is empty and the prompt slot holds the Apply button. The click handler runs in
    // a fixed order: log, locale, theme check, save, toast. The new row keeps LIGHT or ENGLISH
    // whenever a label has no mapped value.
    VerticalScaffold(
        modifier = Modifier.padding(6.dp),
        form = {},
        prompt = {
            HalfButton(
                icon = Icons.Default.Check,
                text = stringResource(R.string.apply),
                onClick = {
                    viewModel.log(TAG)

                    Log.d(TAG, "Selected locale: ${locales[viewModel.language.value] ?: "null"}")

                    val selectedLocale: String? = locales[viewModel.language.value]
                    if(settingsDao?.language != selectedLocale && selectedLocale != null) {
                        // The label is turned into a language tag through locales. The locale is
                        // changed only when a tag is found and it differs from the stored
                        // language.
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(Locale.forLanguageTag(selectedLocale)))
                    }

                    // A theme change needs the activity to be recreated
                    val selectedTheme = settingsDao?.theme
                    if(selectedTheme != themeNameFromLabel[viewModel.theme.value]?.value){
                        // The stored theme value is compared with the value mapped from the picked
                        // label. A label with no mapping yields null, which differs from any
                        // non-null stored theme.
                        context.recreate()
                    }

                    settingsDao?.insert(Settings(
                        theme = themeNameFromLabel[viewModel.theme.value]?.value ?: ThemeName.LIGHT.value,
                        language = languageFromLabel[viewModel.language.value]?.value ?: Language.ENGLISH.value,
                    ))

                    Log.d(TAG, "Settings applied")
                    Toast.makeText(context, context.getString(R.string.settings_applied), Toast.LENGTH_LONG).show()
                },
            )
        },
        alignment = CustomAlignment.END
    ) {
        Column(
            modifier = Modifier
                .padding(4.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The list is mutable so that an extra option can be appended depending on the
            // device's API level.
            val themes = mutableListOf(
                ThemeName.LIGHT.label,
                ThemeName.DARK.label,
                ThemeName.AUTO.label
            )

            // The dynamic option is offered only on Android 12 (API level S) and newer.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                themes.add(ThemeName.DYNAMIC.label)
            }

            // The dropdown writes straight into the view model's state. The pick takes effect only
            // when Apply is tapped.
            Dropdown(
                state = viewModel.theme,
                label = stringResource(R.string.theme),
                options = themes
            )

            // Each offered label needs entries in both locales and languageFromLabel, or Apply
            // will neither switch the locale nor save it.
            Dropdown(
                state = viewModel.language,
                label = stringResource(R.string.language),
                options = listOf(
                    Language.ENGLISH.label,
                    Language.GREEK.label
                )
            )
        }
    }
}

@Composable
@Preview(showBackground = true, showSystemUi = true)
fun SettingsPreview() {
    // With no database, the dropdowns start at their default labels and Apply saves nothing.
    Settings(null)
}

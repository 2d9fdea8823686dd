package io.github.valladex.petadoption.viewmodels

import android.content.res.Resources
import android.net.Uri
import androidx.annotation.StringRes

/**
 * A failed check. Its message is the strings of [ids] joined by spaces, e.g. first_name and
 * cannot_be_empty give "First name cannot be empty" in the app's current language. A view model
 * built without resources has no strings to read, so its messages name the resource ids instead.
 */
internal fun failure(resources: Resources?, @StringRes vararg ids: Int): Result<Unit> =
    Result.failure(IllegalArgumentException(ids.joinToString(" ") { resources?.getString(it) ?: "#$it" }))

// Picked images start as null or Uri.EMPTY; either means nothing was selected.
internal fun isImageSelected(uri: Uri?): Boolean = uri != null && uri != Uri.EMPTY

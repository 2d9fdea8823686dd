package io.github.valladex.petadoption.viewmodels

import android.content.res.Resources
import android.net.Uri
import android.util.Log
import io.github.valladex.petadoption.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fields of the account settings form. [resources] gives validate() its localized messages.
 */
class EditAccountViewModel(private val resources: Resources? = null) {
    val fnameState = MutableStateFlow("")
    val lnameState = MutableStateFlow("")
    val phoneState = MutableStateFlow("")
    val genderState = MutableStateFlow("")
    val locationState = MutableStateFlow("")
    val imageState = MutableStateFlow<Uri?>(null)

    fun log(tag: String) {
        Log.d(tag, "first name: ${fnameState.value}, last name: ${lnameState.value}, phone: ${phoneState.value}, " +
                "gender: ${genderState.value}, location: ${locationState.value}, image: ${imageState.value}")
    }

    /**
     * Names must be non-blank letters (spaces allowed), at most 16 characters; the location must
     * not be blank. The first failed check gives the message.
     */
    fun validate(): Result<Unit> {
        for ((name, field) in listOf(fnameState.value to R.string.first_name, lnameState.value to R.string.last_name)) {
            when {
                name.isBlank() -> return failure(resources, field, R.string.cannot_be_empty)
                !name.all { it.isLetter() || it == ' ' } ->
                    return failure(resources, field, R.string.cannot_contain_special_characters_or_numbers)
                name.length > 16 -> return failure(resources, R.string.name_must_not_be_longer_than_16_characters)
            }
        }
        if (locationState.value.isBlank()) return failure(resources, R.string.location_cannot_be_empty)
        return Result.success(Unit)
    }
}

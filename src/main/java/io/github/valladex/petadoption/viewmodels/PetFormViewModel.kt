package io.github.valladex.petadoption.viewmodels

import android.content.res.Resources
import android.net.Uri
import io.github.valladex.petadoption.R
import io.github.valladex.petadoption.enums.Gender
import io.github.valladex.petadoption.enums.PetAge
import io.github.valladex.petadoption.enums.PetSize
import io.github.valladex.petadoption.enums.PetType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fields of the pet form. Type, age, size and gender hold enum labels and start at the first one.
 * [resources] gives validate() its localized messages.
 */
class PetFormViewModel(private val resources: Resources? = null) {
    val imageState = MutableStateFlow<Uri?>(null)
    val nameState = MutableStateFlow("")
    val locationState = MutableStateFlow("")
    val typeState = MutableStateFlow(PetType.DOG.label)
    val ageState = MutableStateFlow(PetAge.BABY.label)
    val sizeState = MutableStateFlow(PetSize.SMALL.label)
    val genderState = MutableStateFlow(Gender.MALE.label)

    fun validate(): Result<Unit> = when {
        nameState.value.isBlank() -> failure(resources, R.string.name_cannot_be_empty)
        locationState.value.isBlank() -> failure(resources, R.string.location_cannot_be_empty)
        !isImageSelected(imageState.value) -> failure(resources, R.string.you_need_to_select_an_image)
        else -> Result.success(Unit)
    }
}

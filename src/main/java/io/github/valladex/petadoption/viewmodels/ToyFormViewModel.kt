package io.github.valladex.petadoption.viewmodels

import android.content.res.Resources
import android.net.Uri
import io.github.valladex.petadoption.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Fields of the toy form; the price is the text of the decimal field. [resources] gives
 * validate() its localized messages.
 */
class ToyFormViewModel(private val resources: Resources? = null) {
    val imageState = MutableStateFlow<Uri?>(null)
    val nameState = MutableStateFlow("")
    val locationState = MutableStateFlow("")
    val priceState = MutableStateFlow("")

    fun validate(): Result<Unit> = when {
        nameState.value.isBlank() -> failure(resources, R.string.name_cannot_be_empty)
        locationState.value.isBlank() -> failure(resources, R.string.location_cannot_be_empty)
        priceState.value.toFloatOrNull() == null -> failure(resources, R.string.price_must_be_a_number)
        !isImageSelected(imageState.value) -> failure(resources, R.string.you_need_to_select_an_image)
        else -> Result.success(Unit)
    }
}

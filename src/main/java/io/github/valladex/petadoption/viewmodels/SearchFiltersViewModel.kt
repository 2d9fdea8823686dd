package io.github.valladex.petadoption.viewmodels

import io.github.valladex.petadoption.enums.genderLabelList
import io.github.valladex.petadoption.enums.petAgeLabelList
import io.github.valladex.petadoption.enums.petSizeLabelList
import io.github.valladex.petadoption.enums.petTypeLabelList
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The pet search filters: one checked flag per label of each group (type, size, age, gender).
 */
class SearchFiltersViewModel {
    val typeState = MutableStateFlow(unchecked(0))
    val sizeState = MutableStateFlow(unchecked(1))
    val ageState = MutableStateFlow(unchecked(2))
    val genderState = MutableStateFlow(unchecked(3))

    private val states = listOf(typeState, sizeState, ageState, genderState)

    fun reset() {
        states.forEachIndexed { group, state -> state.value = unchecked(group) }
    }

    // A group with nothing checked filters nothing out, so it counts as all checked.
    fun checkEmpty() {
        states.forEach { state -> if (state.value.none { it }) state.value = state.value.map { true } }
    }

    /**
     * The route text: one run of '1' (checked) and '0' per group, in label order, groups joined by
     * '_', e.g. "110000_1111_1111_11". Only digits and '_', so it needs no escaping in a route.
     */
    fun serialize(): String =
        states.joinToString(SEPARATOR) { state -> state.value.joinToString("") { if (it) "1" else "0" } }

    companion object {
        private const val SEPARATOR = "_"

        // The labels of each group, in the order of the states and of the serialized groups.
        private val groups = listOf(petTypeLabelList, petSizeLabelList, petAgeLabelList, genderLabelList.dropLast(1))

        private fun unchecked(group: Int): List<Boolean> = groups[group].map { false }

        /**
         * The checked labels of each group of a [serialize]d text.
         */
        fun deserialize(text: String): Filters {
            val flags = text.split(SEPARATOR)
            val (types, sizes, ages, genders) = groups.mapIndexed { group, labels ->
                labels.filterIndexed { i, _ -> flags.getOrNull(group)?.getOrNull(i) == '1' }
            }
            return Filters(types, sizes, ages, genders)
        }
    }

    data class Filters(val types: List<String>, val sizes: List<String>, val ages: List<String>, val genders: List<String>)
}

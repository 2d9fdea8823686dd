/*
 * Fixed choices used by forms and settings, with lookup maps and label lists built from each
 * enum's entries. Gender and ThemeName carry an Int value, Language carries a locale tag, and the
 * pet enums are matched by label. Changing a label or a value therefore changes what saved data
 * maps to.
 */
package io.github.valladex.petadoption.enums

// Labels are the English texts of the matching string resources (gender_male, pettype_dog, ...).

enum class Gender(val label: String, val value: Int) {
    /**
     * The value is what UserInfo.gender holds, and OTHER is its default.
     */
    MALE("Male", 0),
    FEMALE("Female", 1),
    OTHER("Other", 2),
}

/**
 * associateBy keeps the last entry for a repeated key, so values and labels must stay unique.
 */
val genderFromValue = Gender.entries.associateBy { it.value }
val genderFromLabel = Gender.entries.associateBy { it.label }
val genderLabelList = Gender.entries.map { it.label }

enum class PetType(val label: String) {
    DOG("Dog"), CAT("Cat"), BIRD("Bird"), FISH("Fish"), BUNNY("Bunny"), SNAKE("Snake"),
}

enum class PetAge(val label: String) {
    BABY("Baby"), YOUNG("Young"), ADULT("Adult"), SENIOR("Senior"),
}

enum class PetSize(val label: String) {
    SMALL("Small"), MEDIUM("Medium"), LARGE("Large"), XLARGE("Extra large"),
}

val petTypeLabelList = PetType.entries.map { it.label }
val petAgeLabelList = PetAge.entries.map { it.label }
val petSizeLabelList = PetSize.entries.map { it.label }

/**
 * The value is what the settings row stores. MainActivity treats an unknown one as LIGHT.
 */
enum class ThemeName(val label: String, val value: Int) {
    LIGHT("Light", 0),
    DARK("Dark", 1),
    AUTO("Auto", 2),
    DYNAMIC("Dynamic", 3),
}

val themeNameFromValue = ThemeName.entries.associateBy { it.value }
val themeNameFromLabel = ThemeName.entries.associateBy { it.label }

enum class Language(val label: String, val value: String) {
    ENGLISH("English", "en"),
    GREEK("Greek", "el"),
}

val languageFromValue = Language.entries.associateBy { it.value }
val languageFromLabel = Language.entries.associateBy { it.label }

// Language label to locale tag.
val locales = Language.entries.associate { it.label to it.value }

enum class Orientation { HORIZONTAL, VERTICAL }

enum class TextFieldType { NORMAL, OUTLINED }

enum class CustomAlignment { START, CENTER, END }

package io.github.valladex.petadoption.firebase

import io.github.valladex.petadoption.enums.Gender

// A user's profile as stored in the "users" document keyed by the email.
data class UserInfo(
    val email: String,
    val firstName: String,
    val lastName: String,
    val phone: String = "",
    val location: String = "",
    val gender: Int = Gender.OTHER.value,
    val userClass: Int = 1,
)

data class User(val email: String, val info: UserInfo)

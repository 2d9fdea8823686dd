/*
 * Turns Firestore document snapshots into toy and pet objects, and returns null for a missing
 * document.
 */
package io.github.valladex.petadoption.firebase

import com.google.firebase.firestore.DocumentSnapshot
import io.github.valladex.petadoption.Pet
import io.github.valladex.petadoption.Toy

// Toys and pets as read from their remote documents (the fields of Toy.toMap() / Pet.toMap()).
class FirestoreToy(name: String, location: String, price: Float, ownerEmail: String) :
    Toy(name, location, price, ownerEmail)

class FirestorePet(
    name: String,
    location: String,
    type: String,
    age: String,
    size: String,
    gender: String,
    ownerEmail: String,
) : Pet(name, location, type, age, size, gender, ownerEmail)

/**
 * Every field must be present: a missing string fails its !! check, and a missing price fails the
 * cast. price may be stored as any Number type.
 */
internal fun DocumentSnapshot.toToy(): FirestoreToy? =
    if (!exists()) null
    else FirestoreToy(
        getString("name")!!, getString("location")!!, (get("price") as Number).toFloat(), getString("ownerEmail")!!,
    )

/**
 * Same rule for all seven string fields of a pet.
 */
internal fun DocumentSnapshot.toPet(): FirestorePet? =
    if (!exists()) null
    else FirestorePet(
        getString("name")!!, getString("location")!!, getString("type")!!, getString("age")!!,
        getString("size")!!, getString("gender")!!, getString("ownerEmail")!!,
    )

package io.github.valladex.petadoption.firebase

import com.google.firebase.firestore.FirebaseFirestore
import io.github.valladex.petadoption.Pet
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalPet

// Pet documents: id = Pet.generateId(), fields = Pet.toMap().
class PetManager {
    private val pets = FirebaseFirestore.getInstance().collection("pets")

    // Throws NoSuchElementException when there is no such pet.
    suspend fun getPetById(id: String): FirestorePet =
        pets.document(id).get().await().toPet() ?: throw NoSuchElementException("No pet with id $id")

    // false if the pet already exists (same id) or the write fails
    fun addPet(pet: Pet, onComplete: (Boolean) -> Unit) {
        val doc = pets.document(pet.generateId())
        doc.get().addOnCompleteListener { existing ->
            if (!existing.isSuccessful || existing.result.exists()) onComplete(false)
            else doc.set(pet.toMap()).addOnCompleteListener { onComplete(it.isSuccessful) }
        }
    }

    // Copies the logged-in user's remote pets into Room, skipping those already there (same generateId()).
    fun syncPets(room: AppDatabase) {
        val email = room.userDao().getEmail() ?: return
        pets.whereEqualTo("ownerEmail", email).get().addOnSuccessListener { snapshot ->
            val local = room.petDao().selectPets(email).map { it.generateId() }.toMutableSet()
            snapshot.documents.mapNotNull { it.toPet() }
                .filter { local.add(it.generateId()) }
                .forEach { room.petDao().insert(LocalPet(it)) }
        }
    }

    // The pets whose type, size, age and gender labels are each in the given lists.
    suspend fun searchPets(
        types: List<String>,
        sizes: List<String>,
        ages: List<String>,
        genders: List<String>,
    ): List<FirestorePet> =
        pets.get().await().documents.mapNotNull { it.toPet() }.filter {
            it.type in types && it.size in sizes && it.age in ages && it.gender in genders
        }
}

/*
 * Works on the Firestore toys collection, whose document ids are Toy.generateId() hashes of a
 * toy's fields. A toy's id can therefore be recomputed from any copy of it, local or remote. Reads
 * suspend through await, while writes report through callbacks.
 */
package io.github.valladex.petadoption.firebase

import com.google.firebase.firestore.FirebaseFirestore
import io.github.valladex.petadoption.Toy
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalToy

// Toy documents: id = Toy.generateId(), fields = Toy.toMap().
class ToyManager {
    private val toys = FirebaseFirestore.getInstance().collection("toys")

    /**
     * Returns null when no document has this id. PetManager.getPetById throws in that case
     * instead.
     */
    suspend fun getToyById(id: String): FirestoreToy? = toys.document(id).get().await().toToy()

    suspend fun getAllToys(): List<FirestoreToy> = toys.get().await().documents.mapNotNull { it.toToy() }

    // false if the toy already exists (same id) or the write fails
    fun addToy(toy: Toy, onComplete: (Boolean) -> Unit) {
        val doc = toys.document(toy.generateId())
        // A failed existence check also gives false, and nothing is written.
        doc.get().addOnCompleteListener { existing ->
            if (!existing.isSuccessful || existing.result.exists()) onComplete(false)
            else doc.set(toy.toMap()).addOnCompleteListener { onComplete(it.isSuccessful) }
        }
    }

    // Copies the logged-in user's remote toys into Room, skipping those already there (same generateId()).
    fun syncToys(room: AppDatabase) {
        val email = room.userDao().getEmail() ?: return
        // Only success is handled, so a failed query adds nothing and calls nothing back. Because
        // local.add returns false for a repeat, duplicates within the remote results are inserted
        // once.
        toys.whereEqualTo("ownerEmail", email).get().addOnSuccessListener { snapshot ->
            val local = room.toyDao().selectToys(email).map { it.generateId() }.toMutableSet()
            snapshot.documents.mapNotNull { it.toToy() }
                .filter { local.add(it.generateId()) }
                .forEach { room.toyDao().insert(LocalToy(it)) }
        }
    }

    fun deleteToyById(id: String, onComplete: (Boolean) -> Unit) {
        toys.document(id).delete().addOnCompleteListener { onComplete(it.isSuccessful) }
    }
}

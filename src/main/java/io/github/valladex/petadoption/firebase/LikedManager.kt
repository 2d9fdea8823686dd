/*
 * Records which users like which pets or toys, with one Firestore document per like in a
 * collection named liked_ plus the category. The document id joins the email and the item id.
 * Liking twice overwrites the same document, and unliking removes it. removeAllLikes finds every
 * like of one item by its stored id field.
 */
package io.github.valladex.petadoption.firebase

import com.google.firebase.firestore.FirebaseFirestore

// Likes per category (pets, toys): one document per (email, item id) in that category's collection.
class LikedManager {
    companion object {
        const val pets = "pets"
        const val toys = "toys"
    }

    private val firestore = FirebaseFirestore.getInstance()

    private fun likes(category: String) = firestore.collection("liked_$category")

    /**
     * For email E and id X the document id is "E_X".
     */
    private fun likeDoc(category: String, email: String, id: String) = likes(category).document("${email}_$id")

    suspend fun isLiked(category: String, email: String, id: String): Boolean =
        likeDoc(category, email, id).get().await().exists()

    fun like(category: String, email: String, id: String, onComplete: (Boolean) -> Unit) {
        likeDoc(category, email, id).set(hashMapOf("email" to email, "id" to id))
            .addOnCompleteListener { onComplete(it.isSuccessful) }
    }

    fun unlike(category: String, email: String, id: String, onComplete: (Boolean) -> Unit) {
        likeDoc(category, email, id).delete().addOnCompleteListener { onComplete(it.isSuccessful) }
    }

    // Removes every user's like of the item; true once all are gone.
    fun removeAllLikes(category: String, id: String, onComplete: (Boolean) -> Unit) {
        // Deletes run in parallel. The callback fires once, after the last delete reports, and
        // gives false if any delete failed. An item with no likes counts as success, and a failed
        // query gives false.
        likes(category).whereEqualTo("id", id).get().addOnCompleteListener { query ->
            if (!query.isSuccessful) return@addOnCompleteListener onComplete(false)
            val docs = query.result.documents
            if (docs.isEmpty()) return@addOnCompleteListener onComplete(true)
            var left = docs.size
            var success = true
            docs.forEach { doc ->
                likes(category).document(doc.id).delete().addOnCompleteListener {
                    success = success && it.isSuccessful
                    if (--left == 0) onComplete(success)
                }
            }
        }
    }

    // The ids of the items the user likes in the category
    suspend fun getLikes(category: String, email: String): List<String> =
        likes(category).whereEqualTo("email", email).get().await().documents.map { it.getString("id")!! }
}

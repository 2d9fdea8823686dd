package io.github.valladex.petadoption.firebase

import android.net.Uri
import com.google.firebase.storage.FirebaseStorage

// Images are stored at users|pets|toys + id + ".jpg" (a user's id is the email).
class ImageManager {
    companion object {
        const val users = "images/users/"
        const val pets = "images/pets/"
        const val toys = "images/toys/"
    }

    private val storage = FirebaseStorage.getInstance().reference

    // Uri.EMPTY when there is no file at the path
    suspend fun getImageUrl(path: String): Uri =
        try {
            storage.child(path).downloadUrl.await()
        } catch (e: Exception) {
            Uri.EMPTY
        }

    fun uploadImage(uri: Uri, path: String, onComplete: (Boolean) -> Unit) {
        storage.child(path).putFile(uri).addOnCompleteListener { onComplete(it.isSuccessful) }
    }

    // Gives the uploaded picture's download URL, or null on failure.
    fun uploadProfileImage(uri: Uri, email: String, onComplete: (Uri?) -> Unit) {
        val ref = storage.child("$users$email.jpg")
        ref.putFile(uri).addOnCompleteListener { upload ->
            if (!upload.isSuccessful) onComplete(null)
            else ref.downloadUrl.addOnCompleteListener { onComplete(if (it.isSuccessful) it.result else null) }
        }
    }

    fun deleteImage(path: String, onComplete: (Boolean) -> Unit = {}) {
        storage.child(path).delete().addOnCompleteListener { onComplete(it.isSuccessful) }
    }
}

// Stand-in for Firebase Cloud Storage: in memory, for this app's managers only; a file's download URL is the Uri it was uploaded from.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.taskOf

class FirebaseStorage private constructor() {
    internal val files = HashMap<String, Uri>()

    val reference: StorageReference get() = StorageReference(this, "")

    companion object {
        private val instance = FirebaseStorage()

        fun getInstance(): FirebaseStorage = instance
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, val path: String) {
    fun child(path: String): StorageReference = StorageReference(storage, "${this.path}/$path".trim('/'))

    /**
     * This gives a Task of the uploaded Uri, while Firebase's putFile returns an UploadTask whose
     * result is a TaskSnapshot.
     */
    fun putFile(uri: Uri): Task<Uri> = taskOf { synchronized(storage.files) { storage.files[path] = uri }; uri }

    val downloadUrl: Task<Uri>
        get() = taskOf { synchronized(storage.files) { storage.files[path] } ?: throw missing() }

    fun delete(): Task<Void?> = taskOf { synchronized(storage.files) { storage.files.remove(path) } ?: throw missing(); null }

    private fun missing() = StorageException("Object does not exist at location: $path")
}

class StorageException(message: String) : Exception(message)

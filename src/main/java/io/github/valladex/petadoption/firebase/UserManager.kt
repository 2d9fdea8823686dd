/*
 * Wraps Firebase Auth for sign-up, login and password changes, and keeps each user's profile in a
 * users document whose id is the email. getUserByEmail reads that document into UserInfo.
 * updateInfo and signUp write it through toMap, so toMap's keys and getUserByEmail's reads must
 * stay in step. Callbacks receive the task's exception, which is null on success.
 */
package io.github.valladex.petadoption.firebase

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

// Sign-in accounts, and the users' documents keyed by email.
class UserManager {
    private val auth = FirebaseAuth.getInstance()
    private val users = FirebaseFirestore.getInstance().collection("users")

    // Throws NoSuchElementException when no user has this email.
    suspend fun getUserByEmail(email: String): User {
        val doc = users.document(email).get().await()
        if (!doc.exists()) throw NoSuchElementException("No user with email $email")
        // Every field must be present, because a missing one fails a !! check or a cast. gender
        // and userClass may be stored as any Number type.
        val info = UserInfo(
            email = email,
            firstName = doc.getString("firstName")!!,
            lastName = doc.getString("lastName")!!,
            phone = doc.getString("phone")!!,
            location = doc.getString("location")!!,
            gender = (doc.get("gender") as Number).toInt(),
            userClass = (doc.get("userClass") as Number).toInt(),
        )
        return User(email, info)
    }

    fun updateInfo(info: UserInfo, onComplete: (Boolean) -> Unit) {
        // set replaces the whole document, so every field of info is written, defaults included.
        users.document(info.email).set(toMap(info)).addOnCompleteListener { onComplete(it.isSuccessful) }
    }

    // Creates the sign-in account, then the users document; null on success.
    fun signUp(info: UserInfo, password: String, onComplete: (Exception?) -> Unit) {
        // If the account is created but the document write fails, the account remains and the
        // write's exception is reported.
        auth.createUserWithEmailAndPassword(info.email, password).addOnCompleteListener { account ->
            if (!account.isSuccessful) onComplete(account.exception)
            else users.document(info.email).set(toMap(info)).addOnCompleteListener { onComplete(it.exception) }
        }
    }

    // null on success; FirebaseAuthInvalidUserException (unknown email) or
    // FirebaseAuthInvalidCredentialsException (wrong password) otherwise.
    fun logIn(email: String, password: String, onComplete: (Exception?) -> Unit) {
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener { onComplete(it.exception) }
    }

    // Checks the old password by signing in with it, then sets the new one.
    fun changePassword(email: String, oldPassword: String, newPassword: String, onComplete: (Exception?) -> Unit) {
        auth.signInWithEmailAndPassword(email, oldPassword).addOnCompleteListener { signIn ->
            val user = if (signIn.isSuccessful) signIn.result.user else null
            // If sign-in succeeds but gives no user, an IllegalStateException is reported, because
            // there is no task exception to pass on.
            if (user == null) onComplete(signIn.exception ?: IllegalStateException("Not signed in"))
            else user.updatePassword(newPassword).addOnCompleteListener { onComplete(it.exception) }
        }
    }

    /**
     * Uses the same field names that getUserByEmail reads back.
     */
    private fun toMap(info: UserInfo): HashMap<String, Any> = hashMapOf(
        "email" to info.email,
        "firstName" to info.firstName,
        "lastName" to info.lastName,
        "phone" to info.phone,
        "location" to info.location,
        "gender" to info.gender,
        "userClass" to info.userClass,
    )
}

// Stand-in for Firebase Authentication with email and password: in memory, for this app's managers only.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.taskOf

class FirebaseAuth private constructor() {
    private val passwords = HashMap<String, String>()

    // Creates the account and signs it in.
    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = taskOf {
        synchronized(passwords) {
            if (email in passwords) {
                throw FirebaseAuthUserCollisionException("The email address is already in use by another account.")
            }
            // The password is stored whatever its length, unlike Firebase, which refuses passwords
            // under six characters with a weak-password exception.
            passwords[email] = password
            signIn(email)
        }
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> = taskOf {
        synchronized(passwords) {
            val stored = passwords[email]
                ?: throw FirebaseAuthInvalidUserException("There is no user record corresponding to this identifier.")
            if (stored != password) {
                throw FirebaseAuthInvalidCredentialsException("The password is invalid.")
            }
            signIn(email)
        }
    }

    internal fun setPassword(email: String, password: String) = synchronized(passwords) { passwords[email] = password }

    private fun signIn(email: String): AuthResult = AuthResult(FirebaseUser(this, email))

    companion object {
        private val instance = FirebaseAuth()

        fun getInstance(): FirebaseAuth = instance
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class FirebaseUser internal constructor(private val auth: FirebaseAuth, private val email: String) {
    fun updatePassword(password: String): Task<Void?> = taskOf { auth.setPassword(email, password); null }
}

open class FirebaseAuthException(message: String) : Exception(message)

class FirebaseAuthInvalidUserException(message: String) : FirebaseAuthException(message)

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseAuthException(message)

class FirebaseAuthUserCollisionException(message: String) : FirebaseAuthException(message)

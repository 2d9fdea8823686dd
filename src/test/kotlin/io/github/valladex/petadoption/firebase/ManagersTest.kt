/*
 * Calls the managers directly, without UI, against remote data kept for the whole process and an
 * in-memory Room database built anew for each test instance and closed after each test. It checks
 * that likes are kept per category and user, that sync copies only the Room user's items and only
 * once, that pet search needs every filter group to match, and which Firebase exception each
 * failed sign-up or login reports.
 */
package io.github.valladex.petadoption.firebase

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import io.github.valladex.petadoption.enums.Gender
import io.github.valladex.petadoption.enums.PetAge
import io.github.valladex.petadoption.enums.PetSize
import io.github.valladex.petadoption.enums.PetType
import io.github.valladex.petadoption.room.AppDatabase
import io.github.valladex.petadoption.room.LocalUser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The remote stand-in lives for the whole process, so each test uses its own emails and items.
@RunWith(RobolectricTestRunner::class)
class ManagersTest {
    /**
     * allowMainThreadQueries lets the tests call the DAOs directly on the test thread.
     */
    private val room = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = room.close()

    /**
     * Every pet is Young, Small, Male and in Athens, varying only in name, type and owner.
     */
    private fun pet(name: String, type: PetType, email: String) =
        FirestorePet(name, "Athens", type.label, PetAge.YOUNG.label, PetSize.SMALL.label, Gender.MALE.label, email)

    @Test
    fun likesArePerCategory() = runBlocking {
        val liked = LikedManager()
        // The same item id is liked by two users and, for one of them, in both categories.
        liked.like(LikedManager.toys, "a@likes", "item") {}
        liked.like(LikedManager.toys, "b@likes", "item") {}
        liked.like(LikedManager.pets, "b@likes", "item") {}
        assertTrue(liked.isLiked(LikedManager.toys, "a@likes", "item"))
        assertFalse(liked.isLiked(LikedManager.pets, "a@likes", "item"))

        liked.unlike(LikedManager.toys, "a@likes", "item") {}
        assertFalse(liked.isLiked(LikedManager.toys, "a@likes", "item"))
        assertTrue(liked.isLiked(LikedManager.toys, "b@likes", "item"))

        var removed = false
        // removeAllLikes clears the toy likes of every user for the item but leaves the pets like
        // with the same id.
        liked.removeAllLikes(LikedManager.toys, "item") { removed = it }
        assertTrue(removed)
        assertEquals(emptyList<String>(), liked.getLikes(LikedManager.toys, "b@likes"))
        assertEquals(listOf("item"), liked.getLikes(LikedManager.pets, "b@likes"))
    }

    @Test
    fun syncCopiesTheUsersItemsOnce() {
        room.userDao().insert(LocalUser(UserInfo("owner@sync", "Ann", "Lee")))
        val toy = FirestoreToy("Ball", "Athens", 2.5f, "owner@sync")
        var added = false
        ToyManager().addToy(toy) { added = it }
        assertTrue(added)
        // A second add of an identical toy reports false, since its id is computed from the same
        // values.
        ToyManager().addToy(toy) { added = it }
        assertFalse(added)
        // A toy of another owner must not be copied.
        ToyManager().addToy(FirestoreToy("Rope", "Athens", 1f, "other@sync")) {}
        PetManager().addPet(pet("Rex", PetType.DOG, "owner@sync")) {}

        // Syncing twice must still leave one copy of each item, and only those whose owner is the
        // user stored in Room.
        repeat(2) { ToyManager().syncToys(room); PetManager().syncPets(room) }
        assertEquals(listOf(toy.generateId()), room.toyDao().selectToys("owner@sync").map { it.generateId() })
        assertEquals(listOf("Rex"), room.petDao().selectPets("owner@sync").map { it.name })
    }

    @Test
    fun searchNeedsEveryGroupToMatch() = runBlocking {
        val dog = pet("Fido", PetType.DOG, "owner@search")
        val cat = pet("Tom", PetType.CAT, "owner@search")
        PetManager().addPet(dog) {}
        PetManager().addPet(cat) {}
        // The dog matches the type, size, age and gender lists; the cat fails on type alone.
        val found = PetManager().searchPets(
            listOf(PetType.DOG.label), listOf(PetSize.SMALL.label), listOf(PetAge.YOUNG.label), listOf(Gender.MALE.label)
        ).map { it.generateId() }
        assertTrue(dog.generateId() in found)
        assertFalse(cat.generateId() in found)
        // Changing only the size list to Large must exclude the dog, so a single failing group is
        // enough to drop a pet.
        val wrongSize = PetManager().searchPets(
            listOf(PetType.DOG.label), listOf(PetSize.LARGE.label), listOf(PetAge.YOUNG.label), listOf(Gender.MALE.label)
        ).map { it.generateId() }
        assertFalse(dog.generateId() in wrongSize)
    }

    @Test
    fun signInRefusesWrongPasswordAndUnknownEmail() {
        val users = UserManager()
        // Each callback overwrites error, so it must be null again after a success.
        var error: Exception? = null
        users.signUp(UserInfo("new@auth", "Ann", "Lee"), "Secret1!") { error = it }
        assertNull(error)
        users.signUp(UserInfo("new@auth", "Bob", "Lee"), "Other1!") { error = it }
        // A second sign-up with the same email fails with a user collision.
        assertTrue(error is FirebaseAuthUserCollisionException)
        users.logIn("new@auth", "wrong") { error = it }
        // A wrong password gives invalid credentials, while an unknown email gives invalid user.
        assertTrue(error is FirebaseAuthInvalidCredentialsException)
        users.logIn("nobody@auth", "Secret1!") { error = it }
        assertTrue(error is FirebaseAuthInvalidUserException)
        users.logIn("new@auth", "Secret1!") { error = it }
        assertNull(error)
    }
}

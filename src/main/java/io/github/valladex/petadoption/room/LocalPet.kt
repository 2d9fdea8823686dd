package io.github.valladex.petadoption.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import io.github.valladex.petadoption.Pet
import io.github.valladex.petadoption.firebase.FirestorePet

// A Pet with a Room id; its columns are Pet's fields, so generateId() is the remote document's id.
@Entity(tableName = "pets")
class LocalPet(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    name: String,
    location: String,
    type: String,
    age: String,
    size: String,
    gender: String,
    ownerEmail: String,
) : Pet(name, location, type, age, size, gender, ownerEmail) {
    @Ignore
    constructor(pet: FirestorePet) : this(
        0, pet.name, pet.location, pet.type, pet.age, pet.size, pet.gender, pet.ownerEmail,
    )
}

@Dao
interface PetDao {
    // Oldest first
    @Query("SELECT * FROM pets WHERE ownerEmail = :email ORDER BY id")
    fun selectPets(email: String): List<LocalPet>

    /**
     * COLLATE NOCASE sorts "apple" before "Bird" without regard to case.
     */
    @Query("SELECT * FROM pets WHERE ownerEmail = :email ORDER BY name COLLATE NOCASE")
    fun selectPetsAlphabetically(email: String): List<LocalPet>

    @Query("SELECT * FROM pets WHERE id = :id")
    fun selectPetFromId(id: Int): LocalPet?

    @Insert
    fun insert(pet: LocalPet): Long

    /**
     * Room deletes by primary key, so the pet must carry its Room id.
     */
    @Delete
    fun delete(pet: LocalPet)
}

package io.github.valladex.petadoption.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import io.github.valladex.petadoption.Toy
import io.github.valladex.petadoption.firebase.FirestoreToy

// A Toy with a Room id; its columns are Toy's fields, so generateId() is the remote document's id.
@Entity(tableName = "toys")
class LocalToy(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    name: String,
    location: String,
    price: Float,
    ownerEmail: String,
) : Toy(name, location, price, ownerEmail) {
    @Ignore
    constructor(toy: FirestoreToy) : this(0, toy.name, toy.location, toy.price, toy.ownerEmail)
}

@Dao
interface ToyDao {
    // Oldest first
    @Query("SELECT * FROM toys WHERE ownerEmail = :email ORDER BY id")
    fun selectToys(email: String): List<LocalToy>

    /**
     * NOCASE makes the name order ignore case.
     */
    @Query("SELECT * FROM toys WHERE ownerEmail = :email ORDER BY name COLLATE NOCASE")
    fun selectToysAlphabetically(email: String): List<LocalToy>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM toys WHERE id = :id")
    fun selectToyFromId(id: Int): LocalToy?

    @Insert
    fun insert(toy: LocalToy): Long

    /**
     * Matches by primary key only.
     */
    @Delete
    fun delete(toy: LocalToy)
}

/*
 * Stores the logged-in user's profile in a Room table keyed by email and reads it back through
 * UserDao. The secondary constructor turns a remote UserInfo into a row. insert() overwrites a row
 * with the same email, and deleteAll() empties the table before a different user is stored.
 */
package io.github.valladex.petadoption.room

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update
import io.github.valladex.petadoption.firebase.UserInfo

// The logged-in user; the table holds at most that one row.
@Entity(tableName = "users")
class LocalUser(
    @PrimaryKey val email: String,
    val firstName: String,
    val lastName: String,
    val phone: String,
    val location: String,
    val gender: Int,
) {
    @Ignore
    constructor(userInfo: UserInfo) : this(
        userInfo.email, userInfo.firstName, userInfo.lastName,
        userInfo.phone, userInfo.location, userInfo.gender,
    )
}

@Dao
interface UserDao {
    /**
     * Returns null when nobody is logged in, because the table is then empty.
     */
    @Query("SELECT * FROM users LIMIT 1")
    fun getUser(): LocalUser?

    @Query("SELECT email FROM users LIMIT 1")
    fun getEmail(): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: LocalUser)

    @Update
    fun update(user: LocalUser)

    @Query("DELETE FROM users")
    fun deleteAll()
}

/*
 * Keeps the app's theme and language in a Room table as one row whose id defaults to 0. Every DAO
 * read targets id 0 and returns null until the first insert().
 */
package io.github.valladex.petadoption.room

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

// The app's preferences: one row (id 0) that insert() replaces.
@Entity(tableName = "settings")
class Settings(
    val theme: Int,
    val language: String,
    @PrimaryKey val id: Int = 0,
)

@Dao
interface SettingsDao {
    @get:Query("SELECT * FROM settings WHERE id = 0")
    val settings: Settings?

    @get:Query("SELECT theme FROM settings WHERE id = 0")
    val theme: Int?

    @get:Query("SELECT language FROM settings WHERE id = 0")
    val language: String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(settings: Settings)
}

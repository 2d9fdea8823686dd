package io.github.valladex.petadoption.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [LocalUser::class, LocalToy::class, LocalPet::class, Settings::class],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun petDao(): PetDao
    abstract fun toyDao(): ToyDao
    abstract fun settingsDao(): SettingsDao

    companion object {
        private var instance: AppDatabase? = null
        private var instanceContext: Context? = null

        // Screens query during composition, so main-thread queries are allowed.
        // One database per application context (a new application, as in each Robolectric test, gets its own).
        @Synchronized
        fun getInstance(context: Context): AppDatabase {
            val app = context.applicationContext
            if (instance == null || instanceContext !== app) {
                instance = Room.databaseBuilder(app, AppDatabase::class.java, "petadoption.db")
                    .allowMainThreadQueries()
                    .build()
                instanceContext = app
            }
            return instance!!
        }
    }
}

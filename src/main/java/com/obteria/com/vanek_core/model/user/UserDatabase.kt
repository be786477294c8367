/*
 * Room database at schema version 1 exposing only the user table's DAO.
 */
package com.obteria.com.vanek_core.model.user

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [User::class], version = 1)
abstract class UserDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
}

/*
 * Room access to the user table; getAll emits the sorted list again whenever the table changes,
 * while the other calls change rows.
 */
package com.obteria.com.vanek_core.model.user

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface UserDao {
    @Query("SELECT * FROM user ORDER BY name, password, domain")
    fun getAll(): Flowable<List<User>>

    @Insert
    fun insert(user: User)

    @Delete
    fun deleteUser(user: User)

    @Query("DELETE FROM user")
    fun clearAllUsers()
}

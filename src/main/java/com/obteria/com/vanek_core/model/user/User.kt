package com.obteria.com.vanek_core.model.user

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * User entity - name, password and domain.
 */
@Entity(tableName = "user", primaryKeys = ["name", "password", "domain"])
data class User(@ColumnInfo(name = "name") val name: String,
                @ColumnInfo(name = "password") val password: String,
                @ColumnInfo(name = "domain") val domain: String)

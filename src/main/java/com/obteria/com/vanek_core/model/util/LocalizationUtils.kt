@file:JvmName("LocalizationKt")

package com.obteria.com.vanek_core.model.util

import android.content.Context
import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.fragment.app.Fragment

/**
 * The receiver is ignored. Every overload reads the same global maps; a null param leaves its
 * placeholder as it is.
 */
fun Fragment?.getLabel(key: String, vararg params: String?): String =
    Localization.get(key, *params)

fun Context?.getLabel(key: String, vararg params: String?): String =
    Localization.get(key, *params)

fun Resources?.getLabel(key: String, vararg params: String?): String =
    Localization.get(key, *params)

@Composable
fun getLabel(key: String, vararg params: String?): String =
    Localization.get(key, *params)

/**
 * Takes a string key, so lookup goes through Localization, not Android resources.
 */
@Composable
fun stringResource(key: String, vararg params: String): String =
    Localization.get(key, *params)

/*
 * A navigation menu entry holds a title, a drawable id and an enabled flag that defaults to true,
 * plus a type that pairs a numeric item id with the fragment class to open. Both the entry and its
 * type are Serializable, so they can be written with Java serialization.
 */
package com.obteria.tvfellow.utils

import com.obteria.tvfellow.epgmatrix.EpgMatrixFragment
import com.obteria.tvfellow.mycontent.MyContentFragment
import com.obteria.tvfellow.programoverview.ProgramOverviewFragment
import com.obteria.tvfellow.programoverview.RadioProgramFragment
import com.obteria.tvfellow.search.SearchFragment
import com.obteria.tvfellow.settings.SettingsFragment

import java.io.Serializable

import kotlin.reflect.KClass

class NavMenuItem(
    val type: NavMenuType,
    val title: String,
    val drawableId: Int,
    val isEnabled: Boolean = true): Serializable {

    /**
     * Item ids are distinct across entries, and HOME, VOD, PVR and SETTINGS all map to
     * SettingsFragment.
     */
    enum class NavMenuType(val itemId: Int, val className: KClass<*>): Serializable {
        HOME(99001, SettingsFragment::class),
        EPG(99002, ProgramOverviewFragment::class),
        MATRIX(99007, EpgMatrixFragment::class),
        VOD(99003, SettingsFragment::class),
        PVR(99004, SettingsFragment::class),
        SETTINGS(99005, SettingsFragment::class),
        SEARCH(99008, SearchFragment::class),
        RADIO(99009, RadioProgramFragment::class),
        MY_CONTENT(99010, MyContentFragment::class)
    }
}

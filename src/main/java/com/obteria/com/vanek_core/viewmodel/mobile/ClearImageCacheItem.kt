/*
 * Builds the settings entry for clearing the image cache, as a callable that returns a new
 * SettingItem on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ClearImageCacheItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the ACTION view type; its label key is txt_clear_shared_cache.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_clear_shared_cache),
            SettingItem.CACHE_CLEAR_ITEM_TAG,
            SettingViewType.ACTION
        )
    }
}

/*
 * Builds the settings entry for clearing the download cache, as a callable that returns a new
 * SettingItem on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ClearDownloadCacheItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the ACTION view type with the tag DOWNLOAD_CACHE_CLEAR_ITEM_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_clear_download_cache),
            SettingItem.DOWNLOAD_CACHE_CLEAR_ITEM_TAG,
            SettingViewType.ACTION
        )
    }
}

/*
 * Builds the settings entry for the privacy policy, as a callable that returns a new SettingItem
 * on each call.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class PrivacyPolicyItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type with the tag PRIVACY_POLICY_ITEM_TAG.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_menu_privacy_policy),
            SettingItem.PRIVACY_POLICY_ITEM_TAG,
            SettingViewType.MORE
        )
    }
}

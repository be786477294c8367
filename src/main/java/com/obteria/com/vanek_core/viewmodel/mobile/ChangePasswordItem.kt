/*
 * Builds the settings entry for changing the password, as a callable that returns a new
 * SettingItem on each invocation.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

internal class ChangePasswordItem(private val application: Application) : () -> SettingItem {
    override fun invoke(): SettingItem {
        // Uses the MORE view type; the label is resolved through the application context.
        return SettingItem(
            application.applicationContext.getLabel(Label.txt_password_change),
            SettingItem.CHANGE_PASSWORD_TAG,
            SettingViewType.MORE
        )
    }
}

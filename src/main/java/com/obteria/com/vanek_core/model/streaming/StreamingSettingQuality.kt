/*
 * Lists streaming quality settings with integer codes and maps each one to a localized label.
 */
package com.obteria.com.vanek_core.model.streaming

import android.content.Context

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

enum class StreamingSettingQuality(val value: Int) {
    AUTO(0), SAVE_DATA(1), NOT_SET(-1);

    /**
     * NOT_SET (-1) falls to the else branch and yields an empty string.
     */
    fun mapToString(context: Context): String = when (value) {
        AUTO.value -> context.getLabel(Label.txt_streaming_setting_video_automatic)
        SAVE_DATA.value -> context.getLabel(Label.txt_setting_mobile_network_save_data_volume)
        else -> ""
    }
}

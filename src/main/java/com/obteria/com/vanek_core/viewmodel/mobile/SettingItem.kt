/*
 * Describes one settings entry: its label, integer tag, view type, optional value and menu item,
 * enabled and active flags, and a badge count. The companion's tag constants are all distinct, so
 * code can tell entries apart by tagID.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.obteria.com.vanek_core.model.menu.MenuItem

data class SettingItem(
    val name: String,
    val tagID: Int,
    val type: SettingViewType,
    var value: Any? = null,
    var isEnabled: Boolean = true,
    var isActive: Boolean = true,
    var badgeValue: MutableState<Int> = mutableStateOf(0),
    var menuItem: MenuItem? = null
) {
    companion object{
        /**
         * Unlike the other tags, this falls outside the 9xx range.
         */
        val LOGOUT_ITEM_ID = 11334
        val INFO_ITEM_TAG = 901
        val CHANNEL_ORDER_TV_ITEM_TAG = 911
        val CHANNEL_ORDER_RADIO_ITEM_TAG = 912
        val CHANNEL_RESET_SORTING = 913
        val STREAMING_ITEM_TAG = 921
        val MOBILE_STREAM_QUALITY_TAG = 922
        val WIFI_STREAM_QUALITY_TAG = 923
        val CACHE_CLEAR_ITEM_TAG = 931
        val LICENSE_ITEM_TAG = 941
        val IMPRINT_ITEM_TAG = 981
        val PRIVACY_POLICY_ITEM_TAG = 982
        val REPLAY_ACTIVATION_ITEM_TAG = 951
        val VIDEO_ANALYTICS_ITEM_TAG = 961
        val ENABLE_PIP_MODE_ITEM_TAG = 971
        val PARENTAL_CONTROL_ITEM_TAG = 991
        val CHANGE_PARENTAL_PIN_TAG = 992
        val CHANGE_PIN_TAG = 993
        val CHANGE_ADULT_PIN_TAG = 994
        val CHANGE_PASSWORD_TAG = 999
        val RECORDER_ITEM_TAG = 955
        val MESSAGING_ITEM_TAG = 956
        val SDFALLBACK_ITEM_TAG = 957
        val TUNNELING_MODE = 996
        val WEBVIEW_ITEM_TAG = 995
        val DOWNLOAD_CACHE_CLEAR_ITEM_TAG = 997
        val ALLOW_DOWNLOAD_WITHOUT_WLAN = 998
    }
}

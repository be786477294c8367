/*
 * Names the channel sources an Epg widget can use; each value equals its constant name.
 */
package com.obteria.com.vanek_core.model.menu

enum class EEpgWidgetChannelSource(val value : String) {
    Active("Active"),
    Tv("Tv"),
    Radio("Radio"),
}

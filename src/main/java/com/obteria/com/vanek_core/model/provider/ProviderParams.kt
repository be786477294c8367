/*
 * Holds provider-wide settings read from JSON: unknown keys are ignored and every property is
 * written even when null. Nested sections are optional, but Kotlin defaults give widgetSettings,
 * radio and coverflow fresh instances instead of null. The raw sdFallback text is turned into
 * sdFallbackValue once, when the object is built.
 */
package com.obteria.com.vanek_core.model.provider

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ProviderParams(
    val logo: String? = null,
    val background: String? = null,
    val chromecastAppId: String? = null,
    val tvGuide: TvGuideParams? = null,
    val mobileLaunchScreenLogo: String? = null,
    val lcnCustomOrder: Boolean = false,
    val drmServer: String? = null,
    val detailScreen: DetailScreenParams? = null,
    val mobileConnect: MobileConnect? = null,
    val startScreen: StartScreen? = null,
    val common: Common? = null,
    val panel: Panel? = null,
    val screen: Screen? = null,
    val widgetSettings: WidgetSettings? = WidgetSettings(),
    val useMenuBarV2: Boolean = false,
    val supportsOpenChannel: Boolean = false,
    val radio: Radio? = Radio(),
    val coverflow: Coverflow? = Coverflow(),
    val selectNearestMenuItem: Boolean = false,
    val hasMessaging: Boolean = false,
    val supportsChannelSortingReset: Boolean? = null,
    var sdFallback: String? = null,
    val sdFallbackActive: Boolean? = null,
    val showEmissionRightIcons: Boolean = true,
    val privacyURL: String? = null,
    val baseSettings: BaseSettings? = null,
    val inhomeCheckRequired: Boolean? = null,
    val inhomeInfoUpdateIntervalSec: Long? = null, // field in seconds
) {
    /**
     * Computed only at construction, so later assigning the mutable sdFallback does not change
     * this value; copy() builds a new object and does recompute it.
     */
    val sdFallbackValue =
        if (sdFallback == "yes") {
            SDFallbackValue.YES
        } else if (sdFallback == "ask") {
            SDFallbackValue.ASK
        } else {
            // Matching is exact and case-sensitive, so null, "no" or "Yes" all give null.
            null
        }
}

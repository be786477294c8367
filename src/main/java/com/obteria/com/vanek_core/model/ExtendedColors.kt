/*
 * Converts hex colour strings to Android colour ints and groups the per-screen colour settings
 * into one object. parseToColor is the strict converter and throws on bad input. tryParseToColor
 * is the tolerant converter: it logs the failure and returns null. ExtendedColors gathers one
 * colour set per screen or component, each with a default instance, and EpgItemDetails is one of
 * these sets.
 */
package com.obteria.com.vanek_core.model

import android.graphics.Color
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import timber.log.Timber

/**
 * An empty string yields Color.TRANSPARENT without parsing. Otherwise every "0x" (in any case) is
 * replaced by "#", or "#" is prefixed when there is none, so "0xAABBCCDD" and "AABBCCDD" both
 * become "#AABBCCDD". Color.parseColor then throws IllegalArgumentException for anything it cannot
 * read, and that exception reaches the caller.
 */
fun String.parseToColor(): Int =
    if (this.isEmpty()) Color.TRANSPARENT
    else (if (this.contains("0x", ignoreCase = true)) this.replace("0x", "#", ignoreCase = true) else "#$this")
        .let(Color::parseColor)

/**
 * Same conversion as parseToColor, but a failure gives null instead of an exception. There is no
 * empty-string shortcut, so an empty input becomes "#" and ends in the catch.
 */
internal fun String.tryParseToColor(): Int? {
    // A "#" is always added or substituted, so colour names such as "red" turn into "#red" and
    // fail to parse.
    val colorString = if (this.contains("0x", ignoreCase = true)) this.replace("0x", "#", ignoreCase = true) else "#$this"
    return try {
        Color.parseColor(colorString)
    } catch (e: Throwable) {
        // Any Throwable is caught here, not only parse errors, so the caller sees null for every
        // failure.
        Timber.e("Caught an Error: $e")
        null
    }
}

/**
 * Every section has a default, so a no-argument instance supplies colours for all screens. Only
 * contextMenuFirstScreenApps is nullable, and callers must handle null for it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.ALWAYS)
data class ExtendedColors(
    val epgDetailView: EpgDetailViewColors = EpgDetailViewColors(),
    val selfServiceOptionDetailView: SelfServiceOptionDetailViewColors = SelfServiceOptionDetailViewColors(),
    val vodDetailView: VodDetailViewColors = VodDetailViewColors(),
    val commonSettings: GeneralSettingsColors = GeneralSettingsColors(),
    val commonSettingsV2: CommonSettingsColorsV2 = CommonSettingsColorsV2(),
    val channelSorting: ChannelSortingColors = ChannelSortingColors(),
    val channelSortingV2: ChannelSortingColorsV2 = ChannelSortingColorsV2(),
    val parentalControlSettings: ParentalControlSettings = ParentalControlSettings(),
    val parentalControlSettingsV2: ParentalControlSettingsV2 = ParentalControlSettingsV2(),
    val instantSearch: SearchColors = SearchColors(),
    val instantSearchV2: SearchColorsV2 = SearchColorsV2(),
    val mobileConnect: MobileConnectColors = MobileConnectColors(),
    val stream: StreamColors = StreamColors(),
    val streamV2: StreamColorsV2 = StreamColorsV2(),
    val panelMessageBox: MessageBoxColors = MessageBoxColors(),
    val screenMessageBox: MessageBoxColors = MessageBoxColors(),
    val messageBoxV2: MessageBoxColorsV2 = MessageBoxColorsV2(),
    val tvGuide: TvGuideColors = TvGuideColors(),
    val recorder: RecorderColors = RecorderColors(),
    val radio: RadioScreenColors = RadioScreenColors(),
    val radioV2: RadioScreenColorsV2 = RadioScreenColorsV2(),
    val zapper: ZapperColors = ZapperColors(),
    val zapperV2: ZapperColorsV2 = ZapperColorsV2(),
    val contextMenu: ContextMenuColors = ContextMenuColors(),
    val epgItemDetails: EpgItemDetails = EpgItemDetails(),
    val programList: ProgramListColors = ProgramListColors(),
    val programListV2Colors: ProgramListColorsV2 = ProgramListColorsV2(),
    val channelList: ChannelListColors = ChannelListColors(),
    val channelListV2: ChannelListColorsV2 = ChannelListColorsV2(),
    val streamZapper: StreamZapperColors = StreamZapperColors(),
    val channelInfoBox: ChannelInfoBoxColors = ChannelInfoBoxColors(),
    val replayActivationScreen: ReplayActivationColors = ReplayActivationColors(),
    val streamMenu: StreamMenuColors = StreamMenuColors(),
    val directChannelNumberInput: DirectChannelNumberInputColors = DirectChannelNumberInputColors(),
    val directChannelNumberInputV2: DirectChannelNumberInputColorsV2 = DirectChannelNumberInputColorsV2(),
    val defaultScreenHeader: DefaultScreenHeaderColors = DefaultScreenHeaderColors(),
    val contextMenuFirstScreenApps: ContextMenuFirstScreenApps? = ContextMenuFirstScreenApps(),
    val startScreen: StartScreenColors = StartScreenColors(),
    val widget: WidgetColors = WidgetColors(),
    val coverFlowCover: CoverFlowCoverColors = CoverFlowCoverColors(),
    val recordingCoverFlow: RecordingCoverFlowColors = RecordingCoverFlowColors(),
    val license: LicenseColors = LicenseColors(),
    val securitySettingsV2: SecuritySettingsV2Colors = SecuritySettingsV2Colors(),
    val messageInbox: MessageInboxColors = MessageInboxColors(),
    val messageView: MessageViewColors = MessageViewColors(),
    val mobileConnectV2: MobileConnectColorsV2 = MobileConnectColorsV2(),
    val vodSeriesCoverFlow: VodSeriesCoverFlowColors = VodSeriesCoverFlowColors(),
    val myContentScreen: MyContentScreenColors = MyContentScreenColors(),
    val vodScreen: VodScreenColors = VodScreenColors(),
    val multiroomCoverFlow: MultiroomCoverFlowColors = MultiroomCoverFlowColors(),
    val watchlistCoverFlow: WatchlistCoverFlowColors = WatchlistCoverFlowColors(),
    val vodCoverFlow: VodCoverFlowColors = VodCoverFlowColors(),
)

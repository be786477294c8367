/*
 * Maps numeric menu action codes to named actions, and looks them up either by code or by name
 * with case ignored.
 */
package com.obteria.com.vanek_core.model.menu

/**
 * The codes are not contiguous and do not follow declaration order: 53, 54, 73 and 76 are unused,
 * and OpenSeriesRecordings (66) sits between 51 and 52, so never derive a code from an ordinal.
 */
enum class ActionType(val value: Int) {
    NotSet(0),
    StartTV(1),
    StartVOD(2),
    StartDigitalSignage(3),
    OpenTvGuide(50),
    OpenRecordings(51),
    OpenSeriesRecordings(66),
    OpenScheduledRecordings(52),
    OpenVodDetails(55),
    OpenEpgDetails(56),
    OpenMobile(57),
    OpenTvChannelSorting(58),
    OpenRadio(59),
    OpenAudioSettings(60),
    OpenSecuriySettings(61),
    OpenGeneralSettings(62),
    OpenSearch(63),
    OpenHdmiSwitch(64),
    OpenLanguageSelection(65),
    OpenBluetoothPairingScreen(67),
    OpenDigitalSignageCoverflow(68),
    OpenSelfserviceAvailableOptions(69),
    OpenSelfserviceBookedOptions(70),
    OpenPowersafemodeSettings(71),
    OpenRadioChannelSorting(72),
    OpenParentalControlSetting(74),
    OpenTvFormatSettings(75),
    OpenActivationSettings(77),
    OpenFavorites(78),
    OpenTvChannelLists(79),
    OpenRadioChannelLists(80),
    OpenChannel(81),
    OpenMenu(82),
    OpenGenreVodCoverflow(100),
    OpenSubsetVodCoverflow(101),
    OpenAdultVodCoverflow(102),
    OpenLocalVod(103),
    OpenBrowser(104),
    OpenSelfserviceOption(105),
    OpenLicenses(106),
    Logout(107),
    OpenMessageInbox(118),
    OpenWatchlistCoverflow(119),
    OpenMultiroomCoverflow(120),
    OpenWebView(123),
    OpenVod(126),
    OpenMyContent(129),
    Finish(199),
    OpenRecommendation(1000),
    OpenMovieIdsCoverflow(1001),
    OpenVodBanner(1002),
    OpenPvrListWidget(1003);

    companion object {
        /**
         * Scans entries in order and returns the one with this code, or null; the codes are
         * unique, so from(55) gives OpenVodDetails and from(53) gives null.
         */
        fun from(findValue: Int): ActionType? = entries.firstOrNull{ it.value == findValue }
        /**
         * Compares the text with constant names, not codes, so "logout" gives Logout; the text
         * must spell the name exactly as declared, or the result is null.
         */
        fun from(actionType: String) : ActionType? = entries.firstOrNull{ it.name.contentEquals(actionType, ignoreCase = true) }
    }
}

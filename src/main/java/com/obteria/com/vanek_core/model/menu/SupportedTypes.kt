/*
 * Builds the lists of menu action and widget type codes that a client accepts, from a fixed base
 * set plus entries switched on by capability flags. The flags are read only in init, which appends
 * the optional codes to the mutable lists and then copies both into the public arrays.
 */
package com.obteria.com.vanek_core.model.menu

data class SupportedTypes(
  private val supportsOpenChannel :Boolean = false,
  private val supportsOpenActivationSettings :Boolean = true,
  private val supportsWatchlist :Boolean = false,
  private val supportsMultiroom :Boolean = false,
) {

  var actionTypes : Array<Int>
  var widgetTypes : Array<Int>

  /**
   * Base set of 29 action codes, present whatever the flags; it must be declared above init, since
   * property initializers and init run in source order.
   */
  private val actionTypesList = mutableListOf<Int>(
    ActionType.StartTV.value,
    ActionType.OpenEpgDetails.value,
    ActionType.OpenMobile.value,
    ActionType.OpenGeneralSettings.value,
    ActionType.OpenLicenses.value,
    ActionType.OpenTvChannelSorting.value,
    ActionType.OpenRadioChannelSorting.value,
    ActionType.OpenSearch.value,
    ActionType.OpenRadio.value,
    ActionType.OpenTvGuide.value,
    ActionType.OpenRecordings.value,
    ActionType.OpenSeriesRecordings.value,
    ActionType.OpenScheduledRecordings.value,
    ActionType.OpenParentalControlSetting.value,
    ActionType.OpenSecuriySettings.value,
    ActionType.OpenMenu.value,
    ActionType.OpenMessageInbox.value,
    ActionType.Logout.value,
    ActionType.OpenPowersafemodeSettings.value,
    ActionType.NotSet.value,
    ActionType.OpenWebView.value,
    ActionType.OpenMovieIdsCoverflow.value,
    ActionType.OpenVodDetails.value,
    ActionType.OpenVodBanner.value,
    ActionType.OpenPvrListWidget.value,
    ActionType.OpenSubsetVodCoverflow.value,
    ActionType.OpenGenreVodCoverflow.value,
    ActionType.OpenVod.value,
    ActionType.OpenMyContent.value,
  )

  /**
   * Base set of nine widget codes; BookmarkWidget is the only one init may add.
   */
  private val widgetTypesList = mutableListOf<Int>(
    EWidgetType.None.value,
    EWidgetType.EpgWidget.value,
    EWidgetType.PictureWidget.value,
    EWidgetType.PvrSpaceWidget.value,
    EWidgetType.PvrWidget.value,
    EWidgetType.VodPictureWidget.value,
    EWidgetType.VodBannerSubsetWidget.value,
    EWidgetType.VodBannerGenreWidget.value,
    EWidgetType.MessageWidget.value,
  )

  init {
    actionTypes = arrayOf()
    widgetTypes = arrayOf()

    if (supportsOpenChannel) {
      actionTypesList.add(ActionType.OpenChannel.value)
    }

    // This flag is on by default, so SupportedTypes() yields 30 action codes and 9 widget codes.
    if (supportsOpenActivationSettings) {
      actionTypesList.add(ActionType.OpenActivationSettings.value)
    }

    if (supportsMultiroom) {
      actionTypesList.add(ActionType.OpenMultiroomCoverflow.value)
    }

    if (supportsWatchlist) {
      actionTypesList.add(ActionType.OpenWatchlistCoverflow.value)
    }

    // Either bookmark source enables the single bookmark widget; for example, supportsWatchlist
    // alone gives 31 actions (base, activation settings, watchlist) and 10 widgets.
    if (supportsMultiroom || supportsWatchlist) {
      widgetTypesList.add(EWidgetType.BookmarkWidget.value)
    }

    // The arrays are snapshots taken once; the lists stay private, and data-class equality
    // compares only the four flags.
    actionTypes = actionTypesList.toTypedArray()
    widgetTypes = widgetTypesList.toTypedArray()
  }
}

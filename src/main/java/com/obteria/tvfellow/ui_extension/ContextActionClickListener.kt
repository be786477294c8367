/*
 * Declares one callback per context action. Most take the clicked view, and one takes an add flag;
 * extending Serializable lets an implementation be stored in a Bundle.
 */
package com.obteria.tvfellow.ui_extension

import android.view.View

import java.io.Serializable

interface ContextActionClickListener: Serializable {
    fun watchClicked(view: View?)
    fun resumeClicked(view: View?)
    fun detailsClicked(view: View?)
    fun recordClicked(view: View?)
    fun seriesRecordClicked(view: View?)
    fun deleteClicked(view: View?)
    fun watchTrailerClicked()
    fun removeFromWatchlistClicked()
    fun bookmarkClicked(add: Boolean)
    fun watchChannelClicked(view: View?)
    fun startDownloadClicked()
    fun deleteDownloadClicked()
    fun deleteSeriesJob(view: View?)
    fun abortDownloadClicked()
}

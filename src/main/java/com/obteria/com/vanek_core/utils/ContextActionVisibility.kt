/*
 * Decides which context-menu buttons and texts are visible, returning View.VISIBLE or View.GONE.
 * One of three constructors fixes the subject (a movie, an EPG program entry or a recording), and
 * the other fields keep their defaults. Most methods branch on which subject is set, often
 * checking the movie first, then combine caller flags with Util permission checks on channel,
 * device type and context. channelNoPermissionsTextVisibility calls seven other methods and shows
 * its text only when all of them return GONE.
 */
package com.obteria.com.vanek_core.utils

import android.content.Context
import android.view.View
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.rights.DeviceType

class ContextActionVisibility {
    /**
     * Only the program and recording constructors set this. With a movie, every method returns
     * before any Util call that reads it.
     */
    private lateinit var context: Context
    private var programEntry: ProgramEntry.Epg? = null
    private var programNow: ProgramEntry.Epg? = null
    private var channelData: ChannelData? = null
    private var deviceType: DeviceType = DeviceType.MobileOtt
    /**
     * These nullable flags are compared with == true, so null (never set by the movie constructor)
     * hides their buttons.
     */
    private var showWatch: Boolean? = null
    private var showWatchChannel: Boolean? = null
    private var showRecord: Boolean? = null
    private var showDetails: Boolean? = null
    /**
     * Only the recording constructor can set this to true.
     */
    private var showDeleteSeriesRecording = false
    private var watchedSeconds: Int? = null
    private var recording: Recording? = null
    private var recordingSeries: RecordingSeries? = null
    private var showDeleteSeriesRecordingJob: Boolean? = null
    private var movie: Movie? = null
    private var isBookmarked: Boolean? = null
    private var showDeleteFromMultiRoom: Boolean = false
    private var isDownloadInProgress: Boolean = false
    private var isCurrentlyStreaming: Boolean = false

    /**
     * isBookmarked comes from the movie itself, which drives the add and remove bookmark buttons.
     */
    constructor(
        movie: Movie,
        showDeleteFromMultiRoom: Boolean = false,
        showDetails: Boolean = false,
        isDownloadInProgress: Boolean = false,
        isCurrentlyStreaming: Boolean = false
    ) {
        this.movie = movie
        isBookmarked = movie.bookmarked
        this.showDeleteFromMultiRoom = showDeleteFromMultiRoom
        this.showDetails = showDetails
        this.isDownloadInProgress = isDownloadInProgress
        this.isCurrentlyStreaming = isCurrentlyStreaming
    }

    /**
     * isBookmarked defaults to null here, which hides both bookmark buttons unless the caller
     * passes a value.
     */
    constructor(
        programEntry: ProgramEntry.Epg?,
        programNow: ProgramEntry.Epg?,
        channelData: ChannelData?,
        deviceType: DeviceType,
        showWatch: Boolean = true,
        showWatchChannel: Boolean = true,
        showRecord: Boolean = true,
        showDetails: Boolean = true,
        isBookmarked: Boolean? = null,
        showDeleteFromMultiRoom: Boolean = false,
        watchedSeconds: Int? = null,
        context: Context
    ) {
        this.programEntry = programEntry
        this.programNow = programNow
        this.channelData = channelData
        this.deviceType = deviceType
        this.showWatch = showWatch
        this.showWatchChannel = showWatchChannel
        this.showRecord = showRecord
        this.showDetails = showDetails
        this.isBookmarked = isBookmarked
        this.showDeleteFromMultiRoom = showDeleteFromMultiRoom
        this.watchedSeconds = watchedSeconds
        this.context = context
    }

    /**
     * isBookmarked is never set here and stays null, so neither bookmark button appears for
     * recordings.
     */
    constructor(
        recording: Recording?,
        recordingSeries: RecordingSeries? = null,
        channelData: ChannelData?,
        deviceType: DeviceType,
        showWatch: Boolean = true,
        showWatchChannel: Boolean = true,
        showRecord: Boolean = true,
        showDetails: Boolean = true,
        showDeleteSeriesRecordingJob: Boolean? = null,
        showDeleteFromMultiRoom: Boolean = false,
        showDeleteSeriesRecording: Boolean = false,
        watchedSeconds: Int? = null,
        context: Context
    ) {
        this.recording = recording
        this.recordingSeries = recordingSeries
        this.channelData = channelData
        this.deviceType = deviceType
        this.showWatch = showWatch
        this.showWatchChannel = showWatchChannel
        this.showRecord = showRecord
        this.showDetails = showDetails
        this.showDeleteSeriesRecordingJob = showDeleteSeriesRecordingJob
        this.showDeleteFromMultiRoom = showDeleteFromMultiRoom
        this.showDeleteSeriesRecording = showDeleteSeriesRecording
        this.watchedSeconds = watchedSeconds
        this.context = context
    }

    fun recordButtonVisibility(): Int {
        if (movie != null) {
            return View.GONE
        }

        // RecordingType None means nothing is scheduled yet. A program already recorded as Series
        // fails here and shows the delete button instead.
        if (recording == null && programEntry != null &&
            programEntry!!.recordingType == ProgramEntry.Epg.RecordingType.None &&
            (Util.isProgramRecordingAllowed(channelData, programEntry, deviceType, context) && showRecord == true)
        ) {
            return View.VISIBLE
        }

        return View.GONE
    }

    fun recordingSeriesButtonVisibility(): Int {
        if (movie != null) {
            return View.GONE
        }

        if (recording == null && programEntry != null &&
            programEntry!!.recordingType == ProgramEntry.Epg.RecordingType.None &&
            (Util.isProgramSeriesRecordingAllowed(channelData, programEntry, deviceType, context) && showRecord == true)
        ) {
            // Beyond the single-record conditions, the program must also belong to a series.
            return if (programEntry?.series != null) View.VISIBLE else View.GONE
        }

        return View.GONE
    }

    fun detailsButtonVisibility(): Int {
        // showDetails alone is not enough: some subject must be set. A recording instance built
        // with a null recording stays hidden.
        return if ((programEntry != null && showDetails == true) ||
            (recording != null && showDetails == true) ||
            (movie != null && showDetails == true)) View.VISIBLE else View.GONE
    }

    fun deleteButtonVisibility(): Int {
        if (movie != null) {
            return View.GONE
        }

        // With a program entry, the button shows for any recording type other than None. Otherwise
        // it shows whenever a recording is set. Example: program with type Series gives VISIBLE.
        return if (if (programEntry != null) programEntry!!.recordingType != ProgramEntry.Epg.RecordingType.None else recording != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun deleteSeriesJobButtonVisibility(): Int {
        if (movie != null) {
            return View.GONE
        }

        // For a program, the series must be both of type Series and an active schedule.
        if (programEntry != null &&
            programEntry!!.recordingType == ProgramEntry.Epg.RecordingType.Series &&
            programEntry!!.isActiveSeriesSchedule) {
            return View.VISIBLE
        }

        if (recording != null) {
            // The series state is read here, but only the explicit flag decides the visibility
            if (!recording!!.isSeriesRecordingActive() &&
                recording!!.recordingType == ProgramEntry.Epg.RecordingType.Series) {
                recording!!.isActiveSeriesSchedule
            }
            if (showDeleteSeriesRecordingJob == true) {
                return View.VISIBLE
            }
        }

        return View.GONE
    }

    fun watchButtonVisibility(): Int {
        if (movie != null) {
            // Movies need an owned product, no parental lock, no series, and no running download.
            return if (movie!!.anyProductOwned && !movie!!.parentalControlLocked &&
                !movie!!.isSeries() && !isDownloadInProgress) View.VISIBLE else View.GONE
        }

        // Recording instances never set programEntry, so a null recording falls through both
        // branches to GONE.
        if (recording != null && Util.isWatchingAllowed(channelData, recording!!, deviceType, context) && showWatch == true) {
            return View.VISIBLE
        }

        // Either time-shift viewing or instant restart permission is enough.
        if (showWatch == true && programEntry != null && (
                    Util.isWatchingTimeShiftAllowed(channelData, programEntry, deviceType, context) ||
                    Util.isInstantRestartAllowed(channelData, programEntry, deviceType, context)
                )) {
            return View.VISIBLE
        }

        return View.GONE
    }

    fun watchTrailerButtonVisibility(): Int {
        return if (movie != null &&
            movie!!.trailer?.owned == true && !movie!!.parentalControlLocked) View.VISIBLE else View.GONE
    }

    fun watchChannelButtonVisibility(): Int {
        if (movie != null) {
            return View.GONE
        }

        // The live check prefers the currently running program and falls back to the given entry
        // when programNow is null.
        if (recording == null && Util.isWatchingLiveAllowed(
                channelData,
                programNow ?: programEntry,
                deviceType,
                context
            ) && showWatchChannel == true
        ) {
            return View.VISIBLE
        }

        return View.GONE
    }

    fun resumeButtonVisibility(): Int {
        if (recording != null) {
             // A series with a non-empty continueAt shows resume even without watch permission.
             // Example: watchedSeconds 0 and an empty continueAt gives GONE.
             return if ((Util.isWatchingAllowed(channelData,
                    recording!!, deviceType, context) && (watchedSeconds != null && watchedSeconds!! > 0)) ||
                    (recordingSeries?.continueAt?.isEmpty() == false)) View.VISIBLE else View.GONE
        }

        if (programEntry != null) {
            return if ((Util.isWatchingTimeShiftAllowed(channelData,
                    programEntry, deviceType, context) && (watchedSeconds != null && watchedSeconds!! > 0))) View.VISIBLE else View.GONE
        }

        // Also reached when no subject is set; a null movie then gives GONE.
        return if (movie?.watchedSeconds != null && movie!!.watchedSeconds > 0 && !isDownloadInProgress)
            View.VISIBLE else View.GONE
    }

    fun addBookmarkButtonVisibility(): Int {
        // Checking == false keeps a null isBookmarked from showing either bookmark button.
        return if (isBookmarked == false) View.VISIBLE else View.GONE
    }

    fun removeBookmarkButtonVisibility(): Int {
        return if (isBookmarked == true) View.VISIBLE else View.GONE
    }

    fun startDownloadButtonVisibility(): Int {
        // Hidden while streaming, while a download runs, or once a completed download exists; the
        // delete-download button covers that last case.
        return if (movie != null && movie!!.anyProductDownloadable && !movie!!.getHasCompletedDownload() &&
            !isDownloadInProgress && !movie!!.isSeries() && !isCurrentlyStreaming && !movie!!.parentalControlLocked) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun deleteDownloadButtonVisibility(): Int {
        return if (movie != null && movie!!.getHasCompletedDownload()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun channelNoPermissionsTextVisibility(): Int {
        // Bookmark, trailer, download and multi-room buttons are ignored here. The text appears
        // only when none of these seven actions are offered.
        return if (recordButtonVisibility() == View.GONE &&
            recordingSeriesButtonVisibility() == View.GONE &&
            detailsButtonVisibility() == View.GONE &&
            deleteButtonVisibility() == View.GONE &&
            watchButtonVisibility() == View.GONE &&
            watchChannelButtonVisibility() == View.GONE &&
            resumeButtonVisibility() == View.GONE) View.VISIBLE else View.GONE
    }

    fun abortDownloadButtonVisibility(): Int {
        // Unlike start-download, this ignores ownership and lock state.
        return if (movie != null && isDownloadInProgress) View.VISIBLE else View.GONE
    }

    fun deleteSeriesRecordingButtonVisibility(): Int {
        // Needs no movie and no program entry, so in practice it shows only for recording
        // instances with the flag set.
        return if (movie == null && programEntry == null && showDeleteSeriesRecording) View.VISIBLE else View.GONE
    }

    fun removeFromMultiRoomButtonVisibility(): Int {
        // Depends only on the caller's flag, whatever the subject.
        return if (showDeleteFromMultiRoom) View.VISIBLE else View.GONE
    }
}

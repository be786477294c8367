/*
 * Builds bottom context menu requests and forwards recording actions. Each showBottomContextMenu
 * overload wraps its item in the matching ContextMenuType subclass and posts it to
 * bottomContextMenuEvent for a UI to observe. The add and delete methods pass the chosen item to
 * the matching RecordingRepository call. When no repository was given, those methods do nothing.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.utils.SingleLiveEvent

open class BottomContextViewModel(
    application: Application,
    val recordingRepository: RecordingRepository? = null
) :
    AndroidViewModel(application) {

    /**
     * Every overload uses postValue rather than setValue, so callers may post from any thread.
     */
    val bottomContextMenuEvent = SingleLiveEvent<ContextMenuType>()

    /**
     * A null programEntry or channel is passed through unchanged, so observers of ProgramType must
     * handle nulls.
     */
    fun showBottomContextMenu(
        programEntry: ProgramEntry?,
        channel: ChannelData?,
        showDeleteFromMultiRoom: Boolean = false
    ) {
        bottomContextMenuEvent.postValue(
            ContextMenuType.ProgramType(
                programEntry,
                channel,
                showDeleteFromMultiRoom
            )
        )
    }

    fun showBottomContextMenu(
        recording: Recording,
        channel: ChannelData?,
        showDeleteFromMultiRoom: Boolean = false
    ) {
        bottomContextMenuEvent.postValue(
            ContextMenuType.RecordingType(
                recording,
                channel,
                showDeleteFromMultiRoom
            )
        )
    }

    /**
     * Episodes and movies carry no channel, unlike program and recording menus.
     */
    fun showBottomContextMenu(episode: Episode, showDeleteFromMultiRoom: Boolean = false) {
        bottomContextMenuEvent.postValue(
            ContextMenuType.EpisodeType(
                episode,
                showDeleteFromMultiRoom
            )
        )
    }

    fun showBottomContextMenu(movie: Movie, showDeleteFromMultiRoom: Boolean = false) {
        bottomContextMenuEvent.postValue(
            ContextMenuType.MovieType(
                movie,
                showDeleteFromMultiRoom
            )
        )
    }

    /**
     * Series menus take no showDeleteFromMultiRoom flag because PvrSeriesType has no such field.
     */
    fun showBottomContextMenu(series: RecordingSeries, channel: ChannelData?) {
        bottomContextMenuEvent.postValue(ContextMenuType.PvrSeriesType(series, channel))
    }

    fun addRecording(channel: ChannelData, entry: ProgramEntry.Epg) {
        recordingRepository?.pushMessageBoxAddRecording(channel, entry)
    }

    fun addSeriesRecording(channel: ChannelData, entry: ProgramEntry.Epg) {
        recordingRepository?.pushMessageBoxSeriesEpisode(channel, entry)
    }

    fun deleteRecording(recording: Recording) {
        recordingRepository?.pushMessageBoxDeleteRecording(recording)
    }

    /**
     * This overload deletes by guide entry rather than by a Recording object, and calls the
     * repository's overload of the same name.
     */
    fun deleteRecording(entry: ProgramEntry.Epg) {
        recordingRepository?.pushMessageBoxDeleteRecording(entry)
    }

    /**
     * The class is sealed, so a when over the event can cover all five cases without an else
     * branch.
     */
    sealed class ContextMenuType {
        data class ProgramType(
            val programEntry: ProgramEntry?,
            val channel: ChannelData?,
            val showDeleteFromMultiRoom: Boolean = false
        ) : ContextMenuType()

        /**
         * recording is nullable here, but the overload that posts RecordingType only passes a
         * non-null Recording.
         */
        data class RecordingType(
            val recording: Recording?,
            val channel: ChannelData?,
            val showDeleteFromMultiRoom: Boolean = false
        ) :
            ContextMenuType()

        data class PvrSeriesType(val series: RecordingSeries, val channel: ChannelData?) :
            ContextMenuType()

        data class MovieType(
            val movie: Movie,
            val showDeleteFromMultiRoom: Boolean = false
        ) : ContextMenuType()

        data class EpisodeType(
            val episode: Episode,
            val showDeleteFromMultiRoom: Boolean = false
        ) : ContextMenuType()
    }

}

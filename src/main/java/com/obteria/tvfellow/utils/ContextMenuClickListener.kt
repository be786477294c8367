/*
 * Routes each action of a bottom-sheet context menu to a view model call, a stream request or a
 * detail screen, picking the behaviour by which ContextMenuType case the menu was opened for.
 * Every handler branches with a when over that case, reads the item and channel it carries, and
 * reaches view models and stream helpers through baseFragment. Most handlers then dismiss the
 * dialog held in the shared Ref.ObjectRef; deleteSeriesJob and watchTrailerClicked leave it open.
 * Series recording and delete forward the click to the optional callBackListener first, while
 * bookmark and watchlist actions pass that listener on to their action objects. Several pairs of
 * action and case do nothing or only log an error.
 */
package com.obteria.tvfellow.utils

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.movie.VodEventType
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.recording.RecordingDetailFragment
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.vod.VodDetailFragment
import com.obteria.tvfellow.vod.VodSeriesDetailFragment
import com.obteria.tvfellow.vod.download.VodDownloadSeriesDetailFragment

import io.reactivex.rxkotlin.addTo

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * The dialog arrives in a Ref.ObjectRef, a mutable holder read at click time, so the sheet can be
 * stored in it after this listener is built; while element is still null every dismiss call below
 * does nothing.
 */
class ContextMenuClickListener(
    private val callBackListener: ContextActionClickListener?,
    private val contextMenuType: BottomContextViewModel.ContextMenuType,
    private val contextActionDialog: Ref.ObjectRef<BottomSheetDialogFragment>,
    private val baseFragment: BaseFragment) : ContextActionClickListener {


    /**
     * Records the whole series through bottomContextViewModel.addSeriesRecording, but only when
     * both the item and its channel are present.
     */
    override fun seriesRecordClicked(view: View?) {
        // The outer listener always gets a null view here, whatever view was clicked, and it is
        // told before any recording is attempted.
        callBackListener?.seriesRecordClicked(null)

        when (contextMenuType) {

            is BottomContextViewModel.ContextMenuType.RecordingType -> {

                // RecordingType needs both the recording and the channel; if either is null the
                // click only closes the sheet.
                contextMenuType.recording?.let { item ->

                    contextMenuType.channel?.let {
                        baseFragment.bottomContextViewModel.addSeriesRecording(it, item as ProgramEntry.Epg)

                    }
                }
            }
            is BottomContextViewModel.ContextMenuType.ProgramType -> {

                // ProgramType records only when the entry has an epg part and a channel; an entry
                // whose epg is null falls through to the dismissal.
                contextMenuType.programEntry?.epg?.let { item ->

                    contextMenuType.channel?.let {
                        baseFragment.bottomContextViewModel.addSeriesRecording(it, item)

                    }
                }
            }
            is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
                // PvrSeriesType only logs an error, and EpisodeType and MovieType are ignored
                // without a log.
                Timber.e("TODO - implement PvrSeriesType")
            }
            is BottomContextViewModel.ContextMenuType.EpisodeType,
            is BottomContextViewModel.ContextMenuType.MovieType -> {
            }
        }
        // Runs for every case, so the sheet closes even when nothing was recorded.
        contextActionDialog.element?.dismiss()
    }


    /**
     * For episodes and movies, add decides between addBookmark and removeBookmark; for programs,
     * add is only handed to the action object and the direction comes from the current bookmark
     * state instead.
     */
    override fun bookmarkClicked(add: Boolean) {

        when (contextMenuType) {

            is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
                Timber.e("TODO - implement PvrSeriesType")
            }
            is BottomContextViewModel.ContextMenuType.EpisodeType -> {

                // Each view model call gets its own action object carrying the fragment, the add
                // flag, the menu case and the outer listener, alongside the episode itself.
                contextMenuType.episode.let { episode ->

                    if (add) {

                        baseFragment.movieViewModel.addBookmark(episode, 
                            EpisodeBookmarkAction1(fragment = baseFragment, add = add, contextMenuType = contextMenuType, callBackListener = callBackListener)

                        )
                    } else {

                        baseFragment.movieViewModel.removeBookmark(episode, 
                            EpisodeBookmarkAction2(fragment = baseFragment, add = add, contextMenuType = contextMenuType, callBackListener = callBackListener)

                        )
                    }
                }
            }
            is BottomContextViewModel.ContextMenuType.MovieType -> {

                // Movies follow the same pattern as episodes, with movie-specific action objects
                // passed to the same movieViewModel methods.
                contextMenuType.movie.let { movie ->

                    if (add) {

                        baseFragment.movieViewModel.addBookmark(movie, 
                            MovieBookmarkAction1(fragment = baseFragment, add = add, contextMenuType = contextMenuType, callBackListener = callBackListener)
                        )
                    } else {

                        baseFragment.movieViewModel.removeBookmark(movie, 
                            MovieBookmarkAction2(fragment = baseFragment, add = add, contextMenuType = contextMenuType, callBackListener = callBackListener)
                        )
                    }
                }

            }
            is BottomContextViewModel.ContextMenuType.ProgramType -> {
                // The channel is passed on without a null check here, unlike the recording paths,
                // which require a non-null channel.
                val channel = contextMenuType.channel

                // Without an epg part nothing is changed, and the sheet still closes.
                contextMenuType.programEntry?.epg?.let { epg ->

                    // A pending local bookmark state takes precedence over the server state
                    val bookmarked = baseFragment.programViewModel.getTmpBookmark(epg.id) ?: epg.bookmarked

                    // Example: with no pending state and epg.bookmarked true, the bookmark is
                    // removed; a pending false beats a server true, so the bookmark is added; null
                    // from both sources counts as not bookmarked and leads to an add.
                    if(bookmarked == true) {

                        baseFragment.programViewModel.removeBookmark(epg, channel,
                            EpgBookmarkAction1(baseFragment, add, epg))

                    }else {

                        baseFragment.programViewModel.addBookmark(epg, channel,
                            EpgBookmarkAction2(baseFragment, add, epg))

                    }
                }

            }
            is BottomContextViewModel.ContextMenuType.RecordingType -> {
                // Recordings can't be bookmarked from this menu; the click only logs and closes
                // the sheet.
                Timber.e("TODO - implement RecordingType")
            }
        }
        // Closes the sheet in every case, including the ones that only log.
        contextActionDialog.element?.dismiss()
    }


    /**
     * Opens the detail screen that fits the case via baseFragment.replaceCurrentFragment; program
     * and recording details get their data through a shared view model rather than through
     * newInstance arguments.
     */
    override fun detailsClicked(view: View?) {
        when(contextMenuType) {
            is BottomContextViewModel.ContextMenuType.EpisodeType -> {
                val item = contextMenuType.episode



                    // An episode opens the generic VOD detail screen, addressed by series id,
                    // season number and episode number.
                    baseFragment.replaceCurrentFragment(
                        VodDetailFragment.newInstance(
                            item.seriesId,
                            item.seasonNumber,
                            item.episodeNumber
                        ), true, null
                    )


            }
            is BottomContextViewModel.ContextMenuType.ProgramType -> {

                // The pair is posted before the detail fragment is created so
                // ProgramDetailFragment can read it from sharedData; postValue delivers the value
                // on the main thread later rather than at once.
                baseFragment.sharedProgramViewModel.sharedData.postValue(Pair(contextMenuType.programEntry, contextMenuType.channel) as Pair<ProgramEntry, ChannelData>)

                baseFragment.replaceCurrentFragment(ProgramDetailFragment(), true, null)
            }
            is BottomContextViewModel.ContextMenuType.MovieType -> {
                val movie = contextMenuType.movie

                movie.id.let {
                    // The event type picks the screen: Movie opens VodDetailFragment by id, Series
                    // opens one of two series screens, and any other type opens nothing but still
                    // dismisses.
                    if(movie.eventType == VodEventType.Movie) {

                        baseFragment.replaceCurrentFragment(
                                VodDetailFragment.newInstance(it), true, null
                        )
                    }else if(movie.eventType == VodEventType.Series) {


                        // A downloaded series is opened by movie.seriesId, while an online series
                        // is opened by movie.id.
                        if(movie.isDownload) {

                            baseFragment.replaceCurrentFragment(
                                    VodDownloadSeriesDetailFragment.newInstance(movie.seriesId), true, null

                            )
                        }else{
                            baseFragment.replaceCurrentFragment(
                                    VodSeriesDetailFragment.newInstance(it), true, null
                            )
                        }
                    }

                }
            }
            is BottomContextViewModel.ContextMenuType.RecordingType -> {
                val recording = contextMenuType.recording

                recording?.let {


                    // Same hand-off as for programs: the recording and its channel are posted to
                    // sharedRecording before RecordingDetailFragment replaces the current screen.
                    baseFragment.sharedRecordingViewModel.sharedRecording.postValue(Pair(it, contextMenuType.channel) as Pair<Recording, ChannelData>)

                     baseFragment.replaceCurrentFragment(RecordingDetailFragment(), true, null)




                }

            }
            is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
                // PvrSeriesType has no detail screen yet; it only logs and then closes the sheet.
                Timber.e("TODO - implement PvrSeriesType")
            }
        }

        contextActionDialog.element?.dismiss()
    }

    /**
     * Schedules one recording through bottomContextViewModel.addRecording; programs need an epg
     * part and a channel, recordings need the recording and a channel, and other cases only close
     * the sheet.
     */
    override fun recordClicked(view: View?) {
        when (contextMenuType) {

            is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
                // PvrSeriesType logs an error, while EpisodeType and MovieType do nothing before
                // the sheet closes.
                Timber.e("TODO - implement PvrSeriesType")

            }
            is BottomContextViewModel.ContextMenuType.EpisodeType -> {
            }
            is BottomContextViewModel.ContextMenuType.MovieType -> {
            }
            is BottomContextViewModel.ContextMenuType.ProgramType -> {
                val channel = contextMenuType.channel

                contextMenuType.programEntry?.epg?.let { item ->

                   channel?.let {
                         baseFragment.bottomContextViewModel.addRecording(it, item)

                     }
                }

            }
            is BottomContextViewModel.ContextMenuType.RecordingType -> {

                contextMenuType.recording?.let { item ->

                  contextMenuType.channel?.let {
                        baseFragment.bottomContextViewModel.addRecording(it, item as ProgramEntry.Epg)

                    }
                }
            }
        }
        contextActionDialog.element?.dismiss()
    }

    /**
     * Tells the outer listener first, with a null view, then deletes the recording behind a
     * program's epg part or the recording itself; the channel is not needed for deletion.
     */
    override fun deleteClicked(view: View?) {
        callBackListener?.deleteClicked(null)

        when (contextMenuType) {

            is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
            }
            is BottomContextViewModel.ContextMenuType.EpisodeType -> {
            }
            is BottomContextViewModel.ContextMenuType.MovieType -> {
            }
            is BottomContextViewModel.ContextMenuType.ProgramType -> {
                // An entry without an epg part deletes nothing.
                contextMenuType.programEntry?.epg?.let { item ->

                    baseFragment.bottomContextViewModel.deleteRecording(item)

                }

            }
            is BottomContextViewModel.ContextMenuType.RecordingType -> {

                contextMenuType.recording?.let { item ->

                    baseFragment.bottomContextViewModel.deleteRecording(item)

                }
            }
        }
        // Closes the sheet even for the cases that delete nothing.
        contextActionDialog.element?.dismiss()
    }


    /**
     * Does nothing at all and leaves the sheet open.
     */
    override fun deleteSeriesJob(view: View?) {

    }


    /**
     * Routes exactly like watchClicked, except that episodes and movies are requested with true as
     * the second argument; programs and recordings are requested the same way in both handlers.
     */
    override fun resumeClicked(view: View?) {
        when (contextMenuType) {
            is BottomContextViewModel.ContextMenuType.EpisodeType -> {
                contextMenuType.episode.let { item ->
                    baseFragment.requestEpisodeStream(item, true)
                }

            }
            is BottomContextViewModel.ContextMenuType.ProgramType -> {
                // Only the entry has to be non-null; the channel is passed through unchecked.
                contextMenuType.programEntry?.let { item ->
                    baseFragment.requestProgramStream(contextMenuType.channel, item)
                }
            }
            is BottomContextViewModel.ContextMenuType.MovieType -> {
                contextMenuType.movie.let { item ->
                    baseFragment.requestMovieStream(item, true)
                }
            }

            is BottomContextViewModel.ContextMenuType.RecordingType -> {
                contextMenuType.recording?.let { item ->
                    baseFragment.requestRecordingStream(item)
                }
            }
            is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
               Timber.e("TODO - implement PvrSeriesType")
            }
        }

        contextActionDialog.element?.dismiss()
    }

    /**
     * Only a program's channel can be played from here; every other case closes the sheet without
     * a request.
     */
    override fun watchChannelClicked(view: View?) {
        when (contextMenuType) {
            is BottomContextViewModel.ContextMenuType.ProgramType -> {
                baseFragment.requestChannelStream(contextMenuType.channel)
            }
            is BottomContextViewModel.ContextMenuType.MovieType,
            is BottomContextViewModel.ContextMenuType.EpisodeType,
            is BottomContextViewModel.ContextMenuType.RecordingType,
            is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
                //Ignore
            }
        }

        contextActionDialog.element?.dismiss()
    }


    /**
     * Starts playback of the item, using the default second argument for episodes and movies.
     */
    override fun watchClicked(view: View?) {
        when (contextMenuType) {
            is BottomContextViewModel.ContextMenuType.EpisodeType -> {
                contextMenuType.episode.let { item ->
                    baseFragment.requestEpisodeStream(item)
                }
            }
            is BottomContextViewModel.ContextMenuType.ProgramType -> {
                contextMenuType.programEntry?.let { item ->
                    baseFragment.requestProgramStream(contextMenuType.channel, item)
                }
            }
            is BottomContextViewModel.ContextMenuType.MovieType -> {
                contextMenuType.movie.let { item ->
                    baseFragment.requestMovieStream(item)
                }
            }

            is BottomContextViewModel.ContextMenuType.RecordingType -> {
                contextMenuType.recording?.let { item ->
                    baseFragment.requestRecordingStream(item)
                }
            }
            is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
                Timber.e("TODO - implement PvrSeriesType")
            }
        }

                    contextActionDialog.element?.dismiss()
                }

                /**
                 * Removes the item from the multiroom coverflow through bookmarkViewModel; each
                 * call gets a removal action carrying the outer listener plus a second action
                 * object, and the returned Disposable is added to baseFragment.compositeDisposable
                 * so the fragment holds the subscription.
                 */
                override fun removeFromWatchlistClicked() {
                    when(contextMenuType) {
                        is BottomContextViewModel.ContextMenuType.ProgramType -> {

                            // Programs need both the epg part and the channel, while recordings
                            // need only the recording.
                            contextMenuType.programEntry?.epg?.let { epg ->
                                contextMenuType.channel?.let { channel ->

                                    baseFragment.bookmarkViewModel.removeItemFromMultiroomCoverflow(epg, channel,
                                            EpgRemoveFromWatchlistAction1(baseFragment, epg, callBackListener),
                                            NoOpAction2)
                                            .addTo(baseFragment.compositeDisposable)
                                }
                            }

                        }
                        is BottomContextViewModel.ContextMenuType.RecordingType -> {
                            contextMenuType.recording?.let { recording ->

                                baseFragment.bookmarkViewModel.removeItemFromMultiroomCoverflow(recording,
                                        RecordingRemoveFromWatchlistAction3(baseFragment, recording, callBackListener),
                                        NoOpAction4)
                                        .addTo(baseFragment.compositeDisposable)

                            }
                        }
                        is BottomContextViewModel.ContextMenuType.MovieType -> {
                            // Movies and episodes pass the whole menu case to their removal
                            // actions rather than just the item.
                            baseFragment.bookmarkViewModel.removeItemFromMultiroomCoverflow(contextMenuType.movie,
                                    RemoveMovieFromWatchlistAction(baseFragment, contextMenuType, callBackListener),
                                    NoOpMovieWatchlistAction)
                                    .addTo(baseFragment.compositeDisposable)

                        }
                        is BottomContextViewModel.ContextMenuType.EpisodeType -> {
                            baseFragment.bookmarkViewModel.removeItemFromMultiroomCoverflow(contextMenuType.episode,
                                    RemoveEpisodeFromWatchlistAction(baseFragment, contextMenuType, callBackListener),
                                    NoOpEpisodeWatchlistAction)
                                    .addTo(baseFragment.compositeDisposable)

                        }
                        is BottomContextViewModel.ContextMenuType.PvrSeriesType -> {
                        }
                    }
                    // Closes the sheet in every case, even when nothing was removed, as with
                    // PvrSeriesType.
                    contextActionDialog.element?.dismiss()
                }

                /**
                 * Requests a trailer stream for a movie or an episode; every other case only logs,
                 * and this handler never dismisses the sheet.
                 */
                override fun watchTrailerClicked() {
                    when(contextMenuType) {
                        is BottomContextViewModel.ContextMenuType.MovieType -> {
                            baseFragment.requestVodTrailerStream(contextMenuType.movie)
                        }
                        is BottomContextViewModel.ContextMenuType.EpisodeType -> {
                            baseFragment.requestVodTrailerStream(contextMenuType.episode)
                        }else -> {
                        Timber.e("watchTrailer for undefined contextMenuType clicked!")
                    }
                    }
                }

                /**
                 * Starts a download of a movie or an episode through movieViewModel; other cases
                 * only log, and the sheet closes either way.
                 */
                override fun startDownloadClicked() {
                    when(contextMenuType) {
                        is BottomContextViewModel.ContextMenuType.MovieType -> {
                            baseFragment.movieViewModel.startDownload(contextMenuType.movie)

                        }
                        is BottomContextViewModel.ContextMenuType.EpisodeType -> {
                            baseFragment.movieViewModel.startDownload(contextMenuType.episode)
                        }else -> {
                        Timber.e("watchTrailer for undefined contextMenuType clicked!")
                    }
                    }
                    contextActionDialog.element?.dismiss()
                }

                /**
                 * Removes a movie or episode download through movieViewModel.removeDownload; other
                 * cases only log before the sheet closes.
                 */
                override fun deleteDownloadClicked() {
                    when(contextMenuType) {
                        is BottomContextViewModel.ContextMenuType.MovieType -> {
                            baseFragment.movieViewModel.removeDownload(contextMenuType.movie)

                        }
                        is BottomContextViewModel.ContextMenuType.EpisodeType -> {
                            baseFragment.movieViewModel.removeDownload(contextMenuType.episode)
                        }else -> {
                        Timber.e("watchTrailer for undefined contextMenuType clicked!")
                    }
                    }
                    contextActionDialog.element?.dismiss()
                }

                /**
                 * Calls movieViewModel.abortDownload for a movie or an episode; other cases only
                 * log, and the sheet closes afterwards in every case.
                 */
                override fun abortDownloadClicked() {
                    when(contextMenuType) {
                        is BottomContextViewModel.ContextMenuType.MovieType -> {
                            baseFragment.movieViewModel.abortDownload(contextMenuType.movie)

                        }
                        is BottomContextViewModel.ContextMenuType.EpisodeType -> {
                            baseFragment.movieViewModel.abortDownload(contextMenuType.episode)
                        }else -> {
                        Timber.e("watchTrailer for undefined contextMenuType clicked!")
                    }
                    }
                    contextActionDialog.element?.dismiss()
                }

            }

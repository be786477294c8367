/*
 * Wraps the search calls. History fetching and deletion go straight to SearchService, while search
 * joins the ActionsService result with channel and recording data, so program entries and
 * recordings come back already linked.
 */
package com.obteria.com.vanek_core.model.search

import android.app.Application
import com.obteria.com.vanek_core.infrastructure.ActionsService
import com.obteria.com.vanek_core.infrastructure.SearchService
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.toSingle
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response

@Singleton
class SearchRepository @Inject constructor(
        private val apiService: SearchService,
        private val actionsService: ActionsService,
        private val channelDataRepository: ChannelDataRepository,
        private val recordingRepository: RecordingRepository,
        private val application: Application) {
    val TAG: String? = this.javaClass.name

    fun getSearchHistory(): Single<Array<String>> {
        return apiService.getSearchHistory()
    }

    fun search(value: String): Single<SearchResult> {
        // Zip waits for all three sources and fails if any one fails. The channel and recording
        // holders are read through value inside the combiner.
        return Single.zip(actionsService.search(value),
                channelDataRepository.tvChannels.toSingle(),
                recordingRepository.recordingMappingSubject.toSingle(),
                Function3 { searchResult: SearchResult,
                            tvChannels,
                            recordingMapping ->

                    searchResult.programEntries?.forEach { t: ProgramEntry ->
                        t.epg.channel = tvChannels.value?.firstOrNull { it.id == t.channel.toIntOrNull() }
                                ?: tvChannels.value?.firstOrNull { it.subChannel?.id == t.channel.toIntOrNull() }?.subChannel

                        // Program entry channel ids are strings parsed to Int, so a non-numeric id
                        // matches nothing and leaves the channel null. Top-level ids are tried
                        // first: for id 12 with no channel 12 but a channel whose subChannel is
                        // 12, that subChannel is assigned.
                        t.epg.recordingMapping = recordingMapping.value
                    }

                    // Recordings match on the numeric chId with the same two-step lookup.
                    searchResult.recordings?.forEach { t: Recording ->
                        t.channel = tvChannels.value?.firstOrNull { it.id == t.chId }
                                ?: tvChannels.value?.firstOrNull { it.subChannel?.id == t.chId }?.subChannel

                        t.recordingMapping = recordingMapping.value
                    }
                    // The combiner edits the response in place and returns that same instance.
                    searchResult
                })
    }

    fun deleteSearchHistory(): Single<Response<Void>> {
        return apiService.deleteSearchHistory()
    }

    fun deleteItemFromSearchHistory(value: String): Single<Response<Void>> {
        return apiService.deleteSearchHistoryValue(value)
    }
}

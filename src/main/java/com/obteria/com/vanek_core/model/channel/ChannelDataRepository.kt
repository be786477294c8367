/*
 * Keeps the channel lists in one shared repository: it loads them from ChannelService together
 * with the user's rights from RightsRepository, adjusts them, and hands them out both as cached
 * lists and through three BehaviorSubjects. A load zips rights with channels, clears recording
 * flags when rights.pvr is false, gives channels with repeated ids separate internalId values,
 * then publishes the TV, radio and full lists and stores them in the matching cached fields.
 * Lookups search the full cached list by id or name, first on the channels and then on their
 * subchannels. Saving or resetting an order goes through ActionsService and, 3000 ms after
 * success, empties the affected cache and reloads from the network through removeChannelCache.
 */
package com.obteria.com.vanek_core.model.channel

import android.app.Application
import com.obteria.com.vanek_core.infrastructure.ActionsService
import com.obteria.com.vanek_core.infrastructure.ChannelService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.rights.RightsRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Response
import timber.log.Timber

/**
 * Being a singleton, every injected user shares the same subjects and caches.
 */
@Singleton
class ChannelDataRepository @Inject constructor(
    private val apiService: ChannelService,
    private val actionsService: ActionsService,
    private val application: Application,
    private val rightsRepository: RightsRepository,
) {

    /**
     * BehaviorSubjects replay the latest list to each new subscriber and hold nothing until the
     * first successful load.
     */
    val allChannels = BehaviorSubject.create<List<ChannelData>>()
    val tvChannels = BehaviorSubject.create<List<ChannelData>>()

    // renamed getter avoids a clash with getRadioChannels()
    @get:JvmName("getRadioChannels_2")
    val radioChannels = BehaviorSubject.create<List<ChannelData>>()

    /**
     * An empty list here means "not loaded", so if the server returns an empty list, the next
     * getTvChannels or getRadioChannels call requests it again.
     */
    private var cachedChannels: List<ChannelData> = listOf()
    private var cachedChannelsTv: List<ChannelData> = listOf()
    private var cachedChannelsRadio: List<ChannelData> = listOf()

    /**
     * Holds the delayed cache-reset timers started by the save and reset methods.
     */
    val compositeDisposable = CompositeDisposable()

    init {
        Timber.e("init")
    }

    fun fetchTvChannels(forceNetwork: Boolean = false): Single<Resource<Any>> {
        // A forced load passes "no-cache" as the cache state; otherwise null is passed.
        val cacheState = if (forceNetwork) "no-cache" else null

        // Both sources are subscribed on the io scheduler, so they run concurrently; if either
        // fails, the Single fails and nothing is published or cached.
        return Single.zip<Rights, ChannelData.ChannelList, ChannelData.ChannelList>(
            rightsRepository.loadRights().subscribeOn(Schedulers.io()),
            apiService.getChannelsCached(cacheState)
                .subscribeOn(Schedulers.io()),
            { rights, chans ->
                // without PVR rights, recording flags are cleared
                if (rights.pvr == false) {
                    // The sorter is set to the list position only in this branch, so with PVR
                    // rights each channel keeps the sorter value it arrived with.
                    chans.allChannels.forEachIndexed { index, channel ->
                        channel.sorter = index
                        channel.pvr = false
                        channel.seriesPvr = false
                        channel.recordTs = false
                    }

                    chans.tvChannels.forEachIndexed { index, channel ->
                        channel.sorter = index
                        channel.pvr = false
                        channel.seriesPvr = false
                        channel.recordTs = false
                    }

                    chans.radioChannels.forEachIndexed { index, channel ->
                        channel.sorter = index

                        channel.pvr = false
                        channel.seriesPvr = false
                        channel.recordTs = false
                    }
                }

                // The id fix-up below runs only when a list holds a repeated id, so internalId is
                // not assigned at all for a list without repeats.
                val tvChannelsUnique = chans.tvChannels.distinctBy { it.id }
                val allChannelsUnique = chans.allChannels.distinctBy { it.id }
                if (tvChannelsUnique.size != chans.tvChannels.size) {
                    chans.run {
                        tvChannels.forEach { channel ->

                            if (tvChannels.count { it.id == channel.id } > 1) {

                                // Example: for ids [5, 7, 5], both 5 entries set the first one's
                                // internalId to 5; the last pass sets the later 5's internalId to
                                // its own subChannel id (null if it has none) and flags it. The 7
                                // gets internalId 7.
                                tvChannels.firstOrNull { channel.id == it.id }?.let {
                                    it.internalId = channel.id
                                }

                                tvChannels.lastOrNull { channel.id == it.id }?.let {
                                    it.internalId =
                                        channel.subChannel?.id

                                    it.isSDThoughIsSownAsHD = true
                                }
                            } else {
                                channel.internalId = channel.id
                            }
                        }
                    }
                }
                // The full list gets the same split but without the SD flag.
                if (allChannelsUnique.size != chans.allChannels.size) {
                    chans.run {
                        allChannels.forEach { channel ->

                            if (allChannels.count { it.id == channel.id } > 1) {

                                allChannels.firstOrNull { channel.id == it.id }?.let {
                                    it.internalId = channel.id
                                }

                                allChannels.lastOrNull { channel.id == it.id }?.let {
                                    it.internalId = channel.subChannel?.id
                                }
                            } else {
                                channel.internalId = channel.id
                            }
                        }
                    }
                }
                // Returns the same ChannelList object that was changed in place.
                return@zip chans
            }
        )
            .doOnSuccess { chanList ->
                allChannels.onNext(chanList.allChannels)
                tvChannels.onNext(chanList.tvChannels)
                radioChannels.onNext(chanList.radioChannels)

                // Caches are assigned after the subjects emit, so a subscriber that reacts
                // synchronously still sees the old cached lists.
                cachedChannels = chanList.allChannels
                cachedChannelsTv = chanList.tvChannels
                cachedChannelsRadio = chanList.radioChannels
            }
            .map { Resource.success(Any()) }
    }

    /**
     * Starts a load and discards its result; an error is only logged.
     */
    fun executeChannelFetching(forceNetwork: Boolean = false) {
        fetchTvChannels(forceNetwork)
            .subscribe { _, t2 ->
                t2?.let {
                    Timber.e("executeChannelFetching, ${it.localizedMessage}")
                }
            }
    }

    /**
     * cacheControl reaches the service only when the TV cache is empty; otherwise the cached list
     * is returned as is.
     */
    fun getTvChannels(cacheControl: String? = null): Single<List<ChannelData>> {

        return if (cachedChannelsTv.isEmpty())
            // Unlike fetchTvChannels, no scheduler is set, so the sources subscribe on the
            // caller's thread.
            Single.zip<Rights, ChannelData.ChannelList, ChannelData.ChannelList>(
                rightsRepository.loadRights(),
                apiService.getChannelsCached(cacheControl, "tv"),
                { rights, chans ->

                    // without PVR rights, recording flags are cleared
                    if (rights.pvr == false) {
                        chans.allChannels.forEachIndexed { index, channel ->
                            channel.sorter = index
                            channel.pvr = false
                            channel.seriesPvr = false
                            channel.recordTs = false
                        }

                        chans.tvChannels.forEachIndexed { index, channel ->
                            channel.sorter = index
                            channel.pvr = false
                            channel.seriesPvr = false
                            channel.recordTs = false
                        }

                        chans.radioChannels.forEachIndexed { index, channel ->
                            channel.sorter = index

                            channel.pvr = false
                            channel.seriesPvr = false
                            channel.recordTs = false
                        }
                    }

                    // Applies the same id split as fetchTvChannels: SD-flagged only in the TV
                    // list.
                    splitDuplicateIds(chans.tvChannels, true)
                    splitDuplicateIds(chans.allChannels, false)
                    return@zip chans
                }
            )
                .doOnSuccess { chanList ->
                    allChannels.onNext(chanList.allChannels)
                    tvChannels.onNext(chanList.tvChannels)
                    radioChannels.onNext(chanList.radioChannels)

                    cachedChannels = chanList.allChannels
                    cachedChannelsTv = chanList.tvChannels
                    cachedChannelsRadio = chanList.radioChannels
                }.map { it.tvChannels }
        else Single.just(cachedChannelsTv)
    }

    /**
     * Requests only the radio list, so only the radio list is checked for PVR rights and fixed up.
     */
    fun getRadioChannels(): Single<List<ChannelData>> {
        return if (cachedChannelsRadio.isEmpty())
            Single.zip<Rights, ChannelData.ChannelList, ChannelData.ChannelList>(
                rightsRepository.loadRights(),
                apiService.getChannels("radio"),
                { rights, chans ->
                    // without PVR rights, recording flags are cleared
                    if (rights.pvr == false) clearRecordingFlags(chans.radioChannels)
                    return@zip chans
                }
            )
                .doOnSuccess { chanList ->
                    // a radio-only answer: the TV and full lists stay as they are
                    radioChannels.onNext(chanList.radioChannels)
                    cachedChannelsRadio = chanList.radioChannels
                }.map { it.radioChannels }
        else Single.just(cachedChannelsRadio)
    }

    /**
     * When both caches are filled, emits TV then radio as one list; concat keeps that order and
     * reduce joins the two lists into one.
     */
    fun getChannelListObservable(): Single<List<ChannelData>> {
        return if (cachedChannelsTv.isNotEmpty() && cachedChannelsRadio.isNotEmpty()) {
            Single.fromObservable<List<ChannelData>>(
                Observable.concat(
                    Observable.just(cachedChannelsTv),
                    Observable.just(cachedChannelsRadio)
                ).reduce { tv, radio -> tv + radio }.toObservable()
            )
        } else
            apiService.getChannels("all")
                .doOnError { Timber.e(it.localizedMessage) }
                .doOnSubscribe { Timber.e("subscrice new way") }
                .doOnSuccess {
                }
                .map { it.allChannels }
    }

    /**
     * A null id matches no top-level channel; a match on a subchannel returns the subchannel
     * itself, not its parent.
     */
    fun getCachedChannelForId(id: Int?): ChannelData? {
        return cachedChannels.find { channel ->
            id?.let { channelId -> channel.id == channelId } ?: false
        } ?: cachedChannels.find { channel ->
            channel.subChannel?.let { subChannel ->
                subChannel.id == id
            } ?: false
        }?.subChannel
    }

    /**
     * Same two-step search by systemName; it finds nothing until a TV or full load has filled
     * cachedChannels.
     */
    fun getCachedChannelForName(name: String): ChannelData? {
        return cachedChannels.find { channel -> channel.systemName == name }
            ?: cachedChannels.find { channel ->
                channel.subChannel?.let { subChannel ->
                    subChannel.systemName == name
                } ?: false
            }?.subChannel
    }

    /**
     * Uses the same cache search as getCachedChannelForId and falls back to a network request,
     * whose result is not cached.
     */
    fun getChannelForId(id: Int): Observable<ChannelData> {
        return (cachedChannels.find { channel -> channel.id == id } ?: cachedChannels.find {
            it.subChannel?.let { subChannel ->
                subChannel.id == id
            } ?: false
        }?.subChannel)?.let { data ->
            Observable.just(data)
        } ?: apiService.getChannel(id).doOnError { Timber.e(it.localizedMessage) }
    }

    fun saveChannelOrder(channels: List<ChannelData>): Single<Response<Void>> {
        // A channel flagged SD-shown-as-HD is sent under its subchannel's id, or its own id if it
        // has none; every other channel is sent under its own id.
        return actionsService.channelsorting("tv", channels.map { channel ->
            if (channel.isSDThoughIsSownAsHD)
                channel.subChannel?.id ?: channel.id
            else channel.id
        }.toTypedArray()).doOnSuccess {
            // Single.timer runs on RxJava's computation scheduler; its subscription is kept in
            // compositeDisposable.
            Single.timer(3000, TimeUnit.MILLISECONDS).subscribe({
                // Emptying the TV cache makes getTvChannels go back to the service instead of
                // returning the old order.
                cachedChannelsTv = listOf()
                removeChannelCache()
            }, {
                Timber.e(it.localizedMessage)
            }).addTo(compositeDisposable)
        }
    }

    /**
     * Same flow as saveChannelOrder for the "radio" list, emptying the radio cache instead.
     */
    fun saveChannelOrderRadio(channels: List<ChannelData>): Single<Response<Void>> {
        return actionsService.channelsorting("radio", channels.map { channel ->
            if (channel.isSDThoughIsSownAsHD)
                channel.subChannel?.id ?: channel.id
            else channel.id
        }.toTypedArray()).doOnSuccess {
            Single.timer(3000, TimeUnit.MILLISECONDS).subscribe({
                cachedChannelsRadio = listOf()
                removeChannelCache()
            }, {
                Timber.e(it.localizedMessage)
            }).addTo(compositeDisposable)
        }
    }

    /**
     * A reset affects both lists, so both caches are emptied before the reload.
     */
    fun resetChannelSorting(): Single<Response<Void>> {
        return actionsService.resetChannelSorting().doOnSuccess {
            Single.timer(3000, TimeUnit.MILLISECONDS).subscribe({
                cachedChannelsTv = listOf()
                cachedChannelsRadio = listOf()
                removeChannelCache()
            }, {
                Timber.e(it.localizedMessage)
            }).addTo(compositeDisposable)
        }
    }

    fun removeChannelCache() {
        // Forces a network load that refills all three caches and subjects; the empty handlers
        // drop its result and any error.
        fetchTvChannels(true).subscribe({}, {})
        getTvChannels()
        getRadioChannels()
    }

    /**
     * Gives each channel its list position as sorter and turns off all three recording flags.
     */
    private fun clearRecordingFlags(channels: List<ChannelData>) {
        channels.forEachIndexed { index, channel ->
            channel.sorter = index
            channel.pvr = false
            channel.seriesPvr = false
            channel.recordTs = false
        }
    }

    /**
     * markSd decides whether the last channel of a repeated id is flagged as SD shown as HD.
     */
    private fun splitDuplicateIds(channels: List<ChannelData>, markSd: Boolean) {
        // When all ids are distinct, returns at once and leaves every internalId unchanged.
        if (channels.distinctBy { it.id }.size == channels.size) return
        channels.forEach { channel ->
            if (channels.count { it.id == channel.id } > 1) {
                channels.firstOrNull { channel.id == it.id }?.let { it.internalId = channel.id }
                channels.lastOrNull { channel.id == it.id }?.let {
                    it.internalId = channel.subChannel?.id
                    if (markSd) it.isSDThoughIsSownAsHD = true
                }
            } else {
                channel.internalId = channel.id
            }
        }
    }
}

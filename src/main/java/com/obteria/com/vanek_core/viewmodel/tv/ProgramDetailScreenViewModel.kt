/*
 * ViewModel for a program detail screen. setData posts the channel, entry, image and logo to
 * LiveData and asks programRepository for the entry's details. When details arrive they fill the
 * description and image list. If there are two or more images, a carousel cycles through them at
 * the period last emitted by imageRefreshInterval. New recording mappings from recordingRepository
 * re-run setData for the current channel and entry. The recording and bookmark actions hand off to
 * the repositories.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingMapping
import com.obteria.com.vanek_core.model.recording.RecordingRepository
import com.obteria.com.vanek_core.model.util.UtilRepository
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ProgramDetailScreenViewModel(
		val app: Application,
		private val streamingManager: StreamingManager,
		private val programRepository: ProgramRepository,
		private val channelDataRepository: ChannelDataRepository,
		private val recordingRepository: RecordingRepository,
		private val utilRepository: UtilRepository
) : AndroidViewModel(app) {

	sealed class Command {
		class CloseFragment(): Command()
	}

	/**
	 * These three handles are kept apart so a new entry or a new interval value can cancel just
	 * its own chain. The same subscriptions also go into compositeDisposable, so onCleared ends
	 * them too.
	 */
	private var imageCarouselDisposable: Disposable? = null
	private var detailsDisposable: Disposable? = null
	private var imageRefreshDisposable: Disposable? = null

	/**
	 * Index in the details image list that the next carousel tick shows. getDetails sets it to 1,
	 * so the first tick shows the second image.
	 */
	var currImagePos = 0

	private val compositeDisposable = CompositeDisposable()

	val uiCommand = SingleLiveEvent<Command>()

	val epg = MutableLiveData<ProgramEntry.Epg>()
	val descriptionText = MutableLiveData<String>()
	val channelLogo = MutableLiveData<String?>()

	var channel = MutableLiveData<ChannelData>()

	/**
	 * First Pair = Channel
	 * Second Pair = Show
	 */
	val channelProgramPair = MutableLiveData<Pair<ChannelData, ProgramEntry.Epg?>>()
	val channelProgramDetailsPair = MutableLiveData<Pair<ChannelData, ProgramEntry.Epg?>>()
	val channelSorter = MutableLiveData<String?>()
	/**
	 * Carousel period in milliseconds. Each emitted value restarts the carousel timer, and a
	 * subscriber added later in getDetails still gets the latest value.
	 */
	val imageRefreshInterval = BehaviorSubject.create<Long>()

	var image = MutableLiveData<String?>()
	var images = MutableLiveData<List<String>?>()

	init {
		recordingRepository.recordingMappingSubject
				.skip(1) // ignore initial value
				.subscribe {
					Timber.e("recordingMappingSubject, subscription kicked in!")

					// epg.value only holds values already applied on the main thread, so a
					// postValue made just before may not show here yet. With no entry, only the
					// image is cleared.
					if(epg.value != null) {
						epg.value?.recordingMapping = it

						if(channel.value != null && epg.value != null) {
							// Calling setData again disposes the old chains and fetches the
							// details again using the entry that now holds the new mapping.
							setData(channel.value!!, epg.value!!)
						}
					} else {
						image.postValue(null)
					}

				}.addTo(compositeDisposable)
	}

	fun setData(channel: ChannelData?, entry: ProgramEntry.Epg?) {
		Timber.e("setData with ProgramEntry")

		// Stops the previous entry's details request, interval subscription and carousel so its
		// data is no longer posted over the new entry.
		detailsDisposable?.dispose()
		imageRefreshDisposable?.dispose()
		imageCarouselDisposable?.dispose()

		this.channel.postValue(channel)

		if(entry != null) {
			// An empty image string is posted as null, so observers only need to check for null.
			if(entry.image.isNotEmpty()) {
				image.postValue(entry.image)
			} else {
				image.postValue(null)
			}

			if(channel != null) {
				getDetails(channel, entry)
			}
		} else {
			image.postValue(null)
		}

		epg.postValue(entry)

		if(channel != null) {
			channelProgramPair.postValue(Pair(channel, entry))
			channelLogo.postValue(channel.logo)
		}
	}

	private fun getDetails(channel: ChannelData, entry: ProgramEntry.Epg) {
		Timber.e("getDetails")
		imageCarouselDisposable?.dispose()

		// This runs on the io scheduler, so every result is sent with postValue and not setValue.
		detailsDisposable = programRepository.getProgramEntryDetails(
				channelId = channel.id,
				eventId = entry.id).subscribeOn(Schedulers.io()).subscribe({ details ->
			entry.details = details
			epg.postValue(entry)
			channelProgramDetailsPair.postValue(Pair(channel, entry))

			descriptionText.postValue(details.description ?: entry.shortDescription)
			images.postValue(entry.details?.imageList)

			// Three images start a carousel, while a list of one or none keeps the single image
			// already posted by setData.
			if(entry.details?.imageList?.size ?: 0 > 1) {
				val imageList = entry.details?.imageList
				this@ProgramDetailScreenViewModel.currImagePos = 1

				imageRefreshDisposable = imageRefreshInterval.subscribe({
					Timber.e("imageRefreshInterval = $it")

					// Disposing the running timer first means only one carousel ticks, at the
					// newest period.
					imageCarouselDisposable?.dispose()

					imageCarouselDisposable = Observable.interval(
							it,
							TimeUnit.MILLISECONDS)
							.subscribeOn(Schedulers.computation())
							.subscribe({

								// Example with three images: position 1 shows image 1 and becomes
								// 2, then shows image 2 and becomes 3. Since 3 is greater than
								// lastIndex 2, it goes back to 0.
								val image = imageList?.get(currImagePos)

								if (!image.isNullOrEmpty()) {
									this@ProgramDetailScreenViewModel.image.postValue(
											image
									)
								} else {
									this@ProgramDetailScreenViewModel.image.postValue(null)
								}

								currImagePos++

								if (currImagePos > imageList?.lastIndex ?:0) {
									currImagePos = 0
								}

							}, {
								Timber.e(it.localizedMessage ?: "Unkmown Error")
							}).addTo(compositeDisposable)

				}).addTo(compositeDisposable)
			}

		}, {
			// If the request fails, the entry is still posted without details, so the screen shows
			// the basic data.
			epg.postValue(entry)
			Timber.e(it.localizedMessage)
		}).addTo(compositeDisposable)
	}

	fun addSeriesRecording(
			channel: ChannelData,
			entry: ProgramEntry.Epg?) {
		// entry must not be null, because the !! throws on null.
		recordingRepository.pushMessageBoxSeriesEpisode(channel, entry!!)
	}

	fun addRecording(
			channel: ChannelData,
			epgEntry: ProgramEntry.Epg) {

		recordingRepository.pushMessageBoxAddRecording(channel, epgEntry)
	}

	fun deleteRecording(
			recording: Recording) {
		recordingRepository.pushMessageBoxDeleteRecording(recording)
	}

	fun deleteRecording(programEntry: ProgramEntry.Epg) {
		recordingRepository.pushMessageBoxDeleteRecording(programEntry)
	}

	fun addSingleOrSeriesRecording(
		channel: ChannelData,
		epgEntry: ProgramEntry.Epg
	) {

		// The single-or-series question is asked only when the entry belongs to a series and the
		// channel supports series recording. Otherwise a single recording is added straight away.
		if(epgEntry.series != null && channel.seriesPvr) {
			recordingRepository.pushRecordSingleOrSeriesQuestion(channel, epgEntry)
		} else {
			addRecording(channel, epgEntry)
		}
	}

	/**
	 * Clearing disposes every subscription added here, including the details request, the interval
	 * and the carousel.
	 */
	override fun onCleared() {
		super.onCleared()
		compositeDisposable.clear()
	}

	fun addBookmark(
			epg: ProgramEntry.Epg,
			channel: ChannelData,
			onSuccess: () -> Unit): Disposable {

		// onSuccess runs on the main thread, and only for a successful response. Errors are only
		// logged. The caller gets the Disposable so it can cancel.
		return utilRepository.addBookmarkForProgram(epg, channel)
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					if (!it.isSuccessful) return@subscribe
					onSuccess()
				}, {
					Timber.e(it.localizedMessage)
				})
	}

	fun removeBookmark(
		epg: ProgramEntry.Epg,
		channel: ChannelData,
		onSuccess: () -> Unit): Disposable {

		// The subscription is returned and also added to compositeDisposable, so it ends when the
		// ViewModel is cleared.
		return utilRepository.removeBookmarkForProgram(epg, channel)
				.observeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({
					if (!it.isSuccessful) return@subscribe
					onSuccess()
				}, {
					Timber.e(it.localizedMessage)
				}).addTo(compositeDisposable)
	}

	fun getTmpBookmark(eventId: ULong) = programRepository.getTmpBookmark(eventId)

	fun updateProgramBookmark(eventId: ULong, bookmarked: Boolean) {
		programRepository.updateProgramBookmark(eventId, bookmarked)
	}

	fun getTmpWatchedSeconds(eventId: ULong) = programRepository.getTmpWatchedSeconds(eventId)

	/**
	 * Reads the subject's current value without subscribing.
	 */
	fun getRecordingMapping(): List<RecordingMapping>? = recordingRepository.recordingMappingSubject.value

}

/*
 * Loads TV and radio channel lists into LiveData and lets callers edit and save their order. Each
 * fetch runs on the io scheduler and reports loading, success or error through a Resource sent
 * with postValue, because the callbacks run off the main thread. The sorting getters record the
 * fetched list as originalChannels. The caller puts its edited order in changedChannels,
 * isChannellistEqual compares the two lists, and the save methods send changedChannels and then
 * adopt it as the new original. All subscriptions are held in compositeDisposable until the
 * ViewModel is cleared.
 */
package com.obteria.com.vanek_core.viewmodel.all

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import timber.log.Timber

class ChannelDataViewModel(private val repository: ChannelDataRepository, private val providerRepository: ProviderRepository) : ViewModel() {

    /**
     * Both getRadioChannels and getChannels post here, so whichever fetch finishes last sets the
     * value.
     */
    val channels = MutableLiveData<Resource<List<ChannelData>>>()
    val channelsForSorting = MutableLiveData<Resource<List<ChannelData>>>()
    /**
     * True when the edited order differs from the last fetched or saved one.
     */
    val hasChannellistChanged = MutableLiveData<Boolean>()
    val channellistSaving = MutableLiveData<Resource<Response<Void>>>()
    val compositeDisposable = CompositeDisposable()

    var originalChannels: List<ChannelData>? = null
    /**
     * Edited order written from outside; this class only reads it. While it is non-null, the
     * sorting getters post it instead of fetching again.
     */
    var changedChannels: List<ChannelData>? = null

    fun getRadioChannels() {

        channels.postValue(Resource.loading())

        repository.getRadioChannels()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    channels.postValue(Resource.success(it))
                }, {
                    channels.postValue(Resource.error(it))
                }).addTo(compositeDisposable)
    }

    fun getChannels() {

        channels.postValue(Resource.loading())

        repository.getTvChannels()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    channels.postValue(Resource.success(it))
                }, {
                    channels.postValue(Resource.error(it))
                }).addTo(compositeDisposable)
    }

    fun getRadioChannelsForSorting() {

        channelsForSorting.postValue(Resource.loading())

        // A pending edit takes priority, so a repeated call keeps the unsaved order rather than
        // replacing it with the repository list.
        if (changedChannels == null) {

            repository.radioChannels
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Recorded as the baseline that isChannellistEqual compares against.
                        originalChannels = it
                        channelsForSorting.postValue(Resource.success(it))
                    }, {
                        channelsForSorting.postValue(Resource.error(it))
                    }).addTo(compositeDisposable)

        } else {
            channelsForSorting.postValue(Resource.success(changedChannels!!))
        }
    }

    fun getChannelsForSorting() {

        channelsForSorting.postValue(Resource.loading())

        if (changedChannels == null) {

            repository.tvChannels
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        originalChannels = it
                        channelsForSorting.postValue(Resource.success(it))
                    }, {
                        channelsForSorting.postValue(Resource.error(it))
                    }).addTo(compositeDisposable)

        } else {
            channelsForSorting.postValue(Resource.success(changedChannels!!))
        }
    }

    fun isChannellistEqual() {

        val original = originalChannels?.toTypedArray()
        val changed = changedChannels?.toTypedArray()
        // A missing list on either side counts as a change
        var isEqual = original != null && changed != null && original.contentDeepEquals(changed)

        hasChannellistChanged.postValue(!isEqual)
    }

    fun saveChannellist() {

        // With no edit there is nothing to save, and no LiveData is posted.
        val changed = changedChannels ?: return

        // Because of the safe calls, a null result from saveChannelOrder skips the save and posts
        // nothing.
        repository.saveChannelOrder(changed)
                ?.subscribeOn(Schedulers.io())
                ?.subscribe({
                    hasChannellistChanged.postValue(false)
                    channellistSaving.postValue(Resource.success(it))
                    // Adopting the saved list as the baseline makes a following isChannellistEqual
                    // call report no change.
                    originalChannels = changed
                }, {
                    channellistSaving.postValue(Resource.error(it))
                })?.addTo(compositeDisposable)
    }

    fun saveChannellistRadio() {

        val changed = changedChannels ?: return

        // Same flow as saveChannellist, but the list goes through the radio save call.
        repository.saveChannelOrderRadio(changed)
                ?.subscribeOn(Schedulers.io())
                ?.subscribe({
                    hasChannellistChanged.postValue(false)
                    channellistSaving.postValue(Resource.success(it))
                    originalChannels = changed
                }, {
                    channellistSaving.postValue(Resource.error(it))
                })?.addTo(compositeDisposable)
    }

    fun resetRadioChannelSorting() {

        // The outcome is only logged. No LiveData is posted and neither stored list is cleared, so
        // a non-null changedChannels still wins in the sorting getters. No subscribeOn is applied,
        // so the work runs on whatever scheduler the repository stream uses.
        repository.resetChannelSorting()
                .subscribe({
                    Timber.e("resetChannelSorting success")
                }, {
                    Timber.e(it.localizedMessage)
                }).addTo(compositeDisposable)
    }

    fun resetTvChannelSorting() {

        // Calls the same repository reset as resetRadioChannelSorting.
        repository.resetChannelSorting()
                .subscribe({
                    Timber.e("resetChannelSorting success")
                }, {
                    Timber.e(it.localizedMessage)
                }).addTo(compositeDisposable)
    }

    fun resetChannelSorting() {

        // Also identical to the other two reset methods.
        repository.resetChannelSorting()
                .subscribe({
                    Timber.e("resetChannelSorting success")
                }, {
                    Timber.e(it.localizedMessage)
                }).addTo(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()

        // clear disposes every pending fetch, save and reset, so their callbacks no longer post to
        // LiveData once the ViewModel is gone.
        compositeDisposable.clear()
    }
}

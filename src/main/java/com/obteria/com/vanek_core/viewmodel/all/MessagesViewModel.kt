/*
 * Keeps a message inbox in LiveData for the UI. When the stored provider params report messaging,
 * a timer fetches messages from the repository on an io thread. Each result updates the list, its
 * size and an unconfirmed flag, and reloads widget groups when the list switches between empty and
 * non-empty. A successful confirmation refetches the list one second later. Opening a channel
 * hands the channel to the streaming manager and posts it for observers. Subscriptions added to
 * the composite disposable are cleared in onCleared.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.MessageInboxColors
import com.obteria.com.vanek_core.model.MessageViewColors
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.channel.ChannelDataRepository
import com.obteria.com.vanek_core.model.menu.ActionType
import com.obteria.com.vanek_core.model.menu.SupportedTypes
import com.obteria.com.vanek_core.model.messages.MessagesRepository
import com.obteria.com.vanek_core.model.program.Message
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramRepository
import com.obteria.com.vanek_core.model.provider.ProviderRepository
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class MessagesViewModel @Inject constructor(
    val app: Application,
    val messagesRepository: MessagesRepository,
    val channelDataRepository: ChannelDataRepository,
    val programRepository: ProgramRepository,
    val providerRepository: ProviderRepository,
    val streamingManager: StreamingManager
) : AndroidViewModel(app) {

    val messages = MutableLiveData<List<Message>>()
    val messagesSize = MutableLiveData<Int>()
    val unconfirmedMessages = MutableLiveData(false)
    val openChannelData = MutableLiveData<ChannelData>()

    /**
     * On TV these colors come from the stored extended colors; on other devices
     * default-constructed color objects are used, and the same rule applies to colors below.
     */
    val messageColors = if (Util.isTV) {
        PrefManager.getInstance(app.applicationContext).getExtendedColors().messageView
    } else {
        MessageViewColors()
    }

    val colors = if (Util.isTV) {
        PrefManager.getInstance(app.applicationContext).getExtendedColors().messageInbox
    } else {
        MessageInboxColors()
    }

    val currentSelectedMessage = MutableLiveData<Message>()

    private val compositeDisposable = CompositeDisposable()
    // Polls the messages 3 seconds after start, then every 5 minutes
    private val timer = Observable.interval(3, 300, TimeUnit.SECONDS)
    /**
     * Set to true right after the polling timer is subscribed in init.
     */
    private var initzialized = false

    init {
        providerRepository.checkRights()
        PrefManager.getInstance(app.applicationContext).getProviderParams()?.let {
            // hasMessaging is nullable, so null and false both skip polling; messages then stay
            // unset unless getMessages is called directly.
            if (it.hasMessaging == true && !initzialized) {
                timer.subscribeOn(Schedulers.io())
                    .subscribe({
                        getMessages()
                    }, {
                        Timber.e(it)
                    }).addTo(compositeDisposable)
                initzialized = true
            }
        }
    }

    fun openChannel(id: Int) {
        // zipWith waits for both the channel and the current program list. The matching program
        // entry, found by channel equal to systemName, may be null, and only the channel in first
        // is used downstream.
        channelDataRepository.getChannelForId(id)
            .zipWith(
                programRepository.programNow(),
                BiFunction<ChannelData, List<ProgramEntry>, Pair<ChannelData, ProgramEntry?>> { channelData, list ->
                    return@BiFunction Pair(channelData, list.firstOrNull { it.channel.equals(channelData.systemName) })
                })
            .subscribeOn(Schedulers.io())
            .subscribe({
                streamingManager.startChannelAction(it.first)
                openChannelData.postValue(it.first)
            }, {
                Timber.e(it)
            })
    }

    /**
     * A failed response or an exception is only logged. Only a successful response schedules a
     * refetch after one second.
     */
    fun confirmMessage(id: Int) {
        messagesRepository.confirmMessage(id)
            .subscribeOn(Schedulers.io())
            .subscribe { response, exception ->
                response?.let {
                    if (it.isSuccessful) {
                        Single.timer(1, TimeUnit.SECONDS)
                            .subscribe({
                                getMessages()
                            }, { Timber.e("getMessagesFailed") })
                    } else {
                        Timber.e("Confirmation of Message with id = $id failed")
                    }
                }
                exception?.let {
                    Timber.e("Confirmation of Message with id = $id failed")
                }
            }.addTo(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.clear()
    }

    fun isSupportedActionType(actionType: ActionType): Boolean {
        // The first flag is always true, and the other three come from the provider repository;
        // the result is true if any listed action type equals actionType.value.
        return SupportedTypes(
            true,
            providerRepository.supportsOpenActivationSettings,
            providerRepository.supportsWatchlist,
            providerRepository.supportsMultiroom
        ).actionTypes.any { it == actionType.value }
    }

    fun getMessages() {
        messagesRepository.getMessages()
            .subscribeOn(Schedulers.io())
            .subscribe { response, exception ->
                response?.let { newList ->
                    messages.value?.let {
                        if (it.isNotEmpty() && newList.isEmpty()) {
                            providerRepository.forceWidgetGroupsReload()
                        } else if (it.isEmpty() && newList.isNotEmpty()) {
                            providerRepository.forceWidgetGroupsReload()
                        }
                    } ?: run {
                        if (newList.isNotEmpty()) {
                            providerRepository.forceWidgetGroupsReload()
                        }
                    }
                    messages.postValue(newList)
                    messagesSize.postValue(newList.size)
                    // The flag is reset first and then set if any message has confirmed equal to
                    // false; null counts as confirmed, so [true, null, false] ends true and [true,
                    // null] stays false.
                    unconfirmedMessages.postValue(false)
                    newList.forEach { message ->
                        message.confirmed?.let {
                            if (!it)
                                unconfirmedMessages.postValue(true)
                        }
                    }
                }
                // Errors are only logged, and the LiveData values from the last successful fetch
                // stay as they are.
                exception?.let {
                    Timber.e(it.toString())
                }
            }
            .addTo(compositeDisposable)
    }
}

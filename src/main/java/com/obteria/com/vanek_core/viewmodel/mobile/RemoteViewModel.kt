/*
 * Gathers remote-controllable devices from the repository and Chromecast routes, merges them, and
 * publishes a throttled list with the current device first. It also forwards the repository's UI
 * commands to LiveData and sends key codes to a set-top box by serial. Each value pushed into
 * connectedDevice first triggers streamingManager.sendStreamOff(). Only after that call finishes
 * is the device recorded in a two-slot replay buffer, which then emits the previous and new device
 * as a pair.
 */
package com.obteria.com.vanek_core.viewmodel.mobile

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.mediarouter.media.MediaRouter

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.remote.RemoteRepository
import com.obteria.com.vanek_core.utils.SingleLiveEvent
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.ReplaySubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

class RemoteViewModel(private val repository: RemoteRepository, private val streamingManager: StreamingManager) : ViewModel() {

    private val TAG = this.javaClass.simpleName

    /**
     * Holds the subscriptions added with addTo; onCleared clears them when the ViewModel is
     * discarded.
     */
    private val compositeDisposable = CompositeDisposable()
    val devices = MutableLiveData<Resource<List<RemoteDevice>>>()

    /**
     * Posts Pair(previous, new) from the two-slot replay buffer; on the first connection the
     * second element is null.
     */
    val oldAndNewDeviceLiveData = SingleLiveEvent<Pair<RemoteDevice?, RemoteDevice?>>()
    /**
     * Each value pushed here turns streaming off before the device counts as newly connected.
     */
    val connectedDevice: BehaviorSubject<RemoteDevice> = BehaviorSubject.create()
    /**
     * Target of sendKey; while this subject has no value, sendKey does nothing.
     */
    val remoteControlDevice: BehaviorSubject<RemoteDevice> = BehaviorSubject.create()

    // keeps the previous and the newly connected device
    private val preConnectedDevices: ReplaySubject<RemoteDevice> = ReplaySubject.createWithSize(2)

    /**
     * Replaced wholesale on each successful load, whereas chromecastDevices only grows.
     */
    private var obteriaDevices: List<RemoteDevice> = emptyList()
    private val chromecastDevices = ArrayList<RemoteDevice>()
    private val deviceListSubject: BehaviorSubject<List<RemoteDevice>> =
        BehaviorSubject.create()
    val currentUiCommand = MutableLiveData<RemoteRepository.UiCommand>()

    init {
        val currentUiCommandSubject = repository.currentUiCommand
        currentUiCommandSubject.subscribe {
            currentUiCommand.postValue(it)
        }.addTo(compositeDisposable)

        // The device is recorded whether sendStreamOff succeeds or fails, so the old/new pair
        // updates in both cases.
        connectedDevice.subscribe { newDevice ->
            streamingManager.sendStreamOff().subscribe({ s ->
                preConnectedDevices.onNext(newDevice)
            }, {
                preConnectedDevices.onNext(newDevice)
            })
        }

        // The replay size of 2 keeps only the last two devices: after A the pair is (A, null),
        // after B it is (A, B), and after C it is (B, C).
        preConnectedDevices.subscribe {
            if (preConnectedDevices.hasValue()) {
                val oldDevice = preConnectedDevices.values.getOrNull(0) as? RemoteDevice
                val newDevice = preConnectedDevices.values.getOrNull(1) as? RemoteDevice
                this.oldAndNewDeviceLiveData.postValue(Pair(oldDevice, newDevice))
            }
        }

        // The first list passes at once; later lists arriving within 2 s collapse to the latest
        // one at the end of the window. An element-wise equal list is dropped, so re-merging with
        // nothing new emits nothing.
        val throttledStream = deviceListSubject
            .throttleLatest(2000, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()

        // The list is copied before reordering, so the merged instance stays untouched. For
        // example [A, B(current), C] becomes [B, A, C].
        throttledStream.subscribe { list ->
            val devices = ArrayList<RemoteDevice>()
            devices.addAll(list)
            // the current device is always shown first
            val currentDevice = devices.firstOrNull { it.currentDevice == true }
            if (currentDevice != null) {
                val index = devices.indexOf(currentDevice)
                devices.removeAt(index)
                devices.add(0, currentDevice)
            }
            this.devices.postValue(Resource.success(devices))
        }
    }


    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    fun showDevicesFragment() {
        repository.currentUiCommand
            .onNext(RemoteRepository.UiCommand.ShowDevicesFragment())
    }

    fun resetShowDevFragmentInjector() {
        repository.currentUiCommand
            .onNext(RemoteRepository.UiCommand.None())
    }

    /**
     * A device whose serial is already stored is ignored, so a repeated route keeps its first
     * entry and routeInfo. A merge runs either way.
     */
    fun updateChromecastDevices(name: String, id: String, routeInfo: MediaRouter.RouteInfo? = null) {
        val device = RemoteDevice(
            true,
            false,
            RemoteDevice.DeviceType.Chromecast.type,
            id,
            name,
            true,
            false,
            true,
            routeInfo
        )


        synchronized(this) {
            val deviceAlreadyAdded =
                chromecastDevices.firstOrNull { it.serial == device.serial }
            if (deviceAlreadyAdded == null) {
                chromecastDevices.add(device)
            }
        }

        mergeDevices()
    }

    /**
     * Loading is posted before the request so the UI can show progress; the result then replaces
     * the Obteria part of the merged list.
     */
    fun loadDevices() {
        devices.postValue(Resource.loading())

        repository
            .getRemoteDevices()
            .subscribeOn(Schedulers.io())
            .subscribe { response, error ->
                response?.let {
                    // Because && binds tighter than ||, this keeps devices that are both
                    // remote-allowed and online, plus the current device regardless of those
                    // flags.
                    obteriaDevices = it.filter { d -> d.remoteAllowed == true && d.online == true || d.currentDevice == true }
                    mergeDevices()
                }
                error?.let {
                    devices.postValue(Resource.error(it))
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Obteria devices come first, then Chromecast devices. A fresh list is built on each call so
     * the subject never shares a mutable instance with earlier emissions.
     */
    @Synchronized
    private fun mergeDevices() {

        val mergedList = ArrayList<RemoteDevice>()
        obteriaDevices.forEach {
            mergedList.add(it)
        }
        chromecastDevices.forEach {
            mergedList.add(it)
        }

        deviceListSubject.onNext(mergedList)
    }

    /**
     * The key goes to the serial of remoteControlDevice; the outcome is only logged.
     */
    fun sendKey(keyCode: KEYMAP) {
        if (remoteControlDevice.hasValue()) {
            val stbSerialNr = remoteControlDevice.value?.serial
            stbSerialNr?.let {
                repository
                    .sendKey(keyCode.keyCode, stbSerialNr)
                    .subscribe { sendKeyResponse, t2 ->
                        sendKeyResponse?.let {
                            Log.e(TAG, "sedKey(keyCode($keyCode) to snr($stbSerialNr succeeded!")
                        }
                        t2?.let {
                            Log.e(TAG, "sedKey(keyCode($keyCode) to snr($stbSerialNr failed with error(${t2.localizedMessage}")
                        }
                    }
            }
        }
    }

    /**
     * The outcome is only logged; the device list is not reloaded, so the new name appears after
     * the next loadDevices.
     */
    fun editNameOfDevice(snr: String, name: String) {
        repository
            .editRemoteDeviceDisplayName(snr, name).subscribeOn(Schedulers.io())
            .subscribe { result, error ->
                result?.let {
                    Log.e(TAG, "editNameOfDevice succeeded!")
                }
                error?.let {
                    Log.e(TAG, "editNameOfDevice failed!${error.localizedMessage}")
                }
            }.addTo(compositeDisposable)

    }

    /**
     * Sends PowerOff straight to the given serial, independent of remoteControlDevice.
     */
    fun powerOffStb(snr: String) {
        repository
            .sendKey(KEYMAP.PowerOff.keyCode, snr)
            .subscribeOn(Schedulers.io())
            .subscribe { sendKeyResponse, t2 ->
                sendKeyResponse?.let {
                    Log.e(TAG, "power off stb = $snr succeeded")
                }
                t2?.let {
                    Log.e(TAG, "power off stb $snr failed with error = ${t2.localizedMessage}")
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Falls back only when the connected device carries a route. It reads the latest unthrottled
     * merged list, and does nothing if no current device is listed yet.
     */
    fun setCurrentDeviceAsConnectedDeviceAfterError() {
        if (connectedDevice.value?.route != null) {
            val list = deviceListSubject.value
            list?.let {
                val currentDevice = list.firstOrNull { it.currentDevice == true }
                currentDevice?.let {
                    connectedDevice.onNext(currentDevice)
                }
            }
        }
    }

    /**
     * Reconnects to the current device unless it already has the same serial. This avoids a
     * redundant stream-off and old/new pair emission.
     */
    fun clearConnections() {
        Timber.e("clearConnections")
        val list = deviceListSubject.value
        list?.let {
            val currentDevice = list.firstOrNull { it.currentDevice == true }
            currentDevice?.let {
                if (currentDevice.serial != connectedDevice.value?.serial) {
                    connectedDevice.onNext(currentDevice)
                }
            }
        }
    }

    /**
     * Each constant's keyCode is the integer passed to repository.sendKey. TV and ExitToTv carry
     * the same code, so both send the same key.
     */
    enum class KEYMAP(val keyCode: Int) {
        NUM_0(48),
        NUM_1(49),
        NUM_2(50),
        NUM_3(51),
        NUM_4(52),
        NUM_5(53),
        NUM_6(54),
        NUM_7(55),
        NUM_8(56),
        NUM_9(57),

        DEL(127),
        Teletext(0x102D),
        None(0),
        Power(0x1001),
        PowerOn(0x1002),
        PowerOff(0x1003),
        Search(44 - 2),
        TV(0x201A),
        Radio(0x1034),
        Menu(0x1052),
        Vod(0x1032),
        Profile(0x1033),
        OK(0x000D),
        Red(0x1043),
        Green(0x1044),
        Blue(0x1058),
        Yellow(0x1057),
        PageUp(0x201C),
        PageDown(0x201D),
        Left(0x104B),
        Right(0x104D),
        Up(0x10D8),
        Down(0x1050),
        VolumeUp(0x10C8),
        VolumeDown(0x10C9),
        Info(0x1023),
        Mute(0x10B7),
        ChannelUp(0x1031),
        ChannelDown(0x1030),
        Timeshift(0x1130),

        PausePlay(0x1086),
        Stop(0x10C7),
        FastRewind(0x1082),
        SlowRewind(0x1084),
        SlowForward(0x1085),
        FastForward(0x1083),
        Back(0x201E),
        ExitToTv(0x201A),
        Epg(0x1035),

        Rec(0x1080),
        Play(0x1087),
        Help(0x104A),

        Toggle(0x1014),
        FP_Power(0x2025),
        FP_Up(0x201F),
        FP_Down(0x2020),
        FP_Ok(0x2023),

    }

}

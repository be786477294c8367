/*
 * Lists remote devices from an activity-scoped RemoteViewModel, keeps the floating button and list
 * rows in step with the view model's connected device, and passes device changes on to Android
 * media routing and Cast sessions. Loads start in onStart, on swipe and on retry, and results
 * arrive as Resource states on devices, which either fill the adapter or set the error overlay
 * through statusResource. Device changes arrive as old/new pairs on oldAndNewDeviceLiveData and
 * drive MediaRouter unselect and Cast session start. A MediaRouter callback, registered only when
 * a Cast app id is stored, feeds discovered TV routes back into the view model. loadDevices relies
 * on remoteViewModel, which is only set in onActivityCreated.
 */
package com.obteria.tvfellow.remote

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.cast.framework.CastContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.RemoteDevicesFragmentBinding
import com.obteria.tvfellow.remote.remotecontrol.RemoteControlFragment
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout

import eu.davidea.flexibleadapter.FlexibleAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import timber.log.Timber

class RemoteDevicesFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {

    /**
     * Set in onCreateView and used by every observer and click handler registered later.
     */
    private lateinit var binding: RemoteDevicesFragmentBinding
    /**
     * Feeds the ProgressLayout overlay and holds the latest SUCCESS or ERROR resource, so the
     * overlay reflects the outcome of the most recent load.
     */
    private val statusResource = MutableLiveData<Resource<*>>()
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    /**
     * Taken from the activity's ViewModelProvider, so every fragment of the same activity that
     * asks for RemoteViewModel gets this same instance.
     */
    private lateinit var remoteViewModel: RemoteViewModel

    @Suppress("DEPRECATION")
    private var mediaRouter: MediaRouter? = null
    private var mSelector: MediaRouteSelector? = null

    /**
     * Null until onActivityCreated and empty until the first successful load.
     */
    var listAdapter: ListAdapter<RemoteDeviceEntryView>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs in onCreate so that viewModelFactory is set before onActivityCreated
        // builds the view model.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.remote_devices_fragment, container, false)
        binding.editTextSearchFilter.hint = getLabel(Label.txt_program_channel_filter)

        binding.statusOverlay.setContent {
            ProgressLayout(
                    resourceState = statusResource,
                    fragment = this,
                    mainViewModel = mainViewModel)
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setTitle(getLabel(Label.txt_remote_device_header))

        initSupportActionBar(toolbar)
        showBackArrowInToolbar()

        // SRC_IN keeps the icon's alpha shape and fills it with the accent text colour, so the
        // icon contrasts with the accent-tinted button.
        val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.mobile_signal_out)
        drawable?.colorFilter = PorterDuffColorFilter(ColorManager.accentText(), PorterDuff.Mode.SRC_IN)
        binding.fab.setImageDrawable(drawable)
        binding.fab.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())

        // The search field is hidden, so the hint set in onCreateView is never visible here.
        binding.editTextSearchFilter.visibility = View.GONE
        // Starts with no items; successfulDataCallback replaces the contents on each successful
        // load.
        listAdapter = ListAdapter(null, context)
        listAdapter!!.addListener(this)
        binding.programListRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.programListRecyclerView.adapter = listAdapter

        // A swipe reloads the list; the spinner is then driven by the LOADING and later statuses
        // in the devices observer.
        binding.swipeRefreshLayout.setOnRefreshListener { loadDevices() }

        remoteViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(RemoteViewModel::class.java)

        // The button acts only when connectedDevice holds a value; with no value a tap does
        // nothing.
        binding.fab.setOnClickListener {
            remoteViewModel.connectedDevice.value?.let { device ->
                showRemoteControlFragment(device)
            }
        }

        // connectedDevice is an Rx stream with a current value. The button is shown only while
        // that device's type is STB. The subscription lives in compositeDisposable until
        // onDestroy.
        remoteViewModel.connectedDevice
                .subscribe { connectedDevice ->
                    if (connectedDevice.type == RemoteDevice.DeviceType.STB.type) {
                        binding.fab.show()
                    } else {
                        binding.fab.hide()
                    }

                }.addTo(compositeDisposable)

        // LiveData delivers these states only while the view lifecycle is at least started, so
        // binding and listAdapter are already set when they arrive.
        remoteViewModel.devices.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Resource.Status.LOADING -> {
                    binding.swipeRefreshLayout.isRefreshing = true
                }
                Resource.Status.SUCCESS -> {
                    // clears an error overlay left from an earlier load
                    statusResource.value = it
                    // Assumes a SUCCESS resource always carries data; null data here throws.
                    successfulDataCallback(it.data!!)
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                Resource.Status.ERROR -> {
                    // The list keeps the items from the last successful load; only the overlay and
                    // spinner change.
                    errorDataCallback(it)
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                else -> {
                }
            }
        })

        // first is the previously chosen device and second the newly chosen one. Either can be
        // null.
        remoteViewModel.oldAndNewDeviceLiveData.observe(viewLifecycleOwner, Observer {
            val oldDevice = it.first
            val newDevice = it.second

            // Example: moving from one Chromecast to another unselects with ROUTE_CHANGED and then
            // starts a session on the new route; moving from a Chromecast to an STB unselects with
            // STOPPED and starts nothing.
            if (oldDevice != null && oldDevice.isChromecast) {
                val (reasonName, reason) = when {
                    newDevice != null && newDevice.isChromecast -> {
                        "UNSELECT_REASON_ROUTE_CHANGED" to MediaRouter.UNSELECT_REASON_ROUTE_CHANGED
                    }
                    else -> {
                        "UNSELECT_REASON_STOPPED" to MediaRouter.UNSELECT_REASON_STOPPED
                    }
                }

                Timber.e("unselect, olddevice name = ${oldDevice.route?.name}, reason = $reasonName")
                // If the router reports this unselect through mediaRouterCallback,
                // onRouteUnselected reads this same pair and selects the new Chromecast's route
                // again.
                mediaRouter?.unselect(reason)

                if (newDevice != null && newDevice.isChromecast) {
                    val route = newDevice.route
                    if (route != null) {
                        // The intent carries only extras: the route id and name, plus a flag
                        // asking for no toast.
                        val intent = Intent().apply {
                            putExtra("CAST_INTENT_TO_CAST_ROUTE_ID_KEY", route.id)
                            putExtra("CAST_INTENT_TO_CAST_DEVICE_NAME_KEY", route.name)
                            putExtra("CAST_INTENT_TO_CAST_NO_TOAST_KEY", true)
                        }
                        @Suppress("DEPRECATION")
                        CastContext.getSharedInstance(activity?.applicationContext!!)
                                ?.sessionManager
                                ?.startSession(intent)

                        Timber.e("select, newDevice name = ${newDevice.route?.name}")
                    } else {
                        Timber.e("newdevice.route == null")
                    }
                }
            } else {
                // With no previous Chromecast, a session is started for any new device that has a
                // route, whatever its type.
                val route = newDevice?.route
                if (newDevice != null && route != null) {
                    val intent = Intent().apply {
                        putExtra("CAST_INTENT_TO_CAST_ROUTE_ID_KEY", route.id)
                        putExtra("CAST_INTENT_TO_CAST_DEVICE_NAME_KEY", route.name)
                        putExtra("CAST_INTENT_TO_CAST_NO_TOAST_KEY", true)
                    }

                    @Suppress("DEPRECATION")
                    CastContext.getSharedInstance(activity?.applicationContext!!)
                            ?.sessionManager
                            ?.startSession(intent)

                    Timber.e("select, newDevice name = ${newDevice.route?.name}")
                } else {
                    Timber.e("newdevice.route == null")
                }
            }

            // Same button rule as the connectedDevice subscription, but tested through isSTB on
            // the new device; a null new device hides it.
            if (it.second != null && it.second!!.isSTB ) {
                binding.fab.show()
            } else {
                binding.fab.hide()
            }

        })

        @Suppress("DEPRECATION")
        mediaRouter = MediaRouter.getInstance(requireContext())
        // A route matches if it supports either category. The selector is used only in loadDevices
        // when the callback is registered.
        mSelector = MediaRouteSelector.Builder()
                .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
                .addControlCategory("android.media.intent.category.LIVE_VIDEO")
                .build()
    }

    @Suppress("DEPRECATION")
    private val mediaRouterCallback: MediaRouter.Callback = object : MediaRouter.Callback() {
        override fun onRouteChanged(router: MediaRouter, route: MediaRouter.RouteInfo) {
            // Only TV routes reach the view model, identified by route id; other device types are
            // ignored.
            if (route.deviceType == MediaRouter.RouteInfo.DEVICE_TYPE_TV) {
                remoteViewModel.updateChromecastDevices(
                        name = route.name,
                        id = route.id,
                        routeInfo = route)
                // Disconnected, connecting and connected states all refresh the row, and any other
                // state leaves it alone. The row is found by comparing device serial with route
                // id, so only a row whose serial equals this id is redrawn.
                when (route.connectionState) {
                    MediaRouter.RouteInfo.CONNECTION_STATE_DISCONNECTED -> {
                        updateRemoteEntryView(route.id)
                    }
                    MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING -> {
                        updateRemoteEntryView(route.id)
                    }
                    MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED -> {
                        updateRemoteEntryView(route.id)
                    }
                    else -> {
                    }
                }
            }
        }

        override fun onRouteAdded(router: MediaRouter, route: MediaRouter.RouteInfo) {
            // Logging only; the added route is not passed on to the view model here.
            Timber.e("onRouteAdded = route = ${route.description}")
            super.onRouteAdded(router, route)
        }

        override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int, requestedRoute: MediaRouter.RouteInfo) {
            // Logging only; selection state is not pushed to the view model.
            Timber.e("onRouteSelected, name = ${route.name}")
        }

        // If the view model still wants a Chromecast, its route is selected again, so an unselect
        // that the view model did not ask for is reverted, provided that device has a
        // route. Nothing is selected again if that device has no route yet.
        override fun onRouteUnselected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
            Timber.e("onRouteUnselected, name = ${route.name}")
            val oldRouteWrapper = remoteViewModel.oldAndNewDeviceLiveData.value
            if (oldRouteWrapper != null && oldRouteWrapper.second != null && oldRouteWrapper.second!!.isChromecast) {
                oldRouteWrapper.second!!.route?.let { mediaRouter?.selectRoute(it) }
            }
        }
    }

    private fun updateRemoteEntryView(serial: String) {
        // Finds the row whose device serial equals the given id. If no row matches, nothing is
        // redrawn.
        val item = listAdapter?.currentItems?.find { item -> (item as? RemoteDeviceEntryView)?.device?.serial == serial } as? RemoteDeviceEntryView
        if (item != null) {
            listAdapter?.updateItem(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloads each time the fragment becomes visible, which pairs with onStop removing the
        // router callback.
        loadDevices()
    }

    private fun loadDevices() {
        remoteViewModel.loadDevices()

        // Route discovery runs only when a Cast app id is stored. Removing the callback first
        // means repeated loads from onStart, swipe and retry never register it twice.
        if(PrefManager.getInstance(requireContext()).getChromeCastAppId() != null) {
            mSelector?.let { selector ->
                mediaRouter?.removeCallback(mediaRouterCallback)
                // The discovery flag asks the router to scan for routes that match mSelector while
                // the callback is registered.
                mediaRouter?.addCallback(selector, mediaRouterCallback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY)
            }
        }

    }

    override fun onStop() {
        super.onStop()
        // Stops discovery while the fragment is not visible; onStart registers the callback again
        // through loadDevices.
        mediaRouter?.removeCallback(mediaRouterCallback)
    }

    /**
     * A null resource is only logged and leaves the overlay unchanged.
     */
    private fun errorDataCallback(it: Resource<List<RemoteDevice>>?) {
        Timber.e(it?.throwable)
        if (it != null) {
            statusResource.value = it
        }
    }

    private fun successfulDataCallback(returnedDevices: List<RemoteDevice>) {

        // Each success replaces the whole list; an empty result leaves the adapter empty.
        listAdapter?.clear()

        val newItems = mutableListOf<RemoteDeviceEntryView>()
        for (device in returnedDevices) {
            // Each row receives the connectedDevice stream along with its device.
            newItems.add(RemoteDeviceEntryView(device, remoteViewModel.connectedDevice))
        }
        listAdapter?.addItems(0, newItems as List<RemoteDeviceEntryView>)
        listAdapter?.addListener(this)

        // With no connected device yet, the first returned device flagged currentDevice == true
        // becomes connected. Example: results [A(false), B(true), C(true)] connect B. If no device
        // is flagged, connectedDevice stays empty.
        if (!remoteViewModel.connectedDevice.hasValue()) {
            val currentDevice = returnedDevices.firstOrNull { device -> device.currentDevice == true }
            if (currentDevice != null) {
                remoteViewModel.connectedDevice.onNext(currentDevice)
            }
        } else {

            // take(1) reads the current connected device once and scrolls to the last row with its
            // serial, placing it 4 pixels below the list's top edge.
            remoteViewModel.connectedDevice
                    .take(1)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { device ->
                        val item = listAdapter?.currentItems
                                ?.lastOrNull { currentItem -> (currentItem as? RemoteDeviceEntryView)?.device?.serial == device.serial }
                                        as? RemoteDeviceEntryView

                        val index = listAdapter?.currentItems?.indexOf(item)
                        if (index != null) {
                            (binding.programListRecyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 4)
                        }

                    }.addTo(compositeDisposable)
        }
    }

    override fun onTryAgainClicked(view: View?) {
        super.onTryAgainClicked(view)
        // Retry from the overlay repeats the full load, including registration of the router
        // callback.
        loadDevices()
    }

    override fun onItemClick(view: View?, position: Int): Boolean {

        // A tap on a row's context button always opens the menu for that device, whether or not it
        // is selected.
        if (view != null && view.id == R.id.context_button) {
            val remoteDeviceEntryView = listAdapter?.getItem(position) as RemoteDeviceEntryView
            val device = remoteDeviceEntryView.device
            if (device != null) {
                showContextMenu(device)
            }
        } else {
            // turn off menu, check if it's the current, if not, set it as current
            val remoteDeviceEntryView = listAdapter?.getItem(position) as RemoteDeviceEntryView
            val device = remoteDeviceEntryView.device
            if (device != null) {
                // For Mobile and Chromecast rows, tapping an unselected row connects it and
                // tapping the selected row does nothing. A selected STB row opens its menu
                // instead. Any other type is only logged.
                when (device.type) {
                    RemoteDevice.DeviceType.Mobile.type -> {
                        if (!remoteDeviceEntryView.selected) {
                            remoteViewModel.connectedDevice.onNext(device)
                        }
                    }
                    RemoteDevice.DeviceType.STB.type -> {
                        if (!remoteDeviceEntryView.selected) {
                            remoteViewModel.connectedDevice.onNext(device)
                        } else {
                            showContextMenu(device)
                        }
                    }
                    RemoteDevice.DeviceType.Chromecast.type -> {
                        if (!remoteDeviceEntryView.selected) {
                            remoteViewModel.connectedDevice.onNext(device)
                        }
                    }
                    else -> {
                        Timber.e("type was not Mobile or STB, therefore no further actions are required!")
                    }
                }
            }
        }
        // Returning false tells the adapter the click was not consumed as a selection.
        return false
    }

    private fun showRemoteControlFragment(deviceToControl: RemoteDevice) {
        // The device is pushed to remoteControlDevice before the fragment is replaced.
        remoteViewModel.remoteControlDevice.onNext(deviceToControl)
        replaceCurrentFragment(RemoteControlFragment(), true, null)
    }

    private fun showContextMenu(device: RemoteDevice) {
        // Label and action pairs, added in the order the buttons appear.
        val buttonConfigs = mutableListOf<Pair<String, (() -> Unit)>>()

        // Example: for the connected device with currentDevice == false, the menu offers
        // Disconnect. For the connected device with currentDevice true or null, it offers no
        // connection button. Any other device gets Connect. An STB with remoteAllowed also gets
        // Start remote and Turn off. The list may end up empty, which shows an empty sheet.
        if (device.serial == remoteViewModel.connectedDevice.value?.serial) {
            if (device.currentDevice == false) {
                buttonConfigs.add(Pair(requireContext().getLabel(Label.txt_remote_button_disconnect), {
                    remoteViewModel.clearConnections()
                }))
            }
        } else {
            buttonConfigs.add(Pair(requireContext().getLabel(Label.txt_remote_button_connect), {
                remoteViewModel.connectedDevice.onNext(device)
            }))
        }

        if (device.remoteAllowed && device.isSTB) {
            buttonConfigs.add(Pair(requireContext().getLabel(Label.txt_remote_button_start_remote), {
                showRemoteControlFragment(device)
            }))
            buttonConfigs.add(Pair(requireContext().getLabel(Label.txt_remote_button_turn_off), {
                // Power off is only requested when the device has a serial.
                device.serial?.let {
                    remoteViewModel.powerOffStb(it)
                }
            }))
        }

        val dialog = BottomSheetDialog(requireContext())
        // A vertical column with 8dp side padding and 16dp bottom padding, drawn on the window
        // background colour.
        val scrollView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val padding = Util.dpToPixel(8, activity)
            val paddingBottom = Util.dpToPixel(16, activity)
            setPadding(padding, 0, padding, paddingBottom)
            setBackgroundColor(ColorManager.windowBackground())
        }

        buttonConfigs.forEach { (label, action) ->
            val button = AppCompatButton(requireContext()).apply {
                text = label
                setSupportAllCaps(false)
                setTextColor(ColorManager.accentText())
                setBackgroundColor(ColorManager.accent())
                // setTextAppearance(int) exists only from API 23, so older versions keep the
                // default text appearance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setTextAppearance(R.style.Headline)
                }
                // Each button is full width and 48dp tall, with an 8dp gap above it.
                val layoutParam = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Util.dpToPixel(48, activity))
                layoutParam.setMargins(0, Util.dpToPixel(8, activity), 0, 0)
                layoutParams = layoutParam
            }

            scrollView.addView(button)
            // The action runs before the sheet is dismissed, so an action that replaces the
            // fragment still runs while the dialog is showing.
            button.setOnClickListener {
                action()
                dialog.dismiss()
            }
        }

        dialog.setContentView(scrollView)
        dialog.create()
        dialog.show()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here ends the connectedDevice subscription and any pending take(1) scroll
        // subscriptions created in successfulDataCallback.
        compositeDisposable.clear()
    }
}

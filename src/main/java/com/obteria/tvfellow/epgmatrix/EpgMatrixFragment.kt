/*
 * Shows a program-guide grid. Schedule data is loaded through EpgMatrixViewModel, flattened per
 * channel and handed to EpgCustomView, and the fragment then answers the view's callbacks for time
 * changes, touches, data requests and event clicks. Data flows from the viewModel.matrix observer
 * into successfulDataCallback or errorDataCallback, which create or update the view's EPGDataImpl
 * and trigger recalculateAndRedraw. onCreateView binds the layout and listeners, onActivityCreated
 * creates the view models and starts loading, and onResume/onPause restore or save the scroll
 * position and start or stop a 30-second timeline redraw loop. The floating time toolbar jumps to
 * now, 20:15, 22:00, or a date and time picked in two chained dialogs.
 */
package com.obteria.tvfellow.epgmatrix

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.EPGDataImpl
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.EpgMatrixViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.DatePickerLayoutBinding
import com.obteria.tvfellow.databinding.EpgMatrixBinding
import com.obteria.tvfellow.databinding.TimePickerLayoutBinding
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.isLight
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import java.util.Calendar
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

class EpgMatrixFragment : BaseFragment(),
        EpgCustomView.EpgTimeListener,
        EPGClickListener,
        FloatingActionToolbarTimeListener {

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    /**
     * A Handler built without a Looper uses the Looper of the thread creating the fragment;
     * timerRunnable is posted here.
     */
    internal var timerHandler = Handler()
    lateinit var viewModel: EpgMatrixViewModel
    private lateinit var binding: EpgMatrixBinding
    internal lateinit var epgCustomView: EpgCustomView
    private var toolBarMenu: Menu? = null
    private var radioToolbarItem: MenuItem? = null
    /**
     * Lower time boundary read from the view at the last configuration change and passed back to
     * redrawAfterConfigChanged.
     */
    private var timeBoundary: Long = 0
    /**
     * Scroll offsets captured in onPause; -1 means nothing has been saved yet, and onResume
     * restores only when both values are above -1.
     */
    private var savedScrollY = -1
    private var savedScrollX = -1
    /**
     * Receives every Resource from viewModel.matrix so the status overlay can follow the loading
     * state.
     */
    private var statusResource: MutableLiveData<Resource<*>> = MutableLiveData()
    /**
     * Set in onCreateView only when the streaming content is TV; successfulDataCallback uses its
     * position in the channel list for the first draw.
     */
    private var currentChannel : ChannelData? = null

    /**
     * Duration passed to scrollToTime for toolbar and picker jumps; it starts at 0 and nothing in
     * this class changes it.
     */
    private var SCROLL_DURATION = 0

    /**
     * Reposts itself after each run, so once posted it repeats every 30 seconds until
     * removeCallbacksAndMessages(null) clears the handler.
     */
    private var timerRunnable: Runnable = object : Runnable {
        override fun run() {
            /** check if visible then redraw Timeline **/
            if (epgCustomView!!.isTimelineVisible) {
                epgCustomView!!.recalculateAndRedraw(false, false)
            }
            /** redraw every 30 seconds **/
            timerHandler!!.postDelayed(this, 30_000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.e("onCreate")
        // Injection must happen here, before viewModelFactory is read in onActivityCreated.
        MobileApplication.graph.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.e("onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.epg_matrix, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.statusOverlay.setContent {
            ProgressLayout(statusResource, this, mainViewModel = mainViewModel)
        }
        binding.epgMatrixFragment = this
        epgCustomView = binding.epgCustomView

        // The fragment receives time, touch and data-request callbacks plus channel and event
        // clicks; onDestroyView removes both listeners.
        epgCustomView.setListener(this)
        epgCustomView.setEPGClickListener(this)
        /** Floating Toolbar **/

        binding.timeToolbar?.setTimeListener(this)
        // With "later" hidden, the toolbar offers now, the two fixed times and "other".
        binding.timeToolbar?.later?.visibility = View.GONE

        /** Filter **/
        binding.searchFilterEditText.hint = getLabel(Label.txt_program_channel_filter)

        /** Update with labels **/
        binding.timeToolbar.now.text = getLabel(Label.txt_now_on)
        binding.timeToolbar.later.text = getLabel(Label.txt_program_next)
        // These texts match the times that onFloatingActionToolbarClicked uses for primetTime and
        // lateTime.
        binding.timeToolbar.primetTime.text = "20:15"
        binding.timeToolbar.lateTime.text = "22:00"
        binding.timeToolbar.otherTime.text = getLabel(Label.txt_program_other)

        /** init stream type **/
        val type = streamingManager.streamContentSubject.value
        // Only StreamingContentTypeTv sets currentChannel; any other type leaves it null, so
        // indexOf later yields -1.
        when (type) {
            is StreamingContentTypeTv -> {
                currentChannel = type.channel
            }
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        /** toolbar */
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = ""
        initSupportActionBar(toolbar)
        setProviderLogo(toolbar)

        /** Short Jump Buttons **/

        binding.timeToolbar?.fabtoolbarFab?.setOnClickListener {
            binding.timeToolbar?.fabtoolbar?.show()
        }

        // The program view model is scoped to this fragment, while the shared one is scoped to the
        // activity, so it outlives the fragment replacement in onEventClicked.
        viewModel = ViewModelProvider(this, viewModelFactory)[EpgMatrixViewModel::class.java]
        sharedProgramViewModel = ViewModelProvider(activity!!, viewModelFactory)[SharedProgramViewModel::class.java]
        binding.viewmodel = viewModel
        // Every emission goes to the overlay first; SUCCESS and ERROR both feed data to the grid,
        // and other statuses only update the overlay.
        viewModel.matrix.observe(viewLifecycleOwner) {
            statusResource.postValue(it)
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    successfulDataCallback(it.data!!)
                }
                Resource.Status.ERROR -> {
                    errorDataCallback(it.data!!, it.throwable!!)
                }
                else -> {}
            }
        }
        viewModel.startLoading()
        // Filter changes refilter the channels of the existing epgData; if no data has arrived
        // yet, only a redraw happens.
        viewModel.filterConstraint.observe(viewLifecycleOwner) {
            epgCustomView.epgData?.setChannelFilter(it)
            epgCustomView.recalculateAndRedraw(false, false)
        }

        /** color **/
        binding.appBarLayout.setBackgroundColor(ColorManager.primary())
        binding.timeToolbar.fabtoolbarToolbar.setBackgroundColor(ColorManager.accent())
        arrayOf(binding.timeToolbar.now,
                binding.timeToolbar.later,
                binding.timeToolbar.primetTime,
                binding.timeToolbar.lateTime,
                binding.timeToolbar.otherTime)
                .forEach {
                    it.setTextColor(ColorManager.accentText())
                }
        binding.timeToolbar.fabtoolbarFab.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.timeToolbar.fabtoolbarFab.setColorFilter(ColorManager.accentText())
        binding.searchFilterEditText.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.searchFilterEditText.setTextColor(ColorManager.primaryText())
        binding.searchFilterEditText.setHintTextColor(ColorManager.primaryText())

        // A device-type change is pushed into the grid and redrawn without recalculating the
        // layout.
        mainViewModel.emissionDeviceType.observe(viewLifecycleOwner) {
            epgCustomView.setDeviceType(it!!)
            epgCustomView.redraw()
        }
    }

    /**
     * When the grid has no data yet, the returned data is drawn as if loading had succeeded;
     * otherwise only the channel list is refreshed and the shown events stay.
     */
    private fun errorDataCallback(data: ConcurrentHashMap<Int, TreeMap<String, List<ProgramEntry.Epg>>>, throwable: Throwable) {
        if (epgCustomView.epgData == null) {
            successfulDataCallback(data)
        } else {
            epgCustomView.epgData?.setChannels(viewModel.channels)
        }
    }

    /**
     * Builds allEvents in step with viewModel.channels, so entry i holds every event of channel i,
     * concatenated from the TreeMap values in key order. Example: channel 5 with "a"->[e1] and
     * "b"->[e2, e3] yields [e1, e2, e3], and a channel missing from data gets an empty list, which
     * keeps the two lists aligned.
     */
    private fun successfulDataCallback(data: ConcurrentHashMap<Int, TreeMap<String, List<ProgramEntry.Epg>>>) {
        // The background color is set only on the first delivery.
        if(epgCustomView.epgData == null) {
            binding.epgCustomView.setBackgroundColor(ColorManager.cellBackground())
        }
        val allEvents = mutableListOf<List<ProgramEntry.Epg>>()
        val items = viewModel.channels
        items.forEach {
            val id = it.id
            val onChannel = mutableListOf<ProgramEntry.Epg>()
            val channelIdEvents = data[id]
            channelIdEvents?.values?.forEach { list ->
                onChannel.addAll(list)
            }
            allEvents.add(onChannel)
        }
        // The first delivery creates EPGDataImpl and passes true with the index of currentChannel
        // (-1 if absent); later deliveries replace the data in place and pass false with index 0.
        if (epgCustomView.epgData == null) {
            val data = EPGDataImpl(items, allEvents)
            epgCustomView.epgData = data
            val index = items.indexOf(currentChannel)
            epgCustomView.recalculateAndRedraw(false, true, index)
        } else {
            epgCustomView.epgData?.setData(items, allEvents)
            epgCustomView.recalculateAndRedraw(false, false, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.e("onResume")

        if (savedScrollY > -1 && savedScrollX > -1) {
            Timber.e("y = $savedScrollY")
            epgCustomView!!.scrollY = savedScrollY
            epgCustomView!!.scrollToX(savedScrollX)
        }
        // Pending runs are cleared before posting, so repeated resumes never stack several redraw
        // loops.
        timerHandler!!.removeCallbacksAndMessages(null)
        timerHandler!!.postDelayed(
                timerRunnable,
                30_000)
    }

    override fun onPause() {
        super.onPause()
        Timber.e("onPause")
        // Saved here and restored in onResume when the fragment returns.
        savedScrollY = epgCustomView!!.scrollY
        Timber.e("getScrollY = $savedScrollY")
        savedScrollX = epgCustomView!!.scrollX
        Timber.e("getScrollX = $savedScrollX")
        timerHandler!!.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // Listeners are detached and the view's cache and data are cleared while the binding is
        // still valid, before unbind and super.
        binding.timeToolbar.setTimeListener(null)
        binding.timeToolbar.fabtoolbarFab.setOnClickListener(null)
        binding.timeToolbar.fabtoolbar.removeAllViews()
        epgCustomView?.removeAllViews()
        epgCustomView?.clearEPGImageCache()
        epgCustomView?.clearEpgData()
        epgCustomView?.removeListener()
        epgCustomView?.removeEPGClickListener()
        epgCustomView?.onDetachedFromWindow()
        binding.viewmodel = null
        binding.unbind()
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Timber.e("onConfigurationChanged")
        // The boundary is read before the redraw so the same time range is kept; orientation only
        // chooses the boolean flag.
        timeBoundary = epgCustomView!!.getmTimeLowerBoundary()

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            epgCustomView!!.redrawAfterConfigChanged(timeBoundary, true)
        } else {
            epgCustomView!!.redrawAfterConfigChanged(timeBoundary, false)
        }

    }

    /**
     * Converts the reported millis to a Date and shows it as the title with weekday abbreviation,
     * day, full month name and year.
     */
    override fun timeUpdate(time: Long) {
        val d = Date()
        d.time = time
        setTitle(
                Util.getFormattedDate(context!!,
                        d.time,
                        "EE, dd. MMMM yyyy"))
    }

    /**
     * Any touch on the grid collapses the floating toolbar if it is showing.
     */
    override fun epgViewWasTouched() {
        binding.timeToolbar?.fabtoolbar.also {
            if (it != null) {
                if (it.isShown) {
                    it.hide()
                }
            }
        }
    }

    /**
     * The grid asks for one channel's data at a time; results come back through the matrix
     * observer and the two data callbacks.
     */
    override fun requestEpgData(channelId: Int, time: Long) {
        val d = Date()
        d.time = time
        viewModel.loadMatrixForChannel(channelId, d)
    }

    /**
     * Channel clicks are ignored.
     */
    override fun onChannelClicked(channelPosition: Int, epgChannel: ChannelData?) {
    }

    /**
     * If there is no epgData or no channel at that position, nothing happens; otherwise the entry
     * is posted to the shared view model and this fragment is replaced by the detail view.
     */
    override fun onEventClicked(channelPosition: Int, epgEvent: ProgramEntry.Epg?) {
        epgCustomView.epgData?.let { epgData ->
            epgData.getChannelForPosition(channelPosition)?.let { channel ->
                sharedProgramViewModel.sharedData.postValue(Pair(
                        ProgramEntry(channel.systemName!!, epgEvent!!),
                        channel))
                replaceCurrentFragment(ProgramDetailFragment(), true, null)
            }
        }
    }

    override fun onFloatingActionToolbarClicked(view: View) {
        // "other" opens the date dialog and every other button scrolls directly; both paths hide
        // the toolbar at the end.
        if (view.id == R.id.otherTime) {
            // custom dialog
            val c = Calendar.getInstance()
            // Defaults to today, so pressing OK without touching the calendar picks the current
            // date.
            var day = c[Calendar.DAY_OF_MONTH]
            var month = c[Calendar.MONTH]
            var year = c[Calendar.YEAR]
            val dialogBinding: DatePickerLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.date_picker_layout, null, false)
            /** limit the calendar from 7 days back to 14 days ahead **/
            c.add(Calendar.DAY_OF_MONTH, -7)
            dialogBinding.calendarView.minDate = c.timeInMillis
            c.add(Calendar.DAY_OF_MONTH, 21)
            dialogBinding.calendarView.maxDate = c.timeInMillis
            // The month arrives zero-based; showTimePicker adds 1 before handing it to Joda.
            dialogBinding.calendarView.setOnDateChangeListener { calendarView: CalendarView, _year: Int, _month: Int, _day: Int ->
                year = _year
                month = _month
                day = _day
            }
            context?.let {
                // When isLight is false for colorPrimaryText, the calendar switches to the
                // LightText styles.
                if (!it.resources.getColor(R.color.colorPrimaryText).isLight()) {
                    dialogBinding.calendarView.setWeekDayTextAppearance(R.style.CalenderViewWeekLightText)
                    dialogBinding.calendarView.setDateTextAppearance(R.style.CalenderViewDateLightText)
                }
            }
            val dialog = ColoredAlertDialog(context!!, false).apply {
                setTitle("")
                setView(dialogBinding.root)
                setPositiveButton(getLabel(Label.txt_ok)) { dialog, _ ->
                    dialog.dismiss()
                    showTimePicker(day, month, year)
                    dialog.dismiss()
                    //timepicker dialog
                }
                setNegativeButton(getLabel(Label.txt_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
            }.create()
            dialog.show()
        } else {
            // now and any unknown id use the current time; the fixed times are today at 20:15 or
            // 22:00 with zero seconds.
            val dateTime = when (view.id) {
                R.id.now -> {
                    DateTime.now() }
                R.id.primetTime -> {
                    DateTime().withTime(20,15,0,0)
                }
                R.id.lateTime -> {
                    DateTime().withTime(22,0,0,0)
                }
                else -> {
                    DateTime.now()
                }
            }
            epgCustomView.scrollToTime(dateTime.millis, SCROLL_DURATION)
        }
        binding.timeToolbar.fabtoolbar.hide()
    }

    /** helper methods **/
    private fun showTimePicker(day: Int, month: Int, year: Int) {
        val dialogBinding: TimePickerLayoutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.time_picker_layout, null, false)
        dialogBinding.timePicker.setIs24HourView(true)
        val dialog = ColoredAlertDialog(context!!).apply {
            setTitle("")
            setView(dialogBinding.root)
            setPositiveButton(getLabel(Label.txt_ok)) { dialog, _ ->
                dialog.dismiss()
                var hour = 0
                var minute = 0
                // hour and minute exist from API 23; older devices read currentHour and
                // currentMinute instead.
                if (Build.VERSION.SDK_INT >= 23) {
                    minute = dialogBinding.timePicker.minute
                    hour = dialogBinding.timePicker.hour
                } else {
                    minute = dialogBinding.timePicker.currentMinute
                    hour = dialogBinding.timePicker.currentHour
                }
                // Joda months are one-based, so a CalendarView month of 0 becomes 1 (January);
                // seconds and millis are kept from the current time because only the hour and
                // minute are replaced.
                val dateTime = DateTime().withDate(year, month + 1, day)
                        .withHourOfDay(hour)
                        .withMinuteOfHour(minute)
                epgCustomView.scrollToTime(dateTime.millis, SCROLL_DURATION)
            }
            setNegativeButton(getLabel(Label.txt_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
        }.create()
        dialog.show()
    }

}

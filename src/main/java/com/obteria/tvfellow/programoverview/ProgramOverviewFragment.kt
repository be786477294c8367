/*
 * Shows a grid of channels, each paired with one program entry for a chosen time slot: now, later,
 * 20:15, 22:00, or a user-picked date and time. ProgramViewModel delivers results through
 * epgEntries. Each success becomes ProgramEntryView items under one shared header; these are kept
 * in originalList and pushed to the adapter, narrowed by channel name when filterConstraint is
 * set. The floating toolbar and the date and time dialogs push a ProgramTime into
 * currentProgramSubject. While resumed, a one-minute timer asks for a reload once a shown "now"
 * entry has ended. The first visible position is stored in the view model so the list can scroll
 * back after each reload.
 */
package com.obteria.tvfellow.programoverview

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.program.ProgramTime
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.DatePickerLayoutBinding
import com.obteria.tvfellow.databinding.FloatingActionToolbarBinding
import com.obteria.tvfellow.databinding.ProgramOverviewFragmentBinding
import com.obteria.tvfellow.databinding.TimePickerLayoutBinding
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.isLight
import com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

class ProgramOverviewFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.OnItemLongClickListener, FloatingActionToolbarTimeListener {

    private val TAG: String = ProgramOverviewFragment::class.java.name

    /**
     * Emits first after 60 seconds and then every 60 seconds; nothing runs until onResume
     * subscribes.
     */
    private val timer: Observable<Long> = Observable.interval(60, 60, TimeUnit.SECONDS)

    /**
     * Mirrors every epgEntries resource so the ProgressLayout overlay can show loading and error
     * states.
     */
    private val statusResource = MutableLiveData<Resource<*>>()

    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    private lateinit var binding: ProgramOverviewFragmentBinding

    /**
     * Null until onActivityCreated creates it.
     */
    var listAdapter: ListAdapter<ProgramEntryView>? = null

    /**
     * Unfiltered items from the last successful load, read by filterItems and the minute timer;
     * null before the first success.
     */
    private var originalList: List<ProgramEntryView>? = null

    /**
     * Created in onResume and disposed in onPause, so the timer only runs while the fragment is
     * resumed.
     */
    private var updateProgramDisposable: Disposable? = null

    private var toolBarMenu: Menu? = null
    private var radioToolbarItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before onActivityCreated reads viewModelFactory.
        MobileApplication.graph.inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.e("onCreateView")
        binding =
            DataBindingUtil.inflate(inflater, R.layout.program_overview_fragment, container, false)

        // The overlay is driven by statusResource, which the epgEntries observer feeds.
        binding.statusOverlay.setContent { ProgressLayout(statusResource, this, false, mainViewModel) }

        // Binding to the view's lifecycle makes data-bound observers stop when the view is
        // destroyed, not the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        val toolbar = binding.timeToolbar

        toolbar.now.text = this.getLabel(Label.txt_now_on)
        toolbar.later.text = this.getLabel(Label.txt_program_next)
        // The two fixed labels match the PRIME_TIME and LATE_TIME slots chosen in
        // onFloatingActionToolbarClicked.
        toolbar.primetTime.text = "20:15"
        toolbar.lateTime.text = "22:00"
        toolbar.otherTime.text = this.getLabel(Label.txt_program_other)
        binding.editTextSearchFilter.hint = this.getLabel(Label.txt_program_channel_filter)

        binding.noChannelsAvailableText.setTextColor(ColorManager.windowBackgroundText())

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.e("onActivityCreated")

        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = resources.getLabel(Label.txt_menu_channels)
        initSupportActionBar(toolbar)
        setTitle(resources.getLabel(Label.txt_menu_channels))
        setProviderLogo(toolbar)

        // ProgramViewModel lives as long as this fragment, while SharedProgramViewModel is scoped
        // to the activity so other fragments of it see the same instance.
        programViewModel = ViewModelProvider(this, viewModelFactory)[ProgramViewModel::class.java]
        sharedProgramViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory)[SharedProgramViewModel::class.java]

        binding.fragment = this
        binding.timeToolbar.setTimeListener(this)
        binding.viewmodel = programViewModel
        val isTablet = resources.getBoolean(R.bool.isTablet)
        // Landscape tablet gives 3 columns, landscape phone 2, portrait tablet 2, portrait phone
        // 1.
        val span = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            if (isTablet) 3 else 2
        else if (isTablet) 2 else 1

        listAdapter = ListAdapter(null, context)
        val layoutManager = GridLayoutManager(context, span)
        // Headers take the full row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(pos: Int): Int {
                // A header returns the full span so it fills a whole row; every program item takes
                // one column.
                return if (listAdapter?.getItemViewType(pos) == R.layout.header_title_item) span else 1
            }
        }
        with(binding.programListRecyclerView) {
            // Any touch on the list hides the floating toolbar and the soft keyboard.
            setOnTouchListener(hideKeyBoard)
            this.layoutManager = layoutManager
            adapter = listAdapter
        }

        listAdapter?.apply { isSwipeEnabled = true }
        listAdapter?.addListener(this)

        binding.timeToolbar.fabtoolbarFab?.setOnClickListener {
            binding.timeToolbar.fabtoolbar?.show()
        }

        // Scroll state is held back until the adapter has items, since entries arrive
        // asynchronously after the view is restored.
        binding.programListRecyclerView.adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        // The refresh spinner is turned off again in the SUCCESS branch below or in onError.
        binding.swipeRefreshLayout.setOnRefreshListener { programViewModel.refreshProgram() }

        programViewModel.epgEntries.observe(viewLifecycleOwner) { resource ->
            Timber.e("epgEntries changed event observed status = ${resource.status.name}")
            // Posted before branching so the overlay also sees loading states, which the when
            // below ignores.
            statusResource.postValue(resource)
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    // Unchecked cast: SUCCESS data must be a list of channel/program pairs.
                    successfulDataCallback(resource.data as List<Pair<ChannelData, ProgramEntry>>)
                    binding.swipeRefreshLayout.isRefreshing = false
                }
                // An ERROR resource must carry a throwable, or the !! throws.
                Resource.Status.ERROR -> onError(resource.throwable!!)
                else -> {
                }
            }
        }

        // Only a restored fragment asks for a load here, and it passes true; a fresh start relies
        // on the view model to load.
        if(savedInstanceState != null) {
            programViewModel.loadProgram(true)
        }

        // A null filter value would throw here because of the !!.
        programViewModel.filterConstraint.observe(viewLifecycleOwner) { filter ->
            filterItems(filter!!)
        }

        val toolbarHolder: FloatingActionToolbarBinding = binding.timeToolbar
        binding.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground())
        toolbarHolder.fabtoolbarToolbar.setBackgroundColor(ColorManager.accent())
        listOf(
            toolbarHolder.now,
            toolbarHolder.later,
            toolbarHolder.primetTime,
            toolbarHolder.lateTime,
            toolbarHolder.otherTime
        )
            .forEach { view ->
                view.setTextColor(ColorManager.accentText())
            }
        toolbarHolder.fabtoolbarFab.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        toolbarHolder.fabtoolbarFab.setColorFilter(ColorManager.accentText())

        binding.editTextSearchFilter.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.editTextSearchFilter.setTextColor(ColorManager.primaryText())
        binding.editTextSearchFilter.setHintTextColor(ColorManager.primaryText())
    }

    override fun onResume() {
        super.onResume()
        Timber.e("onResume")

        // Every minute, reload the "now" program if any shown entry has ended
        updateProgramDisposable =  Observable.combineLatest(
                timer, programViewModel.currentProgramSubject,
                BiFunction<Long, ProgramTime, Pair<Long, ProgramTime>> {
                    timer, program -> Pair(timer, program)
                } ).subscribe{
                    // Only the "now" slot is checked. combineLatest also re-emits right away
                    // whenever the slot changes after the first tick.
                    if(it.second == ProgramTime.NOW) {
                        originalList?.also {
                            if(it.isNotEmpty()) {
                                it.forEach {
                                    // An entry counts as ended one minute after its end date. For
                                    // example, an entry ending at 20:15 triggers a reload on the
                                    // first tick after 20:16. An entry without an end date
                                    // compares against 0 and so always counts as ended.
                                    // loadProgram is called once per ended entry in the same tick.
                                    if(DateTime.now().millis > (it.entry?.epg?.endDate?.time?.plus(DateUtils.MINUTE_IN_MILLIS)
                                                    ?: 0)
                                    ) {
                                        programViewModel.loadProgram()
                                    }
                                }
                            }
                        }
                    }
                }
    }

    override fun onPause() {
        super.onPause()

        // Saved so the next successful load can scroll back to where the user was; 0 when there is
        // no adapter or layout manager.
        programViewModel.firstItemPosition = listAdapter?.flexibleLayoutManager?.findFirstVisibleItemPosition() ?: 0
        updateProgramDisposable?.dispose()
    }

    override fun onDestroyView() {
        // Listeners and the view model are cleared before unbinding so the binding no longer
        // references this fragment or the view model.
        binding.timeToolbar.setTimeListener(null)
        binding.timeToolbar.fabtoolbarFab.setOnClickListener(null)
        binding.viewmodel = null
        binding.unbind()
        super.onDestroyView()
    }


    /**
     * Clearing the adapter removes stale entries; the error itself is shown through
     * statusResource.
     */
    override fun onError(throwable: Throwable?) {
        super.onError(throwable)
        binding.swipeRefreshLayout.isRefreshing = false
        listAdapter?.clear()
    }

    private fun successfulDataCallback(dataList: List<Pair<ChannelData, ProgramEntry>>) {
        // An empty result shows the "no channels" text and leaves the adapter's current items
        // untouched.
        if (dataList.isEmpty()) {
            binding.noChannelsAvailableText.visibility = View.VISIBLE
            binding.noChannelsAvailableText.text = context?.let {
                it.getLabel(Label.txt_no_channels_available)
            }

        }
        else {
            binding.noChannelsAvailableText.visibility = View.GONE

            val position = listAdapter?.flexibleLayoutManager?.findFirstVisibleItemPosition() ?: 0
            // NO_POSITION (-1) means nothing is laid out, so the position saved earlier is kept.
            if (position != RecyclerView.NO_POSITION) {
                programViewModel.firstItemPosition = position
            }

            // With one header already in the adapter the id becomes "H2"; with no adapter the
            // count is null and the id reads "Hnull".
            val id = "H" + (listAdapter?.getItemCountOfTypes(R.layout.header_title_item)?.plus(1))
            // All items of one load share this single header, titled from the view model.
            val headerItem = HeaderItem(id, programViewModel.headerTitle, R.layout.header_title_item)

            // Falls back to MobileOtt while the main view model has no device type yet.
            val deviceType: DeviceType = mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt
            val itemList = ArrayList(dataList.map {
                ProgramEntryView(
                    it.second,
                    it.first,
                    headerItem,
                    deviceType
                )
            })
            originalList = itemList
            listAdapter?.addListener(this)
            listAdapter?.setUnlinkAllItemsOnRemoveHeaders(true)
                    ?.setDisplayHeadersAtStartUp(true)
                    ?.setStickyHeaders(true)
                    ?.setDisplayHeadersAtStartUp(true)
                    ?.showAllHeaders()
            // An active filter is reapplied to the new data, so a reload does not undo the user's
            // search.
            val filter = programViewModel.filterConstraint.value
            if(filter != null) {
                filterItems(filter)
            } else {
                listAdapter?.updateDataSet(itemList.toList())
            }
            // Restores the position recorded above, in onPause or on the last slot change.
            binding.programListRecyclerView.scrollToPosition(programViewModel.firstItemPosition)
            binding.swipeRefreshLayout.isEnabled = true
        }
    }

    private fun filterItems(currentFilter: String) {
        // isBlank already covers the empty string, so any whitespace-only filter shows the full
        // list.
        if(currentFilter.isBlank() || currentFilter.isEmpty()) {
            listAdapter?.updateDataSet(originalList)
        } else {
            // Matching is case-insensitive on the display name, so "ard" matches "ARD alpha".
            // Items whose channel or name is null are dropped.
            listAdapter?.updateDataSet(originalList?.filter {
                it.channel?.displayName?.contains(currentFilter, true) ?: false
            }, true)
        }
    }

    override fun onTryAgainClicked(view: View?) {
        super.onTryAgainClicked(view)
        // Retrying reloads the program for the current slot.
        programViewModel.loadProgram()
    }

    override fun onFloatingActionToolbarClicked(view: View) {
        // "Other" first asks for a date and then a time; the other buttons map straight to a
        // ProgramTime.
        if(view.id == R.id.otherTime) {
            val epgTime = Calendar.getInstance()
            // These start at today and are overwritten only when the user picks a day, so
            // confirming without a change keeps today.
            var day = epgTime[Calendar.DAY_OF_MONTH]
            var month = epgTime[Calendar.MONTH]
            var year = epgTime[Calendar.YEAR]

            val datePickerDialogLayout = DataBindingUtil.inflate<DatePickerLayoutBinding>(layoutInflater,
                            R.layout.date_picker_layout, null, false)
            // Selectable range: one week back to two weeks ahead
            epgTime.add(Calendar.DAY_OF_MONTH, -7)
            datePickerDialogLayout.calendarView.minDate = epgTime.timeInMillis

            // Adding 21 to the date already moved back 7 lands 14 days after today.
            epgTime.add(Calendar.DAY_OF_MONTH, 21)
            datePickerDialogLayout.calendarView.maxDate = epgTime.timeInMillis

            datePickerDialogLayout.calendarView.setOnDateChangeListener { _, y, m, d ->
                day = d
                month = m
                year = y
            }

            context?.apply {
                // When the primary text color is not light, the calendar switches to the
                // light-text appearances.
                if (!resources.getColor(R.color.colorPrimaryText).isLight()) {
                    datePickerDialogLayout.calendarView.setWeekDayTextAppearance(R.style.CalenderViewWeekLightText)
                    datePickerDialogLayout.calendarView.setDateTextAppearance(R.style.CalenderViewDateLightText)
                }
            }

            val dialog = ColoredAlertDialog(requireContext(), false)
                    .setTitle("")
                    .setView(datePickerDialogLayout.root)
                    .setPositiveButton(this.getLabel(Label.txt_ok)) { dialog, _ ->
                        dialog.dismiss()
                        // The chosen date is handed on; the slot only changes once the time dialog
                        // is confirmed.
                        showTimePicker(day, month, year)
                    }
                    .setNegativeButton(this.getLabel(Label.txt_cancel)) { dialog, _ -> dialog.dismiss() }
                    .create()

            dialog.show()
        }
        else {
            // Unknown ids fall back to NOW.
            val programTime = when (view.id) {
                R.id.now -> ProgramTime.NOW
                R.id.later -> ProgramTime.LATER
                R.id.lateTime -> ProgramTime.LATE_TIME
                R.id.primetTime -> ProgramTime.PRIME_TIME
                else -> ProgramTime.NOW
            }

            // The new slot also reaches the minute timer combined in onResume.
            programViewModel.currentProgramSubject.onNext(programTime)
        }

        // Runs for both branches, so with "other" the position is stored even if the dialogs are
        // later cancelled.
        val position = listAdapter?.flexibleLayoutManager?.findFirstVisibleItemPosition() ?: 0
        programViewModel.firstItemPosition = position
        binding.timeToolbar.fabtoolbar?.hide()
    }

    private fun showTimePicker(day: Int, month: Int, year: Int) {
        val timePickerDialogLayout = DataBindingUtil.inflate<TimePickerLayoutBinding>(layoutInflater,
                R.layout.time_picker_layout, null, false)

        timePickerDialogLayout.timePicker.setIs24HourView(true)

        val dialog = ColoredAlertDialog(requireContext())
                .setTitle("")
                .setView(timePickerDialogLayout.root)
                .setPositiveButton(this.getLabel(Label.txt_ok)) { dialog, _ ->
                    dialog.dismiss()
                    val minute: Int
                    val hour: Int
                    // The hour and minute getters exist from API 23; older devices use the
                    // currentHour and currentMinute getters.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        minute = timePickerDialogLayout.timePicker.minute
                        hour = timePickerDialogLayout.timePicker.hour
                    } else {
                        minute = timePickerDialogLayout.timePicker.currentMinute
                        hour = timePickerDialogLayout.timePicker.currentHour
                    }

                    // CalendarView months are 0-based and Joda months 1-based, hence +1: March
                    // arrives as 2 and becomes 3. The date is built in the default time zone, and
                    // seconds and milliseconds are carried over from the current time.
                    val dateTime = DateTime()
                            .withDate(year, month + 1, day)
                            .withHourOfDay(hour)
                            .withMinuteOfHour(minute)
                    // otherTime is set before OTHER is emitted so the view model already holds the
                    // chosen moment when the slot changes.
                    programViewModel.otherTime = dateTime.millis
                    programViewModel.currentProgramSubject.onNext(ProgramTime.OTHER)
                }
                .setNegativeButton(this.getLabel(Label.txt_cancel)) { dialog, _ -> dialog.dismiss()}
                .create()

        dialog.show()
    }


    /**
     * A long press on a program row opens its context menu; headers are ignored.
     */
    override fun onItemLongClick(position: Int) {
        val item = listAdapter?.getItem(position)
        if (item is ProgramEntryView) {
            val menuType = BottomContextViewModel.ContextMenuType.ProgramType(item.entry, item.channel)
            showBottomContextMenu(menuType)
        }
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        val item = listAdapter?.getItem(position)
        if (item is ProgramEntryView) {
            // Only the row's context button opens the menu; a tap anywhere else opens the channel
            // pager.
            if (view != null && view.id == R.id.program_overview_context_button) {
                val menuType = BottomContextViewModel.ContextMenuType.ProgramType(item.entry, item.channel)
                showBottomContextMenu(menuType)
            } else {
                // The start date is posted to the activity-scoped model, and the pager gets it
                // too, or the current time when missing. item.channel must not be null here.
                sharedProgramViewModel.programPagerTime.postValue(item.entry?.epg?.startDate)
                replaceCurrentFragment(
                    ChannelProgramPagerFragment.newInstance(
                        item.channel!!,
                        item.entry?.epg?.startDate ?: Date()
                    ),
                    true,
                    null
                )
            }
        }
        return false
    }

    /**
     * Returning false lets the list still handle the touch for scrolling and clicks.
     */
    private val hideKeyBoard = View.OnTouchListener { view, _ ->
        binding.timeToolbar?.fabtoolbar?.hide()
        val token = view.windowToken
        token?.also {
            val inputMethodManager: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        return@OnTouchListener false
    }

}

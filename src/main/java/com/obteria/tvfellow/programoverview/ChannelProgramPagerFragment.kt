/*
 * Shows a swipeable pager with one program page per channel, linked to a horizontal strip of
 * channel logos, plus a floating toolbar for choosing a time. onCreateView reads the starting
 * channel and time from the arguments and pushes the time into currentTimeSubject.
 * onActivityCreated watches the shared channel view model, and each successful load rebuilds the
 * logo list and pager and jumps to the starting channel. Swiping a page emits on
 * currentPagePosition, which scrolls the logo strip; tapping a logo moves the pager. Toolbar
 * buttons and the date and time dialogs emit new times, and updateArguments writes the current
 * channel and time back into the arguments.
 */
package com.obteria.tvfellow.programoverview

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.viewpager.widget.ViewPager

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.ChannelDataViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ChannelLogoItemAdapter
import com.obteria.tvfellow.databinding.ChannelProgramPagerFragmentBinding
import com.obteria.tvfellow.databinding.DatePickerLayoutBinding
import com.obteria.tvfellow.databinding.TimePickerLayoutBinding
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.ui_extension.FloatingActionToolbarTimeListener
import com.obteria.tvfellow.utils.BaseFragment

import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject

import java.lang.ref.WeakReference
import java.util.Date

import javax.inject.Inject

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Registers itself with the time toolbar in onCreateView, so toolbar button clicks arrive in
 * onFloatingActionToolbarClicked.
 */
class ChannelProgramPagerFragment : BaseFragment(),
    FloatingActionToolbarTimeListener {

    /**
     * Filled by the graph injection in onCreate, which runs before onActivityCreated reads it.
     */
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    private lateinit var channelDataViewModel: ChannelDataViewModel

    private lateinit var binding: ChannelProgramPagerFragmentBinding
    /**
     * Set in onCreateView; every use goes through ?. so calls made before that are skipped.
     */
    private var viewpager: ViewPager? = null

    private val TAG = this::class.java.name
    /**
     * Copy of the last successfully loaded list; updateArguments indexes it by the pager's current
     * item.
     */
    var channelList = mutableListOf<ChannelData>()
    private var initialSelectedChannel: ChannelData? = null
    private var adapter: ChannelLogoItemAdapter = ChannelLogoItemAdapter()
    /**
     * Kept so that a reload can remove the old listener before adding a new one; otherwise each
     * page change would emit once per load.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    // time, channelIndex
    val currentTimeSubject: BehaviorSubject<Pair<Date, Int>> =
        BehaviorSubject.createDefault(Pair(Date(), 0))
    /**
     * Created without a default, so a subscriber gets nothing until the first onPageSelected, then
     * the latest position.
     */
    val currentPagePosition: BehaviorSubject<Int> = BehaviorSubject.create<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onActivityCreated, which builds the view model from viewModelFactory.
        MobileApplication.graph.inject(this)

    }

    companion object {
        const val CHANNEL_DATA = "channel_data"
        const val TIME_DATA = "selected_epg_time_data"
        /**
         * Stores both values as Serializable arguments so onCreateView can read them back; the
         * time defaults to now.
         */
        fun newInstance(channel: ChannelData, time: Date = Date()) =
            ChannelProgramPagerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CHANNEL_DATA, channel)
                    putSerializable(TIME_DATA, time)
                }
            }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        initialSelectedChannel = arguments?.getSerializable(CHANNEL_DATA) as ChannelData?
        val selectedEpgTime = arguments?.getSerializable(TIME_DATA) as Date
        // Times emitted from this fragment always carry -1 as the channel index, replacing the
        // default pair of now and 0.
        currentTimeSubject.onNext(Pair(selectedEpgTime, -1))

        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.channel_program_pager_fragment,
            container, false
        )

        viewpager = binding.viewpager
        // The later button is hidden, so only now, prime time, late time and other time can be
        // clicked.
        binding.timeToolbar?.setTimeListener(this)
        binding.timeToolbar?.later?.visibility = View.GONE
        binding.timeToolbar.apply translate@{
            now.text = getLabel(Label.txt_now_on)
            later.text = getLabel(Label.txt_program_next)
            // These labels match the fixed hours that onFloatingActionToolbarClicked sets: 20:15
            // and 22:00.
            primetTime.text = "20:15"
            lateTime.text = "22:00"
            otherTime.text = getLabel(Label.txt_program_other)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = getLabel(Label.txt_menu_programme)
        initSupportActionBar(toolbar)
        showBackArrowInToolbar()

        binding.channelLogoList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.channelLogoList.adapter = adapter

        // After a fling, the logo nearest the center snaps into place.
        val helper = LinearSnapHelper()
        helper.attachToRecyclerView(binding.channelLogoList)

        // A page swipe scrolls and selects the matching logo; selectPage stays false, so the pager
        // is not set again.
        currentPagePosition.subscribe({
            snapLogoListToPosition(it, true)
        }, {
            Timber.e(it)
        }).addTo(compositeDisposable)

        // A logo selection scrolls the strip and moves the pager without an animation; selectLogo
        // stays false, so the adapter's selection is not set again from here.
        adapter.selectedItemPosSubject.subscribe(
            {
                snapLogoListToPosition(it, selectPage = true)
            }, {
                Timber.e(it)
            }
        ).addTo(compositeDisposable)
    }

    /**
     * The offset places the item at (list width − Util.dpToPixel(80)) / 2. For example, a 1080 px
     * list with 240 px returned gives 420, which centers a logo of that width.
     */
    private fun snapLogoListToPosition(
        it: Int,
        selectLogo: Boolean = false,
        selectPage: Boolean = false
    ) {
        (binding.channelLogoList.layoutManager as? LinearLayoutManager)?.apply smooth@{
            this@smooth.scrollToPositionWithOffset(
                it,
                (binding.channelLogoList.width - Util.dpToPixel(
                    80,
                    requireActivity()
                )) / 2
            )
        }
        if (selectLogo) {
            adapter.selectItem(it)
        }
        if (selectPage) {
            viewpager?.setCurrentItem(it, false)
        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so fragments in the same activity share one ChannelDataViewModel
        // instance.
        channelDataViewModel = ViewModelProvider(activity!!, viewModelFactory).get(
            ChannelDataViewModel::class.java
        )

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-registered with a new view.
        channelDataViewModel.channels.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            when (it.status) {
                Resource.Status.SUCCESS -> {
                    // Every SUCCESS rebuilds the whole logo list and pager from the delivered
                    // list.
                    renderDataState(it.data as List<ChannelData>)
                }
                Resource.Status.ERROR -> {
                    showError(it.throwable!!)
                }
                Resource.Status.LOADING -> {
                    Log.d(TAG, "loading channels for pager!")
                }
            }
        })
        // Requested after the observer is registered, so the result is delivered to it.
        channelDataViewModel.getChannels()

        // Appearance
            binding.root.setBackgroundColor(ColorManager.windowBackground())
            binding.timeToolbar.apply {
                arrayOf(now, later, primetTime, lateTime, otherTime).forEach {
                    it.setTextColor(ColorManager.accentText())
                }
                // Tapping the FAB expands the toolbar; onFloatingActionToolbarClicked collapses it
                // again after any button.
                fabtoolbarFab.setOnClickListener {
                    binding.timeToolbar.fabtoolbar.show()
                }
                fabtoolbarToolbar.setBackgroundColor(ColorManager.accent())
                fabtoolbarFab.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
                fabtoolbarFab.setColorFilter(ColorManager.accentText())
            }
            binding.toolbar.setBackgroundColor(ColorManager.primary())

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on each successful load. The list is stored for updateArguments, a new pager adapter is
     * created for the new list, the page listener is replaced, and both views jump to the starting
     * channel.
     */
    private fun renderDataState(channels: List<ChannelData>) {
        channelList.clear()
        channelList.addAll(channels)

        adapter.submitList(channels)
        viewpager?.adapter = MyPagerAdapter(childFragmentManager, channels)
        pageChangeListener?.let { viewpager?.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                currentPagePosition.onNext(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        viewpager?.addOnPageChangeListener(pageChangeListener!!)

        // Found by equality on ChannelData within the newly loaded list.
        val indexOf = channelList.indexOf(initialSelectedChannel)
        viewpager?.setCurrentItem(indexOf)
        snapLogoListToPosition(indexOf, true)
    }

    /**
     * Rewrites the arguments with the latest emitted time and the channel shown now, so a
     * recreated fragment opens at that state. It needs a loaded channelList and a set viewpager.
     */
    fun updateArguments() {
        val bundle = Bundle()
        if (currentTimeSubject.hasValue()) {
            bundle.putSerializable(
                TIME_DATA,
                currentTimeSubject.value?.first ?: Date()
            )

        }
        bundle.putSerializable(CHANNEL_DATA, channelList[viewpager?.currentItem!!])
        arguments = bundle
    }

    override fun onFloatingActionToolbarClicked(view: View) {
        if (view.id == R.id.otherTime) {
            // set the date
            val calendar = java.util.Calendar.getInstance()
            // If no date is picked in the calendar, the OK button passes today's year, month and
            // day.
            var year = calendar.get(java.util.Calendar.YEAR)
            var month = calendar.get(java.util.Calendar.MONTH)
            var dayOfMonth = calendar.get(java.util.Calendar.DAY_OF_MONTH)

            val datePickerLayoutBinding = DataBindingUtil.inflate<DatePickerLayoutBinding>(
                layoutInflater,
                R.layout.date_picker_layout,
                null, false
            )

            // set min and max date
            calendar.add(java.util.Calendar.DAY_OF_MONTH, -7)
            // The calendar is shifted by −7 days and then by +21 days, so the allowed range runs
            // from 7 days ago to 14 days ahead. For example, on the 10th the range is the 3rd to
            // the 24th.
            datePickerLayoutBinding.calendarView.minDate =
                calendar.timeInMillis
            calendar.add(java.util.Calendar.DAY_OF_MONTH, 14 + 7)

            datePickerLayoutBinding.calendarView.maxDate = calendar.timeInMillis

            // selectedMonth is zero-based, as in java.util.Calendar; showTimePicker adds one.
            datePickerLayoutBinding.calendarView.setOnDateChangeListener { _, selectedYear, selectedMonth, selectedDayOfMonth ->
                month = selectedMonth
                dayOfMonth = selectedDayOfMonth
                year = selectedYear
            }

            var alert = ColoredAlertDialog(context!!)
                .setTitle("")
                .setView(datePickerLayoutBinding.root)
                .setPositiveButton(
                    getLabel(Label.txt_ok)
                ) { dialog, i ->
                    dialog.dismiss()
                    // set the time once date is set
                    showTimePicker(dayOfMonth, month, year)
                }
                .setNegativeButton(getLabel(Label.txt_cancel)) { dialog, i ->
                    dialog.dismiss()
                }.create()
            alert.show()

        } else {
            // fixed hours for the late and prime time buttons, current time otherwise
            var dateTime =
                if (view.id == R.id.lateTime) {
                    // withTime keeps today's date and replaces only the time of day.
                    DateTime.now().withTime(22, 0, 0, 0);
                } else if (view.id == R.id.primetTime) {
                    DateTime.now().withTime(20, 15, 0, 0);
                } else {
                    DateTime.now();
                }

            // The now button falls through to the plain DateTime.now() branch.
            currentTimeSubject.onNext(Pair(dateTime.toDate(), -1))

        }
        binding.timeToolbar?.apply {
            // Also runs for otherTime, so the toolbar collapses while the date dialog is open.
            fabtoolbar?.hide()

        }

    }

    /**
     * The second step of the custom-time flow: the chosen date is combined with the hour and
     * minute picked here into one Date.
     */
    private fun showTimePicker(dayOfMonth: Int, month: Int, year: Int) {
        val timePickerLayoutBinding = DataBindingUtil.inflate<TimePickerLayoutBinding>(
            layoutInflater,
            R.layout.time_picker_layout,
            null, false
        )
        timePickerLayoutBinding.timePicker.setIs24HourView(true)

        var alert = ColoredAlertDialog(context!!)
            .setTitle("")
            .setView(timePickerLayoutBinding.root)
            .setPositiveButton(
                getLabel(Label.txt_ok)
            ) { dialog, i ->
                dialog.dismiss()
                var minute = 0
                var hour = 0
                // The hour and minute getters exist from API 23; older devices use the deprecated
                // currentHour and currentMinute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    minute = timePickerLayoutBinding.timePicker.minute
                    hour = timePickerLayoutBinding.timePicker.hour
                } else {
                    minute = timePickerLayoutBinding.timePicker.currentMinute
                    hour = timePickerLayoutBinding.timePicker.currentHour
                }
                // set the time
                val date =
                    DateTime()
                        .withDate(year, month + 1, dayOfMonth)
                        .withHourOfDay(hour)
                        .withMinuteOfHour(minute)
                // The date adds one to month, so 0 (January) becomes Joda's 1. Seconds and
                // milliseconds are kept from the DateTime() taken at the click, since only the
                // hour and minute are replaced.
                currentTimeSubject.onNext(Pair(date.toDate(), -1))

            }
            .setNegativeButton(getLabel(Label.txt_cancel)) { dialog, i ->
                dialog.dismiss()
            }.create()
        alert.show()
    }

    /**
     * Builds one ProgramPerChannelFragment per channel position; the list is held through a
     * WeakReference.
     */
    private class MyPagerAdapter(fm: FragmentManager, channelList: List<ChannelData>) :
        FragmentStatePagerAdapter(
            fm
        ) {

        private val channelList: WeakReference<List<ChannelData>> = WeakReference(channelList)
        /**
         * Caches fragments by position, so getItem returns the same instance for a position when
         * called again.
         */
        val fragments = SparseArray<ProgramPerChannelFragment>();

        override fun getItem(position: Int): Fragment {
            var fragment = fragments.get(position, null)
            if (fragment == null) {
                val channelData = getChannel(position)!!
                fragment = ProgramPerChannelFragment.newInstance(
                    channel = channelData
                )
                fragments.put(position, fragment)
            }
            return fragment!!
        }

        /**
         * Returns 0 when the referenced list has been cleared or is empty.
         */
        override fun getCount(): Int = if (
            channelList.get().isNullOrEmpty()
        ) {
            0
        } else {
            channelList.get()?.size!!
        }

        private fun getChannel(pos: Int): ChannelData? {
            return channelList.get()?.get(pos)
        }
    }
}

/*
 * Shows a day-grouped program list for the channel that is currently streaming in the player, and
 * lets the user start a past program from it. Each TV emission of the streaming manager's subject
 * sets the channel and current program and asks the view model to load that program's day. Every
 * successful result, a TreeMap of date-string keys to program lists, becomes a sticky header and
 * rows that are added before or after the days already shown. Two scroll listeners ask for the
 * previous or next day near either end of the list. The loadingTop and loadingBottom flags
 * suppress repeat requests, and only a successful result clears them.
 */
package com.obteria.tvfellow.player

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.utils.toDateTime
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramPerChannelViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.ProgramListPageFragmentBinding
import com.obteria.tvfellow.programoverview.PlayerProgramRowView
import com.obteria.tvfellow.programoverview.ProgramEntryView
import com.obteria.tvfellow.ui_extension.ProgressItem
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import javax.inject.Inject
import org.joda.time.DateTime
import timber.log.Timber

class ProgramsOfChannelFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {

    private val TAG = this.javaClass.name
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    lateinit var programPerChannelViewModel: ProgramPerChannelViewModel
    /**
     * Distance in items from either end of the list that triggers a load of the next day; with 40
     * items, the bottom listener fires once the last visible position exceeds 35.
     */
    private val LOADING_THRESHOLD = 5
    lateinit var binding: ProgramListPageFragmentBinding
    var programList: RecyclerView? = null
    /**
     * Mirrors every view model response so the Compose ProgressLayout overlay can show its loading
     * or error state.
     */
    private val statusResource = MutableLiveData<Resource<*>>()
    var adapter: ListAdapter<ProgramEntryView>? = null
    private var streamDisposable: Disposable? = null

    var loadingTop = false
    private var firstLoadDate: Date? = null
    var loadingBottom = false
    var channel: ChannelData? = null
    var currentProgram: ProgramEntry.Epg? = null
    /**
     * Copied from playerViewModel in onActivityCreated; its timeshift range decides which earlier
     * days may be requested and which rows are kept.
     */
    var channelWithHighestTimeshiftDuration: ChannelData? = null
    /**
     * Loads the day before the first shown day, using the first header's tag, which is the start
     * of that day's first program. A tag at 06:00 on day D gives 23:59:59.999 on day D-1.
     */
    private val topScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val manager = programList?.layoutManager as LinearLayoutManager
            val firstVisiblePosition = manager.findFirstVisibleItemPosition()

            if (firstVisiblePosition < LOADING_THRESHOLD && !loadingTop){
                val adapter = adapter!!
                // Before any data has arrived there is no header to extend from, so nothing is
                // requested.
                if (adapter.headerItems!!.isNotEmpty()){
                    val headerItem = adapter.headerItems!!.first()
                    val startDate = (headerItem as HeaderItem).tag as Date
                    val loadDate = DateTime(startDate).withTime(23,59,59,999).minusDays(1)

                    // Earlier days are requested only while they remain inside the timeshift
                    // range, fallback included; otherwise scrolling up stops loading.
                    if (channelWithHighestTimeshiftDuration != null && channelWithHighestTimeshiftDuration!!.isInTimeshiftRangeIncludingFallback(loadDate)){
                        loadingTop = true
                        // The parent channel's id is used when there is one, the same as for the
                        // first load.
                        programPerChannelViewModel.loadDateForChannel(channel!!.parentChannel?.id ?: channel!!.id, loadDate.toDate())
                    }
                }
            }
        }
    }

    /**
     * Loads the day after the last shown day: the last header's tag moved to midnight of the next
     * day. Unlike the top listener, it makes no timeshift check.
     */
    private val bottomScrollListener = object: RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val manager = programList?.layoutManager as LinearLayoutManager
            val lastVisiblePosition = manager.findLastVisibleItemPosition()

            if (lastVisiblePosition > adapter!!.itemCount - LOADING_THRESHOLD && !loadingBottom){
                val adapter = adapter!!
                if (adapter.headerItems!!.isNotEmpty()){
                    val headerItem = adapter.headerItems!!.last()
                    val startDate = (headerItem as HeaderItem).tag as Date
                    val loadDate = DateTime(startDate).withTime(0,0,0,0).plusDays(1)

                    loadingBottom = true
                    programPerChannelViewModel.loadDateForChannel(channel!!.parentChannel?.id ?: channel!!.id, loadDate.toDate())
                }
            }
        }
    }

    /**
     * SUCCESS renders the data and ERROR empties the list; any other status only updates the
     * overlay through statusResource.
     */
    private val observer = Observer<Resource<TreeMap<String, List<ProgramEntry.Epg>>>> { response ->
        statusResource.value = response

        when (response.status) {
            Resource.Status.SUCCESS -> {
                successfulDataCallback(response.data!!)
            }

            Resource.Status.ERROR -> {
                adapter?.clear()
            }

            else -> {}
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here because onActivityCreated uses viewModelFactory.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        Log.e(TAG, "oncreateView")

        binding = DataBindingUtil.inflate(inflater, R.layout.program_list_page_fragment, container, false)
        binding.lifecycleOwner = this.viewLifecycleOwner

        programList = binding.programListRecyclerView
        // The overlay is Compose content that observes statusResource.
        binding.statusOverlay.setContent {
            ProgressLayout(resourceState = statusResource, fragment = this@ProgramsOfChannelFragment,
                    usePlayerColors = true, mainViewModel = mainViewModel)
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to the fragment, not to its view, so loaded days can still be
        // present when the view is created again.
        programPerChannelViewModel = ViewModelProvider(this, viewModelFactory)[ProgramPerChannelViewModel::class.java]
        programPerChannelViewModel.programOfChannel.observe(viewLifecycleOwner, observer)

        channelWithHighestTimeshiftDuration = playerViewModel.channelWithHighestTimeShiftDuration
        // A subscription left from an earlier view is disposed first, so only one is active.
        streamDisposable?.dispose()
        streamDisposable = streamingManager.streamContentSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it is StreamingContentTypeTv) {
                        // On a switch to another channel, both the adapter and the view model data
                        // are cleared so the days of the two channels don't mix.
                        if (channel != null && channel?.id != it.channel.id){
                            adapter?.clear()
                            programPerChannelViewModel.clearData()
                        }

                        channel = it.channel
                        currentProgram = it.program
                        // Without a program, the current time picks the day to load.
                        firstLoadDate = it.program?.startDate ?: Date()

                        Timber.e("streamingManager.StreamContentSubject emitted a value therefore we call loadDateForChannel!")
                        if (channel != null && channelWithHighestTimeshiftDuration != null && channelWithHighestTimeshiftDuration!!.isInTimeshiftRangeIncludingFallback(firstLoadDate!!.toDateTime())) {
                            // Load for the parent channel when there is one
                            programPerChannelViewModel.loadDateForChannel(channel!!.parentChannel?.id ?: channel!!.id, firstLoadDate!!)
                        }
                    }
                }

        // A new adapter is created for each view; the scroll listeners and successfulDataCallback
        // all use this field.
        adapter = ListAdapter(null, context)
        programList?.let { programList ->
            val dividerItemDecoration = DividerItemDecoration(programList.context, DividerItemDecoration.VERTICAL)
            val iDrawable = programList.resources.getDrawable(R.drawable.separator, null)
            dividerItemDecoration.setDrawable(iDrawable)
            programList.addItemDecoration(dividerItemDecoration)
            programList.layoutManager = LinearLayoutManager(programList.context)
            programList.adapter = adapter
            // With no item animator, inserting a whole day and moving its header take effect at
            // once.
            programList.itemAnimator = null
            programList.addOnScrollListener(topScrollListener)
            programList.addOnScrollListener(bottomScrollListener)
        }

        // Renders data the view model already holds. If the LiveData observer delivers the same
        // data again, the header check in successfulDataCallback skips the days already added.
        if (programPerChannelViewModel.programOfChannel.value?.status == Resource.Status.SUCCESS && programPerChannelViewModel.programOfChannel.value?.data?.size!! > 0) {
            successfulDataCallback(programPerChannelViewModel.programOfChannel.value!!.data!!)
        } else if (programPerChannelViewModel.programOfChannel.value?.status == Resource.Status.ERROR) {
            adapter?.clear()
        }

        // When scrolling stops while a load is pending, a progress item is shown at the matching
        // end; successfulDataCallback removes it.
        programList?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    if (loadingTop){
                        adapter?.addScrollableHeader(ProgressItem())
                    }

                    if (loadingBottom){
                        adapter?.addScrollableFooter(ProgressItem())
                    }
                }
            }
        })
    }

    /**
     * Each non-empty day becomes one header and its rows. Days whose header is already in the
     * adapter are skipped. New rows are appended if the day starts after the last shown row, and
     * otherwise inserted at the top. After each day, the list scrolls to the row of the program
     * now playing.
     */
    private fun successfulDataCallback(data:TreeMap<String, List<ProgramEntry.Epg>>){

        adapter?.removeAllScrollableHeaders()
        adapter?.removeAllScrollableFooters()

        // Both flags are reset here, so the scroll listeners can request again.
        loadingBottom = false
        loadingTop = false

        // The loop runs over a shallow copy, so changes to the view model's map do not affect it.
        val treeMap = data.clone() as TreeMap<String, List<ProgramEntry.Epg>>

        for ( (key, list) in treeMap){

            if (list.isEmpty()) continue
            val uiList = ArrayList<PlayerProgramRowView>()
            val df = SimpleDateFormat("yyyy.MM.dd", Locale.GERMANY)
            // Keys must have the form yyyy.MM.dd, or parse throws.
            val tempDate: Date = df.parse(key)
            val title = Util.getFormattedDate(requireContext(), tempDate.time, false)

            // The header id is "H" plus the formatted day title, so two results for the same day
            // produce equal headers and the second is skipped.
            val header = HeaderItem("H$title", title, R.layout.header_title_item,
                    false, 0,
                    -1,false,requireActivity().getDrawable(R.drawable.player_program_header_background)
            )

            // check if the exact date header has already been added in the adapter and only add new header items.
            if (adapter!!.headerItems!!.contains(header)) continue else {

                // The tag is the day's first program start; the scroll listeners turn it into the
                // previous or next day to load.
                header.tag = list[0].startDate

                list.forEach {
                    channel?.let { channelvar ->
                        var channelToUse = channelvar
                        // Use the parent channel when there is one
                        if (channelvar.parentChannel != null) channelToUse = channelvar.parentChannel!!

                        // A row is kept when the program ends inside the timeshift range or ends
                        // in the future. With no timeshift channel set, no rows are added for the
                        // day.
                        if (channelWithHighestTimeshiftDuration != null && (channelWithHighestTimeshiftDuration!!.isInTimeshiftRangeIncludingFallback(it.endDate) || it.endDate.after(Date()))) {
                            uiList.add(
                                    PlayerProgramRowView(
                                            entry = ProgramEntry(channelToUse.systemName ?: "UNKNOWN CHANNEL", it),
                                            channel = channelToUse, deviceType = mainViewModel.emissionDeviceType.value
                                        ?: DeviceType.MobileOtt, header = header, streamContentSubject = streamingManager.streamContentSubject))
                        }
                    }
                }

                val lastItem = adapter!!.itemCount

                if (lastItem > 0) {
                    // The last current item is cast to PlayerProgramRowView, so this path assumes
                    // the list ends with a program row.
                    val lastAdapterElement = adapter!!.currentItems!!.last() as PlayerProgramRowView
                    val lastItemDateInNewList = list[0].startDate

                    // Comparing the new day's first start with the last shown row's start decides
                    // whether the day is appended at the end or prepended at position 0.
                    if (lastItemDateInNewList.after(lastAdapterElement.entry?.epg?.startDate)) {
                        val insertPosition = adapter!!.itemCount
                        adapter?.addItems(insertPosition, uiList.toList())
                        // The item at the header's position is moved to insertPosition, the
                        // position where the new rows began.
                        val headerPosition = adapter!!.getGlobalPositionOf(header)
                        if (headerPosition > 0) {
                            adapter?.moveItem(headerPosition, insertPosition)
                        }
                    } else {
                        adapter?.addItems(0, uiList.toList())
                    }
                } else {
                    // On the first day shown, the list scrolls to the current program's row, or to
                    // the last item if no row has that start.
                    adapter?.addItems(0, uiList.toList())

                    adapter?.let {
                        val lastItemIndex = it.itemCount

                        if (!scrollToTime(currentProgram?.startDate)) {
                            programList?.scrollToPosition(lastItemIndex -1)
                        }
                    }

                }

                // If several rows match, the last match wins. When nothing is playing, the current
                // time is used, which matches only a row starting at that exact millisecond.
                var epgListIndex: Int = -1
                val currentEpgPlayingValue = (streamingManager.streamContentSubject.value as? StreamingContentTypeTv?)
                val participantCurrentEpgDate = if (currentEpgPlayingValue?.program?.startDate != null) {
                    currentEpgPlayingValue.program?.startDate
                } else {
                    Date()
                }
                uiList.forEachIndexed { index, programEntryView ->
                    if (programEntryView.entry?.epg?.startDate == participantCurrentEpgDate){
                        epgListIndex = adapter!!.getGlobalPositionOf(programEntryView)
                    }
                }

                if (epgListIndex > -1) {
                    adapter?.recyclerView?.scrollToPosition(epgListIndex)
                    adapter?.recyclerView?.layoutManager?.scrollToPosition(epgListIndex)
                }
            }
        }

        // Sticky headers and click handling are set up again after each result.
        adapter?.addListener(this)
        adapter?.setUnlinkAllItemsOnRemoveHeaders(true)?.setDisplayHeadersAtStartUp(true)?.setStickyHeaders(true)?.setDisplayHeadersAtStartUp(true)?.showAllHeaders()
    }

    /**
     * Scans every adapter item and compares start times in milliseconds, scrolling to the first
     * match. Returns false for a null date, an empty adapter or no match.
     */
    private fun scrollToTime(startDate: Date?) : Boolean {
        if (startDate == null) return false
        adapter?.let {
            if (adapter?.isEmpty == true) return false

            val itemCount = adapter!!.itemCount

            for (x in 0 until itemCount) {
                val item =  it.getItem(x)

                if (item is ProgramEntryView && item.entry?.epg?.startDate?.time == startDate.time){
                    programList?.scrollToPosition(x)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only a program that differs from the current one and has already started is played; clicks
     * on future programs do nothing. After starting it, the parent sibling fragment's subject gets
     * 0. The method returns false for every click.
     */
    override fun onItemClick(view: View, position: Int): Boolean {

        val item = adapter?.getItem(position) as? ProgramEntryView

        if (item is PlayerProgramRowView) {

            if (item.entry?.epg?.startDate != currentProgram?.startDate){

                val clickedItemStartDateIsBeforeNow = item.entry?.epg?.startDate?.before(Date()) ?: false

                if (clickedItemStartDateIsBeforeNow) {
                    streamingManager.startProgramAction(channel = item.channel!!, entry = item.entry!!)
                    (parentFragment as? PlayerSiblingFragment)?.onProgramSelectionItemClicked?.onNext(0)
                }
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The streaming subscription ends with the fragment, not with its view.
        streamDisposable?.dispose()
    }
}

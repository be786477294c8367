/*
 * Shows one channel's programs as a grid grouped under sticky day headers, and loads further days
 * as the user nears either end of the list. The channel comes from the fragment arguments and is
 * pushed into ProgramPerChannelViewModel. Each successful programOfChannel emission is rebuilt by
 * successfulDataCallback into ProgramEntryView items under HeaderItems keyed by "H" plus the day.
 * The parent ChannelProgramPagerFragment's currentTimeSubject is shared state: this page scrolls
 * to the times it emits, and publishes a time back when scrolling stops or an item is clicked. The
 * loadingTop and loadingBottom flags stop repeat day requests until the next successful result
 * clears them.
 */
package com.obteria.tvfellow.programoverview

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramPerChannelViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.ProgramListPageFragmentBinding
import com.obteria.tvfellow.ui_extension.ProgressItem
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout

import eu.davidea.flexibleadapter.FlexibleAdapter

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TreeMap

import javax.inject.Inject

import timber.log.Timber

class ProgramPerChannelFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener,
  FlexibleAdapter.OnItemLongClickListener, FlexibleAdapter.OnUpdateListener {

  companion object {
    /**
     * Bundle key under which newInstance stores the serialized channel and onCreate reads it back.
     */
    val CHANNEL_ID = "channel_id"

    fun newInstance(channel: ChannelData): ProgramPerChannelFragment {
      val programPerChannelFragment = ProgramPerChannelFragment()
      val bundle = Bundle()
      bundle.putSerializable(CHANNEL_ID, channel)
      programPerChannelFragment.arguments = bundle

      return programPerChannelFragment
    }
  }

  lateinit var binding: ProgramListPageFragmentBinding

  @Inject
  lateinit var viewModelFactory: MobileViewModelFactory
  lateinit var programPerChannelViewModel: ProgramPerChannelViewModel
  var programList: RecyclerView? = null
  var adapter: ListAdapter<ProgramEntryView>? = null
  var channel: ChannelData? = null
  /**
   * True when the latest data set was put into an empty adapter; onUpdateEmptyView then scrolls to
   * currentLoadingDate.
   */
  private var firstPopulation: Boolean = false
  /**
   * Set when successfulDataCallback creates the header for the day the parent currently points at;
   * cleared once onUpdateEmptyView finds that header and scrolls.
   */
  private var scrollToTimeOnAfterUpdate: Boolean = false
  /**
   * Set by the scroll listeners when they request a day, reset by successfulDataCallback; while
   * set, idle scrolling shows a progress item at that end.
   */
  var loadingTop = false
  var loadingBottom = false
  /**
   * Item distance from either end that triggers loading the neighbouring day.
   */
  private val LOADING_THRESHOLD = 10

  /**
   * Day headers by key, kept across data updates so each day keeps the same HeaderItem instance,
   * along with the start date stored in its tag.
   */
  val headerMap = mutableMapOf<String, HeaderItem>()
  /**
   * Receives every programOfChannel emission so the ProgressLayout overlay can reflect its status.
   */
  private val statusResource = MutableLiveData<Resource<*>>()
  /**
   * Day key format with a fixed locale, so header keys do not depend on the device's locale.
   */
  private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.GERMANY)

  /**
   * Adapter update callback, registered in successfulDataCallback. On a first fill it scrolls to
   * the last requested time; otherwise it scrolls only once the header for the parent's current
   * day exists.
   */
  override fun onUpdateEmptyView(size: Int) {
    when {
      firstPopulation -> {
        scrollToTime(currentLoadingDate)
      }
      scrollToTimeOnAfterUpdate -> {
        (parentFragment as? ChannelProgramPagerFragment)?.let { fragment ->
          fragment.currentTimeSubject?.value?.let { currentTime ->
            val dateHeader = "H" + dateFormat.format(currentTime.first)
            adapter?.headerItems?.forEach { header ->
              (header as? HeaderItem)?.let {
                if (it.id == dateHeader) {
                  scrollToTimeOnAfterUpdate = false
                  scrollToTime(currentTime.first)
                }
              }
            }
          }
        }
      }
    }

    // Logged at error level whatever the branch taken.
    Timber.e("onUpdateEmptyView, size = $size")
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    MobileApplication.graph.inject(this)
    // A missing or non-ChannelData argument leaves channel null, and the later channel!! calls
    // would then throw.
    channel = arguments?.getSerializable(CHANNEL_ID) as? ChannelData
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = DataBindingUtil.inflate<ProgramListPageFragmentBinding>(
      inflater,
      R.layout.program_list_page_fragment, container, false
    )
    binding.lifecycleOwner = viewLifecycleOwner
    programList = binding.programListRecyclerView
    binding.lifecycleOwner = viewLifecycleOwner
    // The Compose overlay shows the loading or error state from statusResource above the list.
    binding.statusOverlay.setContent {
      ProgressLayout(statusResource, this, mainViewModel = mainViewModel)
    }

    return binding.root

  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Span count is 1 on a phone in portrait, 2 on a phone in landscape or a tablet in portrait,
    // and 3 on a tablet in landscape.
    val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val isTablet = resources.getBoolean(R.bool.isTablet)
    val spanCount = if(isLandscape){
      if(isTablet) 3 else 2
    }else{
      if(isTablet) 2 else 1
    }
    adapter = ListAdapter<ProgramEntryView>(null, context)
    val manager = GridLayoutManager(context, spanCount)
    // Day headers take the full row width, so each day starts on its own row. The lookup reads the
    // adapter field when it is called, not when it is created.
    manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(pos: Int): Int {
        return if (adapter?.getItemViewType(pos) == R.layout.header_title_item) spanCount else 1
      }
    }
    adapter = ListAdapter<ProgramEntryView>(null, context)
    programList?.let {
      it.layoutManager = manager
      it.adapter = adapter
      it.addOnScrollListener(topScrollListener)
      it.addOnScrollListener(bottomScrollListener)
      // With no item animator, replacing the data set runs no change animations.
      it.itemAnimator = null
    }


    // Activity-scoped, so ProgramDetailFragment can read the program selected here.
    sharedProgramViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
      .get(SharedProgramViewModel::class.java)

    // Fragment-scoped, so each channel page has its own loading state.
    programPerChannelViewModel = ViewModelProvider(this, viewModelFactory)
      .get(ProgramPerChannelViewModel::class.java)

    channel?.let {
      programPerChannelViewModel.channelId.onNext(it.id)
    }

    // Replaces the argument channel with the view model's copy once it arrives.
    programPerChannelViewModel.channel.observe(viewLifecycleOwner, Observer {
      channel = it
    })

    // Every emission goes to the overlay, but only SUCCESS rebuilds the list; the data is cast
    // unchecked to a TreeMap of program lists.
    programPerChannelViewModel.programOfChannel.observe(viewLifecycleOwner, Observer {

      statusResource.value = it

      when (it?.status) {
        Resource.Status.SUCCESS -> {
          successfulDataCallback(it.data as TreeMap<String, List<ProgramEntry.Epg>>)
        }
        else -> {}
      }
    })

    (parentFragment as? ChannelProgramPagerFragment)?.currentTimeSubject?.subscribe({
      val currentTime = it.first
      // Stored so a later first population scrolls to this time.
      currentLoadingDate = it.first
      Timber.e("currentLoadingDate = ${currentLoadingDate}, channel id = ${it.second}")
      val channelId = it.second
      // Scroll for another channel, or for this channel while nothing is loaded yet
      if (channel?.id != channelId || (channel?.id == channelId && adapter?.currentItems?.isEmpty() == true)) {
        // Skipped when this same channel already shows items, such as when the time was published
        // by this page's own idle handler below.
        scrollToTime(currentTime)
      }
    }, {
      Timber.e("subject current time error")
    })?.addTo(compositeDisposable)

    /**
     * Behavior when user scroll vertically in the RecyclerView
     */
    programList?.addOnScrollListener(
      object : RecyclerView.OnScrollListener() {
        // When scrolling stops, re-adds progress items for pending loads and publishes the first
        // fully visible program's start time with its channel id, so the other pages can follow. A
        // header in that position publishes nothing.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)

          if (newState == RecyclerView.SCROLL_STATE_IDLE) {

            if (loadingTop) {
              adapter?.addScrollableHeader(ProgressItem())
            }
            if (loadingBottom) {
              adapter?.addScrollableFooter(ProgressItem())
            }

            val firstVisibleIndex = adapter?.flexibleLayoutManager?.findFirstCompletelyVisibleItemPosition()
            val item = adapter?.getItem(firstVisibleIndex!!)

            (item as? ProgramEntryView)?.let { programItemEntry ->
              val date = programItemEntry.entry?.epg?.startDate ?: Date()
              (parentFragment as ChannelProgramPagerFragment).currentTimeSubject.onNext(Pair(date, programItemEntry.channel!!.id))
            }
          }
        }
      }
    )

  }

  /**
   * Defaults to the fragment's creation time until the parent emits a time.
   */
  private var currentLoadingDate: Date = Date()

  override fun onDestroyView() {
    binding.unbind()
    // Drops the currentTimeSubject subscription and pending adapter setup along with the view.
    compositeDisposable.clear()
    super.onDestroyView()
  }

  /**
   * Flattens all loaded days into one list sorted by start time, assigns each program to its day
   * header, and replaces the adapter's data.
   */
  private fun successfulDataCallback(data: TreeMap<String, List<ProgramEntry.Epg>>) {

    Timber.e("successfulDataCallback")

    //Clear adapter
    adapter?.removeAllScrollableHeaders()
    // Removes the progress items added during loading; clearing both flags lets the scroll
    // listeners request more days again.
    adapter?.removeAllScrollableFooters()

    loadingTop = false
    loadingBottom = false

    val comparator = compareBy<ProgramEntry.Epg> { it.startDate }
    // Falls back to MobileOtt while no emission device type is known.
    val deviceType = mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt

    // Iterates over a copy of the map; the cast is needed because clone returns Any.
    data.clone().let {
      @Suppress("UNCHECKED_CAST")
      val list = (it as TreeMap<String, List<ProgramEntry.Epg>>).values.flatten().sortedWith(comparator)

      val entryList = mutableListOf<ProgramEntryView>()

      list.iterator().forEach { epg ->
        val dateHeaderKey = "H" + dateFormat.format(epg.startDate)
        var headerItem = headerMap[dateHeaderKey]

        // The input is sorted, so a new header's tag holds the earliest start time of its day,
        // which the scroll listeners use to work out the neighbouring day.
        if (headerItem == null) {
          val formattedDate = Util.getFormattedDate(context!!, epg.startDate.time, false)
          headerItem = HeaderItem(dateHeaderKey, formattedDate, R.layout.header_title_item)
          headerItem.tag = epg.startDate
          (parentFragment as? ChannelProgramPagerFragment)?.let { fragment ->
            fragment.currentTimeSubject?.value?.let { currentTime ->
              val currentDateHeader = "H" + dateFormat.format(currentTime.first)
              // The header for the parent's current day is being added, so scroll to it once the
              // adapter has updated.
              if (currentDateHeader == dateHeaderKey)
                scrollToTimeOnAfterUpdate = true
            }
          }
          headerMap[dateHeaderKey] = headerItem
        }

        // A channel without a systemName gets an empty one.
        val entry = ProgramEntry(channel!!.systemName ?: "", epg)
        entryList.add(
          ProgramEntryView(
            entry,
            channel,
            headerItem,
            false,
            true,
            deviceType = deviceType
          )
        )

      }
      //Load data
      firstPopulation = adapter?.itemCount == 0
      // Passing true animates the replacement against the previous items.
      adapter?.updateDataSet(entryList.toList(), true)

      // observeOn posts the header setup to the main thread, so it runs after updateDataSet has
      // returned.
      Single.just(true)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          adapter?.addListener(this)
          adapter?.setUnlinkAllItemsOnRemoveHeaders(true)
            ?.setDisplayHeadersAtStartUp(true)
            ?.setStickyHeaders(true)
            ?.setDisplayHeadersAtStartUp(true)
            ?.showAllHeaders()
        }, {
          Timber.e(it.localizedMessage)
        })
        .addTo(compositeDisposable)
    }
  }

  /**
   * Finds the first program whose interval from start to start plus duration seconds contains
   * date. For example, start 20:00 with duration 3600 ends at 21:00, so 20:30 matches but 21:00
   * does not.
   */
  private fun scrollToTime(date: Date) {

    // Returns early once the fragment is detached, since resources and the parent are needed
    // below.
    if (!this.isAdded) {
      return
    }

    Timber.e("scrollToTime called for channel ${channel?.displayName}  with date= $date")

    if (adapter?.currentItems?.isNullOrEmpty() == false) {

      val position = adapter?.currentItems!!.indexOfFirst {
        if (it is ProgramEntryView) {
          val start = it.entry?.epg?.startDate
          val end = Date()
          end.time = start!!.time + (it.entry?.epg?.duration!! * 1000)

          if (start.time <= date.time && end.after(date)) {
            Timber.e("scroll to date $date")
            return@indexOfFirst true
          }
        }
        return@indexOfFirst false
      }

      if (position > -1) {
        val tv = TypedValue()
        // Offset by the action bar height so the target row is not hidden under the bar; if the
        // attribute cannot be resolved, the offset is 0.
        val actionBarHeight = activity?.theme?.resolveAttribute(
            android.R.attr.actionBarSize,
            tv, true
          )?.let {
          TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        } ?: 0

        Timber.e("scrollToTime, scrollToPositionWithOffset(position = $position, offset=$actionBarHeight)")

        (programList?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
          position,
          actionBarHeight
        )
      } else {
        Timber.e("scrollToTime = clearData, loadDateForChannel = ${channel?.displayName} for date = $date")
        // The time lies outside the loaded days, so the loaded data is dropped and only that day
        // is requested.
        programPerChannelViewModel.clearData()
        programPerChannelViewModel.loadDateForChannel(channel!!.id, date)
      }
    } else {
      Timber.e("scrollToTime, else  loadDateForChannel = ${channel?.displayName} for date = $date")
      programPerChannelViewModel.loadDateForChannel(channel!!.id, date)
    }
  }

  /**
   * Scan for automatic chunk loading when scroll reach the top
   */
  private val topScrollListener = object : RecyclerView.OnScrollListener() {
    // When the first visible position is under 10, requests the day before the top header's day. A
    // top header tagged day D requests D minus one.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)

      val layoutManager = programList?.layoutManager as LinearLayoutManager

      // The current position of the first item shows on the screen
      val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
      if (firstVisiblePosition < LOADING_THRESHOLD && !loadingTop && adapter?.headerItems?.isNotEmpty()!!) {
        // Stays set until successfulDataCallback clears it, so further scrolling does not repeat
        // the request.
        loadingTop = true

        //topHeader should be the one closest to the top, since it's ordered
        val topHeader = adapter?.headerItems!!.first() as HeaderItem
        Timber.e("load new date, header = ${topHeader.id}")

        val date = topHeader.tag as Date
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, -1)

        programPerChannelViewModel.loadDateForChannel(channel!!.id, calendar.time)
      }
    }
  }

  /**
   * Scan for automatic chunk loading when scroll reach the bottom
   */
  private val bottomScrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)

      val layoutManager = programList?.layoutManager as LinearLayoutManager

      // Total number of items on the list
      val totalItemCount = adapter!!.itemCount
      val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

      // With 120 items, the last visible position must exceed 110; the day after the bottom
      // header's day is then requested.
      if (lastVisibleItem > totalItemCount - LOADING_THRESHOLD && !loadingBottom && adapter?.headerItems?.isNotEmpty()!!) {
        loadingBottom = true
        val bottomHeader = adapter?.headerItems!!.last() as HeaderItem
        val date = bottomHeader.tag as Date
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, 1)
        programPerChannelViewModel.loadDateForChannel(channel!!.id, calendar.time)
      }
    }
  }


  /**
   * The context button opens the bottom menu. Any other tap publishes the program's start time,
   * updates the parent's arguments, shares the entry and channel, and opens the detail page.
   * Returning false leaves the adapter's selection unchanged.
   */
  override fun onItemClick(view: View?, position: Int): Boolean {

    if (adapter?.getItem(position) is ProgramEntryView) {

      val item = adapter!!.getItem(position) as ProgramEntryView

      if (view != null && view.id == R.id.program_overview_context_button) {
        showBottomContextMenu(BottomContextViewModel.ContextMenuType.ProgramType(item.entry!!, channel))
      } else {
        parentFragment.let {
          if (it is ChannelProgramPagerFragment) {
            val currentTime = it.currentTimeSubject

            currentTime?.onNext(
              Pair(
                item.entry?.epg?.startDate!!,
                channel?.id ?: -1
              )
            )
          }
        }

        (parentFragment as? ChannelProgramPagerFragment)?.updateArguments()
        sharedProgramViewModel.sharedData.postValue(Pair(item.entry!!, item.channel!!))
        replaceCurrentFragment(ProgramDetailFragment(), true, null)
      }
    }
    return false
  }

  /**
   * Opens the same context menu as the context button, but only for a program row with both an
   * entry and a channel.
   */
  override fun onItemLongClick(position: Int) {

    val item = adapter?.getItem(position) as? ProgramEntryView

    if (item != null && item.channel != null && item.entry != null) {
      showBottomContextMenu(BottomContextViewModel.ContextMenuType.ProgramType(item.entry!!, channel))
    }
  }

}

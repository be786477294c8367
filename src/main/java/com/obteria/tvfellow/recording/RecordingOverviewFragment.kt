/*
 * Shows a recordings overview screen as a grid of four sections: a space section, scheduled
 * recordings, series recordings and single recordings, each showing a few entries under a header
 * with a count. RecordingViewModel supplies the overview as a Resource. On success the fragment
 * rebuilds a map from each header to its preview items and pushes it through a debounced subject.
 * That subject's main-thread subscriber clears the adapter and re-adds every section. The
 * subscription is made in onCreateView and the LiveData observers in onViewCreated, and clicks on
 * entries or headers replace this fragment with a detail or full-list screen.
 */
package com.obteria.tvfellow.recording

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RecordingViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.RecordingOverviewFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class RecordingOverviewFragment : BaseFragment(),
    FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {
  private var listAdapter: ListAdapter<ISectionable<FlexibleViewHolder, HeaderItem>>? = null
  private var listPresenterDisposable: Disposable? = null
  private var mLayoutManager: GridLayoutManager? = null
  private lateinit var recordingViewModel: RecordingViewModel
  @Inject
  lateinit var viewModelFactory: MobileViewModelFactory
  /**
   * Number of entries each section previews. It stays 2 except on layouts with more than two grid
   * columns, where it is raised to the column count.
   */
  private var ITEM_LIST_COUNT = 2

  /**
   * Maps each section header to its preview items. It is filled on every successful load and read
   * by the header click handler to decide whether a full list can be opened.
   */
  private val recordingMap: MutableMap<HeaderItem, List<ISectionable<FlexibleViewHolder, HeaderItem>>> =
    mutableMapOf()

  // Debounces overview updates before the sections are rebuilt on the main thread
  private val listPresenterSubject: BehaviorSubject<MutableMap<HeaderItem, List<ISectionable<FlexibleViewHolder, HeaderItem>>>> =
    BehaviorSubject.create()
  private var observableResource: Resource<List<Pair<ChannelData, ProgramEntry>>> =
    Resource.loading()

  /**
   * Header ids that onItemClick matches to tell which section header was tapped.
   */
  private val recordingHeaderId = "recordingHeaderId"
  private val recordingSeriesHeaderId = "recordingSeriesHeaderId"
  private val recordingScheduleHeaderId = "recordingScheduleHeaderId"
  private val recordingSpaceHeaderId = "recordingSpaceHeaderId"

  /**
   * The same header objects are reused across loads: their title, tag and more-button flag are
   * changed on each success, and they serve both as map keys and as adapter section headers.
   */
  private val recordingHeader =
    HeaderItem(recordingHeaderId, "", R.layout.header_title_item, true)
  private val seriesRecordingHeader = HeaderItem(
    recordingSeriesHeaderId,
    "",
    R.layout.header_title_item,
    true
  )

  private val recordingScheduledHeader = HeaderItem(
    recordingScheduleHeaderId,
    "",
    R.layout.header_title_item,
    true
  )
  private val recordingSpacedHeader =
    HeaderItem(recordingSpaceHeaderId, "", R.layout.header_title_item, false)

  /**
   * Receives every overview Resource so the ProgressLayout overlay can reflect loading and error
   * states.
   */
  private val statusResource: MutableLiveData<Resource<*>> = MutableLiveData()
  private lateinit var binding: RecordingOverviewFragmentBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Injection must happen here, before onViewCreated reads viewModelFactory.
    MobileApplication.graph.inject(this)
    Timber.e("onCreate")
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    Timber.e("onCreateView")
    binding = DataBindingUtil.inflate(
      inflater,
      R.layout.recording_overview_fragment,
      container,
      false
    )

    // Hosts the composable ProgressLayout inside the binding's overlay, driven by statusResource.
    binding.statusOverlay.setContent {
      ProgressLayout(resourceState = statusResource, fragment = this, mainViewModel = mainViewModel)
    }
    binding.root.setBackgroundColor(ColorManager.windowBackground(true))

    listAdapter = ListAdapter<ISectionable<FlexibleViewHolder, HeaderItem>>(null, this, context)

    // Disposing the previous subscription keeps a single subscriber when the view is recreated.
    // Because the subject is a BehaviorSubject held by the fragment, the new subscriber also
    // receives the last map and rebuilds the list from it.
    listPresenterDisposable?.dispose()
    // Emissions arriving within 100 ms of each other collapse to the last one, so a burst of
    // successes rebuilds the list once.
    listPresenterDisposable = listPresenterSubject
      .subscribeOn(Schedulers.io())
      .debounce(100L, TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        Timber.e("listPresenterSubject.subscribeOn")
        //on main thread
        if (listAdapter?.itemCount ?: 0 > 0) {
          listAdapter?.clear()
        }

        // Sections are added in a fixed order (space, scheduled, series, single) regardless of map
        // order. An empty list still adds the bare header, while a missing key adds nothing. Each
        // item's header is reassigned before it is inserted at its index within the section.
        it[recordingSpacedHeader]?.let {
          if (it.isEmpty()) {
            listAdapter?.addSection(recordingSpacedHeader)
          } else {
            it.forEachIndexed { index, iFlexible ->
              iFlexible.header = recordingSpacedHeader
              listAdapter?.addItemToSection(iFlexible, recordingSpacedHeader, index)
            }
          }
        }
        it[recordingScheduledHeader]?.let {
          if (it.isEmpty()) {
            listAdapter?.addSection(recordingScheduledHeader)
          } else {
            it.forEachIndexed { index, iFlexible ->
              iFlexible.header = recordingScheduledHeader
              listAdapter?.addItemToSection(iFlexible, recordingScheduledHeader, index)
            }
          }
        }
        it[seriesRecordingHeader]?.let {
          if (it.isEmpty()) {
            listAdapter?.addSection(seriesRecordingHeader)
          } else {
            it.forEachIndexed { index, iFlexible ->
              iFlexible.header = seriesRecordingHeader
              listAdapter?.addItemToSection(iFlexible, seriesRecordingHeader, index)
            }
          }
        }
        it[recordingHeader]?.let {
          if (it.isEmpty()) {
            listAdapter?.addSection(recordingHeader)
          } else {
            it.forEachIndexed { index, iFlexible ->
              iFlexible.header = recordingHeader
              listAdapter?.addItemToSection(iFlexible, recordingHeader, index)
            }
          }
        }

        // Header display is configured after every rebuild, so the sections just added show their
        // headers, which stay sticky while scrolling.
        listAdapter?.setUnlinkAllItemsOnRemoveHeaders(true)?.setDisplayHeadersAtStartUp(true)
          ?.setStickyHeaders(true)?.setDisplayHeadersAtStartUp(true)
          ?.showAllHeaders()
        // Stops the pull-to-refresh spinner once the list has been rebuilt.
        binding.swipeRefreshLayout.isRefreshing = false
      }, { throwable ->
        Timber.e("listpresentersubject failed = " + throwable.localizedMessage)
      })

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Timber.e("onViewCreated")
    val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
    toolbar?.title = resources.getLabel(Label.txt_menu_recorder)
    initSupportActionBar(toolbar)
    setProviderLogo(toolbar)

    // The shared model is scoped to the activity, so the recording posted on click outlives this
    // fragment's view. RecordingViewModel is scoped to this fragment and keeps its last overview
    // across view recreation.
    sharedRecordingViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
      .get(SharedRecordingViewModel::class.java)
    recordingViewModel =
      ViewModelProvider(this, viewModelFactory).get(RecordingViewModel::class.java)
    binding.swipeRefreshLayout.setOnRefreshListener { startLoading(true) }

    // Columns work out as: phone portrait 1, phone landscape 2, tablet portrait 2, tablet
    // landscape 3. Only the last passes spanSize > 2, which makes ITEM_LIST_COUNT 3.
    val isTablet = resources.getBoolean(R.bool.isTablet)
    val orientation = resources.configuration.orientation
    val spanSize = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (isTablet) 3 else 2
    } else {
      if (isTablet) 2 else 1
    }
    if (spanSize > 2) {
      // Show one full row of entries per section on wide layouts
      ITEM_LIST_COUNT = spanSize
    }
    // The subscriber reads listAdapter when each emission arrives, so it fills this adapter, the
    // one attached to the RecyclerView below.
    listAdapter = ListAdapter<ISectionable<FlexibleViewHolder, HeaderItem>>(null, context)
    mLayoutManager = GridLayoutManager(context, spanSize)
    mLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(pos: Int): Int {
        // A header's view type is its layout id, so headers take the full row while entries fill
        // one column each. With 3 columns, a section's 3 previews sit in one row.
        return when (listAdapter?.getItemViewType(pos)) {
          //Make the Header span the full row
          R.layout.header_title_item -> spanSize
          else -> 1 //Normal items occupy a single cell
        }
      }
    }

    binding.listRecyclerView.layoutManager = mLayoutManager
    binding.listRecyclerView.adapter = listAdapter
    listAdapter?.isSwipeEnabled = true
    listAdapter?.addListener(this)

    // PREVENT_WHEN_EMPTY holds back restoring the scroll position until the adapter has items,
    // which here happens only after the debounced rebuild.
    binding.listRecyclerView.adapter?.stateRestorationPolicy =
      RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

    // Every status is forwarded to the overlay. Only SUCCESS rebuilds the sections; LOADING and
    // ERROR change nothing in the list here.
    recordingViewModel.recordingOverviewObject.observe(viewLifecycleOwner, {
      statusResource.postValue(it)

      when (it.status) {
        Resource.Status.LOADING -> {
          Timber.e("status loading")
        }
        Resource.Status.ERROR -> {
          Timber.e("status error")
        }
        Resource.Status.SUCCESS -> {
          Timber.e("status success")

          //recordings
          val singleRecordings = it?.data?.singleRecordings

          val recHeaderTitle = this.getLabel(Label.txt_menu_recordings)
          val recHeaderCount = singleRecordings?.size ?: 0
          // The title carries the full count while only ITEM_LIST_COUNT entries are shown. For
          // example, 5 recordings with a count of 2 gives "(5)" over two entries and enables the
          // more button. With no recordings, the title reads "(0)", the button is off and the
          // section shows its header alone.
          recordingHeader.title = "$recHeaderTitle ($recHeaderCount)"
          recordingHeader.tag = 0
          recordingHeader.showMoreButton = (singleRecordings?.size ?: 0) > 0

          // take keeps at most ITEM_LIST_COUNT entries in source order, and a null list yields an
          // empty section.
          val singleRecordingEntries = singleRecordings?.take(ITEM_LIST_COUNT)
              ?.map { entry -> RecordingEntryView(entry.first, entry.second, recordingHeader) }
              ?: emptyList()

          recordingMap[recordingHeader] =
            singleRecordingEntries as List<ISectionable<FlexibleViewHolder, HeaderItem>>

          //scheduled recordings
          val scheduledRecordings = it.data?.scheduledRecordings


          val schedRecHeaderTitle = this.getLabel(Label.txt_menu_scheduled_recordings)
          val schedRecHeaderCount = scheduledRecordings?.size ?: 0
          recordingScheduledHeader.title = "$schedRecHeaderTitle ($schedRecHeaderCount)"
          recordingScheduledHeader.tag = 2
          recordingScheduledHeader.showMoreButton = (scheduledRecordings?.size ?: 0) > 0

          val scheduledRecordingEntries =
            scheduledRecordings?.take(ITEM_LIST_COUNT)?.map { entry ->
              RecordingEntryView(
                entry.first,
                entry.second,
                recordingScheduledHeader
              )
            }
              ?: emptyList()
          recordingMap[recordingScheduledHeader] =
            scheduledRecordingEntries as List<ISectionable<FlexibleViewHolder, HeaderItem>>


          //recording series
          val seriesRecordings = it.data?.seriesRecordings

          val recSerTitle = this.getLabel(Label.txt_menu_series_recordings)
          val recSerCount = seriesRecordings?.size ?: 0
          seriesRecordingHeader.title = "$recSerTitle ($recSerCount)"
          seriesRecordingHeader.tag = 1
          seriesRecordingHeader.showMoreButton = (seriesRecordings?.size ?: 0) > 0

          // Series previews use SeriesRecordingEntryView, which onItemClick routes to the series
          // detail instead of the recording detail.
          val seriesRecordingEntries = seriesRecordings?.take(ITEM_LIST_COUNT)?.map { entry ->
            SeriesRecordingEntryView(
              entry.first,
              entry.second,
              seriesRecordingHeader
            )
          }
            ?: emptyList()
          recordingMap[seriesRecordingHeader] =
            seriesRecordingEntries as List<ISectionable<FlexibleViewHolder, HeaderItem>>


          //recording details
          recordingSpacedHeader.tag = 3
          // The space section has no count or more button and always holds exactly one entry, even
          // when space is null.
          recordingSpacedHeader.title = this.getLabel(Label.txt_my_pvr_consumption)
          val recDetailsEntries =
            listOf(RecordingSpaceEntryView(it?.data?.space, recordingSpacedHeader))
          recordingMap[recordingSpacedHeader] =
            recDetailsEntries as List<ISectionable<FlexibleViewHolder, HeaderItem>>

          // The same mutable map instance is emitted each time. The subscriber reads it on the
          // main thread, where this observer also writes it.
          listPresenterSubject.onNext(recordingMap)
        }
        else -> {
        }
      }
    })

    // Channels that were not cached yet arrive after the first load, which then only fetched them.
    recordingViewModel.observableChannelList.observe(viewLifecycleOwner) {
      if (recordingViewModel.recordingOverviewObject.value?.status == Resource.Status.LOADING) recordingViewModel.loadRecordingOverview()
    }

    startLoading(false)
  }

  /**
   * Clears the list, then loads only when forced (refresh or try again) or when the view model has
   * no overview yet. Otherwise LiveData redelivers the existing value to the new observer, which
   * rebuilds the list.
   */
  private fun startLoading(force: Boolean) {
    listAdapter?.clear()
    if (force || recordingViewModel.recordingOverviewObject.value == null) {
      recordingViewModel.loadRecordingOverview()
    }
  }

  override fun onTryAgainClicked(view: View?) {
    super.onTryAgainClicked(view)
    startLoading(true)
  }

  /**
   * Always reports the click as handled. Series entries open the series detail with their job id,
   * or -1 when the entry is null.
   */
  override fun onItemClick(view: View?, position: Int): Boolean {
    val abstractItem = listAdapter?.getItem(position)
    if (abstractItem is SeriesRecordingEntryView) {
      val entryView = abstractItem
      val recordingSeries = entryView.entry
      replaceCurrentFragment(
        SeriesRecordingDetailFragment.newInstance(
          recordingSeries?.jobId
            ?: -1, entryView.entry
        ), true, null
      )
    } else if (abstractItem is RecordingEntryView) {
      // A tap on the context button opens a bottom menu for the recording and its channel. Any
      // other tap posts the pair to the shared model and then opens RecordingDetailFragment.
      if (view?.id == R.id.program_overview_context_button) {
        //show context menu
        val entryView = abstractItem
        val recording = entryView.entry
        if (recording != null) {
          showBottomContextMenu(
            BottomContextViewModel.ContextMenuType.RecordingType(
              recording,
              entryView.channel
            )
          )
        }
      } else {
        val entryView = abstractItem
        val recording = entryView.entry
        if (recording != null) {
          sharedRecordingViewModel.sharedRecording
            .postValue(Pair(recording, entryView.channel))
        }
        replaceCurrentFragment(
          RecordingDetailFragment(), true, null
        )
      }
    } else if (abstractItem is HeaderItem) {
      // Only the three list headers map to a list type, and only while their section has entries.
      // The space header and empty sections leave sortId at -1, so the tap opens nothing.
      val headerItem = abstractItem
      var sortId = -1
      when (headerItem.id) {
        recordingHeaderId -> {
          sortId =
            if (recordingMap[recordingHeader]?.isNotEmpty() == true) RecordingListFragment.Companion.TYPE.SINGLE.value else -1
        }
        recordingSeriesHeaderId -> {
          sortId =
            if (recordingMap[seriesRecordingHeader]?.isNotEmpty() == true) RecordingListFragment.Companion.TYPE.SERIES.value else -1
        }
        recordingScheduleHeaderId -> {
          sortId =
            if (recordingMap[recordingScheduledHeader]?.isNotEmpty() == true) RecordingListFragment.Companion.TYPE.SCHEDULE.value else -1
        }
      }

      if (sortId != -1) {
        replaceCurrentFragment(
          RecordingListFragment.newInstance(RecordingListFragment.Companion.TYPE.from(sortId)),
          true, null
        )
      }
    }
    return true
  }

  override fun onItemLongClick(position: Int) {
    val abstractItem = listAdapter?.getItem(position)
    if (abstractItem is RecordingEntryView) {
    }
  }
}

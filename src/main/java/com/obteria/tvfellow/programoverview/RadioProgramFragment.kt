/*
 * Shows radio channels in a grid with each channel's current and next program, narrowed by a
 * search text held in the activity-scoped ProgramViewModel. onActivityCreated binds the view
 * model, picks the column count and observes radioEntries. Each successful result rebuilds
 * originalList in successfulDataCallback and re-applies the current filter shortly after. Between
 * onResume and onPause a 60-second timer reloads the program quietly. Clicking a streaming channel
 * requests its stream, and compositeDisposable holds the Rx subscriptions until onDestroy disposes
 * them.
 */
package com.obteria.tvfellow.programoverview

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.ListAdapter
import com.obteria.tvfellow.databinding.ProgramOverviewFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class RadioProgramFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener {
  private val TAG = javaClass.name
  private lateinit var binding: ProgramOverviewFragmentBinding
  /**
   * Unfiltered list from the last successful load. filterList always filters this list, not the
   * adapter's contents, so changing the filter text never narrows an already filtered result. It
   * is null until the first success.
   */
  private var originalList: List<RadioEntryView>? = null
  /**
   * Handle to the periodic refresh subscription. It is set in onResume and removed in onPause, so
   * reloads run only while the fragment is resumed.
   */
  private var updateProgramDisposable: Disposable? = null
  var listAdapter: ListAdapter<RadioEntryView>? = null

  @Inject
  lateinit var viewModelFactory: MobileViewModelFactory

  /**
   * One instance bound to the layout as resource. The radioEntries observer changes its status and
   * throwable in place instead of replacing it.
   */
  private var observableResource: Resource<HashMap<ChannelData, ProgramEntry>> = Resource.loading()
  /**
   * Emits first after 60 seconds and then every 60 seconds. Each subscribe starts a fresh
   * interval.
   */
  private val timer: Observable<Long> = Observable.interval(60, 60, TimeUnit.SECONDS)
  /**
   * Receives every radioEntries value, including loading and error, to drive the ProgressLayout
   * overlay.
   */
  private var statusResource = MutableLiveData<Resource<*>>()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    MobileApplication.graph.inject(this)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = DataBindingUtil.inflate(
      inflater,
      R.layout.program_overview_fragment, container, false
    )
    binding.timeToolbar?.root?.visibility = View.GONE

    binding.statusOverlay.setContent {
      ProgressLayout(
        resourceState = statusResource,
        fragment = this,
        mainViewModel = mainViewModel
      )
    }
    binding.editTextSearchFilter.hint = getLabel(Label.txt_program_channel_filter)
    return binding.root
  }

  override fun onPause() {
    super.onPause()
    // CompositeDisposable.remove also disposes the subscription, which stops the timer while
    // paused; onResume subscribes again.
    updateProgramDisposable?.let { compositeDisposable.remove(it) }
    updateProgramDisposable = null
    // Falls back to 0 when the adapter or its layout manager is not available yet.
    val firstItemPosition = listAdapter?.flexibleLayoutManager?.findFirstVisibleItemPosition() ?: 0
    programViewModel.firstItemPosition = firstItemPosition
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
    val title = resources.getLabel(Label.txt_menu_radio)
    toolbar?.title = title
    initSupportActionBar(toolbar)
    setProviderLogo(toolbar)

    // Scoped to the activity, so filterConstraint and firstItemPosition outlive this fragment's
    // view.
    programViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ProgramViewModel::class.java)
    binding.fragment = this
    binding.viewmodel = programViewModel
    binding.resource = observableResource
    binding.timeToolbar?.fabtoolbarFab?.hide()

    programViewModel.filterConstraint.observe(viewLifecycleOwner, { filterConstraint ->
      Timber.e("change observed, filterConstraint = $filterConstraint")
      // The !! throws if a null constraint is ever posted.
      filterList(filterConstraint!!)
    })

    binding.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground())
    binding.mainCollapsingToolbar.setContentScrimColor(ColorManager.primary())
    binding.mainCollapsingToolbar.setBackgroundColor(ColorManager.primary())
    binding.editTextSearchFilter.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
    binding.editTextSearchFilter.setTextColor(ColorManager.primaryText())
    binding.editTextSearchFilter.setHintTextColor(ColorManager.primaryText())

    val isTablet = resources.getBoolean(R.bool.isTablet)
    // Phone portrait gives 1 column, phone landscape 2, tablet portrait 2 and tablet landscape 3.
    val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (isTablet) 3 else 2
    } else {
      if (isTablet) 2 else 1
    }

    listAdapter = ListAdapter(null, context)
    val layoutManager = GridLayoutManager(context, spanCount)
    // Header items span the whole row
    layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      // With 3 columns a header item takes all 3 spans, while each channel item takes 1.
      override fun getSpanSize(pos: Int): Int = if (listAdapter?.getItemViewType(pos) == R.layout.header_title_item) {
        spanCount
      } else {
        1
      }
    }

    val programListRecyclerView = binding.programListRecyclerView
    programListRecyclerView.setOnTouchListener(hideKeyBoard)
    programListRecyclerView.layoutManager = layoutManager
    programListRecyclerView.adapter = listAdapter
    listAdapter?.addListener(this)

    binding.swipeRefreshLayout.setOnRefreshListener {
      programViewModel.getRadioProgram()
    }

    // LOADING only reaches the overlay. SUCCESS rebuilds the list and ERROR stores the throwable,
    // and both stop the refresh spinner.
    programViewModel.radioEntries.observe(viewLifecycleOwner, {
      statusResource.postValue(it)
      observableResource.status = it?.status!!
      when (it.status) {
        Resource.Status.SUCCESS -> {
          successfulDataCallback(it.data!!)
          binding.swipeRefreshLayout.isRefreshing = false
        }
        Resource.Status.ERROR -> {
          observableResource.throwable = it.throwable
          binding.swipeRefreshLayout.isRefreshing = false
        }
        else -> {
        }
      }
    })
    // First load uses getRadioProgram's default argument, whereas the timer passes false.
    programViewModel.getRadioProgram()
  }

  private val hideKeyBoard = OnTouchListener { view, _ ->
    binding.timeToolbar?.fabtoolbar?.hide()
    (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
      .hideSoftInputFromWindow(view?.windowToken, 0)
    binding.editTextSearchFilter.clearFocus()
    // Returning false leaves the touch unconsumed, so the list still scrolls and receives clicks.
    false
  }

  override fun onResume() {
    super.onResume()
    // Observable.interval runs on the computation scheduler by default, so getRadioProgram(false)
    // is called off the main thread.
    updateProgramDisposable = timer
      .subscribe {
        programViewModel.getRadioProgram(false)
      }
      ?.addTo(compositeDisposable = compositeDisposable)
  }

  private fun successfulDataCallback(data: List<Triple<ChannelData, Pair<ProgramEntry?, ProgramEntry?>, Boolean>>) {
    listAdapter?.clear()

    val tmpList = arrayListOf<RadioEntryView>()
    data.forEach { tripleItem ->
      val channelInformation = tripleItem.first
      val programEntryListItems = tripleItem.second
      // enabled mirrors the channel's streaming flag. listSize is the size of the whole loaded
      // result and is the same for every entry, even after filtering.
      val radioEntryData = RadioEntryView(
        entryNow = programEntryListItems.first,
        entryNext = programEntryListItems.second,
        channel = channelInformation,
        enabled = channelInformation.streaming,
        listSize = data.size
      )
      tmpList.add(radioEntryData)
    }
    originalList = tmpList
    // The full list is shown first, and the delayed step below narrows it again.
    listAdapter?.updateDataSet(originalList)
    listAdapter?.addListener(this)

    listAdapter
      ?.setUnlinkAllItemsOnRemoveHeaders(true)
      ?.setDisplayHeadersAtStartUp(true)
      ?.setStickyHeaders(true)
      ?.setDisplayHeadersAtStartUp(true)
      ?.showAllHeaders()


    // Re-apply the current filter once the new data set is shown
    Single.timer(500, TimeUnit.MILLISECONDS)
      .subscribeOn(AndroidSchedulers.mainThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        {
          // Runs 500 ms later on the main thread. If no constraint has been set, the full list
          // stays.
          programViewModel.filterConstraint.value?.let(this::filterList)
        },
        { Timber.e(it) }
      )
      .addTo(compositeDisposable)
    // Pull-to-refresh is enabled once data has loaded successfully.
    binding.swipeRefreshLayout.isEnabled = true
  }

  override fun onTryAgainClicked(view: View?) {
    super.onTryAgainClicked(view)
    programViewModel.getRadioProgram()
  }

  private fun filterList(filterString: String) {
    Timber.e("filterList = $filterString")
    // An empty constraint restores the full list.
    if (filterString == "") {
      listAdapter?.updateDataSet(originalList)
    } else {
      // Case-insensitive substring match on displayName, so "fm" matches "Jazz FM". Entries with
      // no channel or no name never match.
      val filteredList = originalList?.filter { entry ->
        entry.channel?.displayName?.contains(filterString, true) ?: false
      }
      listAdapter?.updateDataSet(filteredList)
      Timber.e("filteredList.size = ${filteredList?.size}, originalList.size = ${originalList?.size}")
    }
  }

  override fun onItemClick(view: View?, position: Int): Boolean {
    // position indexes the adapter's current, possibly filtered, data set.
    val channelData = listAdapter?.getItem(position) as RadioEntryView
    val channelInfo = channelData.channel
    val nowProgram = channelData.entryNow
    channelInfo?.let {
      if (channelInfo.streaming) {
        // Only streaming channels start playback. The epg is null when the channel has no current
        // program.
        requestChannelStream(channelInfo, nowProgram?.epg)
      }
    }
    // Returning false leaves the click unconsumed by this listener.
    return false
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposes every subscription still held, including any pending 500 ms filter timers.
    compositeDisposable.dispose()
  }
}

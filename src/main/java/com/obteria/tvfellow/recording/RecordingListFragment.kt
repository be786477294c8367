/*
 * Shows one of three recording lists: single recordings (optionally the episodes of one series
 * job), series recordings or scheduled recordings, chosen by the arguments newInstance packs and
 * onCreate reads back. onCreateView builds the binding, toolbar and view models. onViewCreated
 * wires a grid adapter and calls loadData, which observes the view model's LiveData for the chosen
 * type and then asks it to load. Every observer forwards each Resource into statusResource for the
 * progress overlay and, on success, clears and refills the adapter. Clicks open detail screens or
 * context menus, and deletes go through the view model with loadData or navigation as the
 * follow-up.
 */
package com.obteria.tvfellow.recording

import androidx.appcompat.app.AppCompatActivity
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.recording.RecordingSeries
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
import javax.inject.Inject
import timber.log.Timber

class RecordingListFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener,
    FlexibleAdapter.OnItemLongClickListener {

    /**
     * Menu item id used both when adding the delete-series action and when matching it in
     * onOptionsItemSelected.
     */
    private val DELETE_SERIES_ITEM_ID = 18221
    /**
     * -1 means no job. Above -1, a SINGLE list shows the delete-series action and season headers;
     * above 0, it loads that job instead of all recordings.
     */
    private var recordingJobId = -1
	/**
	 * Set only when newInstance received a series; the season delete on a header needs it and does
	 * nothing without it.
	 */
	private var recordingSeries: RecordingSeries? = null
	private var recordingType = TYPE.SINGLE
	private lateinit var binding: RecordingOverviewFragmentBinding
	private var listAdapter: ListAdapter<RecordingEntryView>? = null
	@Inject lateinit var viewModelFactory: MobileViewModelFactory
	private lateinit var recordingViewModel: RecordingViewModel
	private var deleteSeriesToolbarItem: MenuItem? = null

	companion object {

        private const val RECORDING_TYPE_KEY = "recording_type_key"
        private const val RECORDING_SERIES_JOB_ID = "recording_series_job_id"
        private const val RECORDING_SERIES_OBJECT = "recording_series_object"

		/**
		 * JvmOverloads lets Java callers omit jobId and series; the series goes into the bundle
		 * only when non-null, so a missing key reads back as null.
		 */
		@JvmStatic
		@JvmOverloads
		fun newInstance(type: TYPE, jobId: Int = -1, recordingSeries: RecordingSeries? = null): RecordingListFragment {
			val fragment = RecordingListFragment()
			val args = Bundle()
			args.putInt(RECORDING_TYPE_KEY, type.value)
			args.putInt(RECORDING_SERIES_JOB_ID, jobId)
			if (recordingSeries != null) {
				args.putSerializable(RECORDING_SERIES_OBJECT, recordingSeries)
			}
			fragment.arguments = args
			return fragment
		}

		enum class TYPE(val value: Int) {
			SINGLE(0),
			SERIES(1),
			SCHEDULE(2);

			companion object {
				/**
				 * Maps a stored int back to its constant; first throws NoSuchElementException when
				 * no constant has that value.
				 */
				fun from(findVal: Int): TYPE = values().first { it.value == findVal }
			}
		}

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		MobileApplication.graph.inject(this)
		// getInt gives 0 for a missing key, so a bundle without the type falls back to SINGLE.
		arguments?.getInt(RECORDING_TYPE_KEY)?.let {
			recordingType = TYPE.from(it)
		}
        arguments?.getInt(RECORDING_SERIES_JOB_ID)?.let {
            recordingJobId = it
        }
		arguments?.getSerializable(RECORDING_SERIES_OBJECT)?.let {
			recordingSeries = it as? RecordingSeries
		}
		setHasOptionsMenu(true)
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		// The delete-series action appears only for a SINGLE list opened for a job, that is, the
		// episode list of one series.
		if (recordingJobId > -1) {
			if (recordingType == TYPE.SINGLE) {
				deleteSeriesToolbarItem = menu.add(0, DELETE_SERIES_ITEM_ID, 0, requireContext().getLabel( Label.txt_pvr_delete_series_button))
				deleteSeriesToolbarItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
				val newIcon = ContextCompat.getDrawable(requireContext(), R.drawable.trash)
				// SRC_IN tints the whole trash icon with the primary text colour.
				newIcon?.colorFilter = PorterDuffColorFilter(ColorManager.primaryText(), PorterDuff.Mode.SRC_IN)
				deleteSeriesToolbarItem?.icon = newIcon
			}
		}
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == DELETE_SERIES_ITEM_ID) {
			// This is false while the series has not loaded yet, so the job-only message and the
			// back action are used.
			// The series name that setTitle put into the action bar.
			val title = (activity as? AppCompatActivity)?.supportActionBar?.title?.toString() ?: ""
			val hasScheduledRecordings = recordingViewModel.recordingSeries.value?.let {
				it.count > 0
			} ?: false

			// With scheduled recordings left, confirming reloads the job; otherwise confirming
			// leaves the screen.
			val onYesAction: () -> Unit = if (hasScheduledRecordings) {
				{ recordingViewModel.loadSeriesJob(recordingJobId) }
			} else {
				{ activity?.onBackPressed() }
			}

			val message = if (hasScheduledRecordings) {
				this.getLabel(Label.txt_remove_all_episodes_v2, title)
			} else {
				this.getLabel(Label.txt_remove_seriesrecordingjob_job_only, title)
			}

			recordingViewModel.deleteSeriesRecording(
				message,
				recordingJobId,
				title,
				onYesAction,
				hasScheduledRecordings)
		}
		// The delete item is not reported as handled here; whatever the superclass returns is
		// passed on.
		return super.onOptionsItemSelected(item)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		this.binding = DataBindingUtil.inflate(inflater, R.layout.recording_overview_fragment, container, false)
		binding.root.setBackgroundColor(ColorManager.windowBackground(true))

		// The overlay renders progress and errors from statusResource, which every loadData
		// observer updates.
		binding.statusOverlay.setContent {
			ProgressLayout(statusResource, this, mainViewModel = mainViewModel)
		}

		this.listAdapter = ListAdapter(null, this, context)

		// The toolbar title follows the list type; for a job, setTitle later replaces it with the
		// series name.
		val title = when(this.recordingType) {
			TYPE.SINGLE -> resources.getLabel(Label.txt_menu_recordings)
			TYPE.SERIES -> resources.getLabel(Label.txt_menu_series_recordings)
			TYPE.SCHEDULE -> resources.getLabel(Label.txt_menu_scheduled_recordings)
		}
		val toolbar = binding.toolbar
		toolbar.title = title

		initSupportActionBar(toolbar)
		showBackArrowInToolbar()

		// recordingViewModel is scoped to this fragment and sharedRecordingViewModel to the
		// activity, so the value posted there in onItemClick outlives this fragment's replacement.
		this.recordingViewModel = ViewModelProvider(this, this.viewModelFactory).get(RecordingViewModel::class.java)
		this.sharedRecordingViewModel = ViewModelProvider(requireActivity(), this.viewModelFactory).get(SharedRecordingViewModel::class.java)

		// Pull-to-refresh reruns the whole load; only the SUCCESS and ERROR branches stop the
		// spinner.
		binding.swipeRefreshLayout.setOnRefreshListener { loadData() }

		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val isTablet = resources.getBoolean(R.bool.isTablet)
		val orientation = resources.configuration.orientation
		// Example: a phone in portrait gets 1 column, a tablet in landscape gets 3.
		val columnCount =
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (isTablet) 3 else 2
			} else {
				if (isTablet) 2 else 1
			}

		this.listAdapter = ListAdapter(null, context)
		val layout = GridLayoutManager(context, columnCount).apply {
			spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
				override fun getSpanSize(pos: Int): Int {
					// Season headers span the full row, for example all 3 columns on a landscape
					// tablet, so each season starts a new row.
					return if (listAdapter?.getItemViewType(pos) == R.layout.header_title_item) {
						columnCount
					} else {
						1
					}
				}
			}
		}
		binding.listRecyclerView.apply {
			layoutManager = layout
			adapter = listAdapter
		}
		listAdapter?.setSwipeEnabled(true)
		listAdapter?.addListener(this)

		// PREVENT_WHEN_EMPTY holds back scroll-position restoration until the adapter has items,
		// since the lists arrive asynchronously.
		binding.listRecyclerView.adapter?.stateRestorationPolicy =
			RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

		// A first load without cached channels only fetches them: it runs again when they arrive.
		var firstLoadLost = recordingViewModel.channels == null
		loadData()
		recordingViewModel.observableChannelList.observe(viewLifecycleOwner) {
			if (firstLoadLost) { firstLoadLost = false; loadData() }
		}
	}

    private fun loadData() {
		// Hidden at the start of each load and shown again only by a SUCCESS with an empty list.
		binding.emptyViewText.visibility = View.INVISIBLE
        when(recordingType) {
            TYPE.SINGLE -> {
                recordingViewModel.singleRecordings.observe(viewLifecycleOwner, Observer {
					resource ->
						statusResource.postValue(resource)
						// Statuses other than SUCCESS and ERROR reach only the overlay, through
						// statusResource.
						when (resource.status) {
							Resource.Status.SUCCESS -> {
								binding.swipeRefreshLayout.isRefreshing = false
								// The adapter is cleared before refilling, so a refresh replaces
								// the list instead of appending to it.
								listAdapter?.clear()
								if (recordingJobId > -1) {
									resource.data?.getOrNull(0)?.let {
										// The title is taken from the first recording's name; the
										// recordingSeries observer below may overwrite it.
										it.first.name?.let { name -> setTitle(name) }
									}
									// Episodes are grouped under one header per season
									var entries =resource.data?.map {
										it.first.series?.let { s ->
											if (s.relay > 0) {
												// headerMap keeps one HeaderItem per season key, for
												// example "H2" for season 2, so all episodes of that
												// season share one header across loads.
												var headerItem = headerMap["H${s.relay}"] ?: HeaderItem("H${s.relay}",
													"${resources.getLabel(Label.txt_season)} ${s.relay}",
													R.layout.header_title_item,
													showDeleteButton = true).apply {
														headerMap["H${s.relay}"] = this
												}
												// The tag carries the season number that a click on
												// the header's delete button passes to deleteSeries.
												headerItem.tag = s.relay

												RecordingEntryView(it.first, channel = it.second, header = headerItem)
											} else {
												RecordingEntryView(it.first, channel = it.second, header = null)
											}
										}
										?: RecordingEntryView(it.first, channel = it.second, header = null)
									} ?: emptyList()
									// Example: episodes (season 2, ep 1), (1, 5) and (2, 3) end up
									// as (2, 3), (2, 1), (1, 5); null values sort after all
									// numbers.
									entries = entries.sortedWith(seriesEpisodeComparator)
									listAdapter?.addItems(0, entries)
									// Turns on header display and sticky headers so season headers
									// stay pinned while scrolling, and unlinks items when headers
									// are removed.
									listAdapter?.setUnlinkAllItemsOnRemoveHeaders(true)?.setDisplayHeadersAtStartUp(true)?.setStickyHeaders(true)?.setDisplayHeadersAtStartUp(true)?.showAllHeaders()
								} else {
									val entries = resource.data?.map {
										RecordingEntryView(it.first, channel = it.second, header = null)
									}
									entries?.let {
										listAdapter?.addItems(0, it)
									}
								}
								if (resource.data?.isEmpty() == true) {
									showEmptyViewText()
								}
							}
							Resource.Status.ERROR -> {
								binding.swipeRefreshLayout.isRefreshing = false
							}
							else -> {
							}
						}
				})
                // A job id above 0 loads that job, whose series name becomes the title; otherwise
                // all recordings are loaded.
                if (recordingJobId > 0) {
                    recordingViewModel.recordingSeries.observe(viewLifecycleOwner, Observer { series ->
                        series?.name?.let {
                            setTitle(it)
                        }
                    })
                    recordingViewModel.loadSeriesJob(recordingJobId)
                } else {
                    recordingViewModel.loadRecordings()
                }
            }
            TYPE.SERIES -> {
				recordingViewModel.recordingSeries.observe(viewLifecycleOwner) { series ->
					if (recordingJobId > -1 && series != null) {
						setTitle(series.name ?: "")
					}
				}

                recordingViewModel.seriesRecordings.observe(viewLifecycleOwner, Observer {
					resource ->
						Timber.e("recordingViewModel.seriesRecordings.observed")
						statusResource.postValue(resource)
						when (resource.status) {
							Resource.Status.SUCCESS -> {
								binding.swipeRefreshLayout.isRefreshing = false
								listAdapter?.clear()
								// Each pair becomes a SeriesRecordingEntryView, which onItemClick
								// opens as a series detail.
								resource.data?.map {
									SeriesRecordingEntryView(it.first, it.second, header = null)
								}?.let {
									listAdapter?.addItems(0, it)
								}
								if (resource.data?.isEmpty() == true) {
									showEmptyViewText()
								}
							}
							Resource.Status.ERROR -> {
								binding.swipeRefreshLayout.isRefreshing = false
							}
							else -> {
							}
						}
				})
                recordingViewModel.loadSeriesRecordings()
            }
            TYPE.SCHEDULE -> {
                recordingViewModel.scheduledRecordings.observe(viewLifecycleOwner, Observer {
					resource ->
						statusResource.postValue(resource)
						when (resource.status) {
							Resource.Status.SUCCESS -> {
								binding.swipeRefreshLayout.isRefreshing = false
								listAdapter?.clear()
								resource.data?.map {
									RecordingEntryView(it.first, channel = it.second, header = null)
								}?.let {
									listAdapter?.addItems(0, it)
								}
								if (resource.data?.isEmpty() == true) {
									showEmptyViewText()
								}
							}
							Resource.Status.ERROR -> {
								binding.swipeRefreshLayout.isRefreshing = false
							}
							else -> {
							}
						}
				})
                recordingViewModel.loadRecordingScheduled()
            }
        }
	}

	override fun onTryAgainClicked(view: View?) {
		super.onTryAgainClicked(view)
		loadData()
	}

	override fun onItemClick(view: View?, position: Int): Boolean {
		val item = listAdapter?.getItem(position)
		when {
			item is SeriesRecordingEntryView -> {
				// A series entry opens its detail with the entry's job id, or -1 when there is no
				// entry.
				replaceCurrentFragment(SeriesRecordingDetailFragment.newInstance(item.entry?.jobId ?: -1, item.entry), true, null)
			}
			item is RecordingEntryView -> {
				// The context button on a recording card opens the bottom menu; any other tap
				// opens the detail.
				if (view?.id == R.id.program_overview_context_button) {
					item.entry?.let {
						showBottomContextMenu(BottomContextViewModel.ContextMenuType.RecordingType(it, item.channel))
					}
				} else {
					item.entry?.let {
						// The chosen recording and its channel go to the activity-scoped view
						// model before the detail fragment replaces this one.
						sharedRecordingViewModel.sharedRecording.postValue(Pair(it, item.channel))
					}
					replaceCurrentFragment(RecordingDetailFragment(), true, null)
				}
			}
			item is HeaderItem -> {
				// The delete needs both the season number from the header tag and the series from
				// the arguments; when the deletion calls back, loadData refreshes the list.
				if (view?.id == com.obteria.tvfellow.R.id.headerDeleteButton) {
					(item.tag as? Int)?.let { relay ->
						recordingSeries?.let {
							recordingViewModel.deleteSeries(it, relay) {
								loadData()
							}
						}
					}
				}
			}
		}
		// Every click is reported as handled.
		return true
	}

	override fun onItemLongClick(position: Int) {
		// A long press offers the same context menu as the card's context button, but only for
		// recording entries.
		if (listAdapter?.getItem(position) is RecordingEntryView) {
			(listAdapter?.getItem(position) as? RecordingEntryView)?.let {
				showBottomContextMenu(BottomContextViewModel.ContextMenuType.RecordingType(it.entry, it.channel))
			}
		}
	}

	private fun showEmptyViewText() {
		val emptyText = this.getLabel(
			when(recordingType) {
				TYPE.SINGLE -> if (recordingJobId > 0) {
					Label.txt_no_episodes
				} else {
					Label.txt_no_recordings
				}
				TYPE.SERIES -> Label.txt_no_seasons
				TYPE.SCHEDULE -> Label.txt_no_recordings
			})
		binding.emptyViewText.apply {
			setTextColor(ColorManager.windowBackgroundText())
			text = emptyText
			visibility = View.VISIBLE
		}
	}

	/**
	 * Fed by every loadData observer and read by the ProgressLayout overlay built in onCreateView.
	 */
	private val statusResource = MutableLiveData<Resource<*>>()
	private val headerMap = mutableMapOf<String, HeaderItem>()
	/**
	 * Sorts the newest season first, then the highest episode number within a season.
	 */
	private var seriesEpisodeComparator: Comparator<RecordingEntryView> =
		compareByDescending<RecordingEntryView> { it.entry?.series?.relay }
			.thenByDescending { it.entry?.series?.number }

}

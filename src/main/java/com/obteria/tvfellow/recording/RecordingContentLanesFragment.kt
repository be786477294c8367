/*
 * Shows a recordings overview. It loads data through a RecordingViewModel and, on success, builds
 * four sections: single, scheduled and series recordings, plus disk space. Each section is keyed
 * by a HeaderItem whose title carries the full count, and each recording section holds at most
 * ITEM_LIST_COUNT entry views. The sections are collected in recordingMap, and the whole map is
 * pushed into a BehaviorSubject. A subscription made in onCreateView debounces those pushes and
 * handles them on the main thread, where it logs which sections are present. Injection in onCreate
 * must come before onViewCreated, which uses the factory and assigns recordingViewModel before
 * startLoading reads it.
 */
package com.obteria.tvfellow.recording

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.Text
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.RecordingViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.adapter.HeaderItem
import com.obteria.tvfellow.databinding.VodFragmentBinding
import com.obteria.tvfellow.utils.BaseFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.ISectionable
import eu.davidea.viewholders.FlexibleViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * Acts as the FlexibleAdapter click and long-click listener. Both handlers take no action for any
 * position.
 */
class RecordingContentLanesFragment : BaseFragment(), FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {


    /**
     * Filled by MobileApplication.graph.inject in onCreate. It must be set before onViewCreated
     * builds the view models.
     */
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory

    private lateinit var  recordingViewModel: RecordingViewModel
    private lateinit var binding: VodFragmentBinding

    /**
     * Holds one entry per section header. The same map instance is mutated on every update and
     * passed to the subject, so an earlier emission refers to the same object that later updates
     * change.
     */
    private val recordingMap = mutableMapOf<HeaderItem, List<ISectionable<FlexibleViewHolder, HeaderItem>>>()

    private var listPresenterDisposable: Disposable? = null
    /**
     * A BehaviorSubject replays its latest map to a new subscriber, so a subscription made after
     * data arrived still receives the last sections.
     */
    private val listPresenterSubject = BehaviorSubject.create<MutableMap<HeaderItem, List<ISectionable<FlexibleViewHolder, HeaderItem>>>>()

    private val recordingHeaderId = "recordingHeaderId";
    private val recordingSeriesHeaderId = "recordingSeriesHeaderId";
    private val recordingScheduleHeaderId = "recordingScheduleHeaderId";
    private val recordingSpaceHeaderId = "recordingSpaceHeaderId";

    /**
     * The four headers start with empty titles and are reused as map keys. Their title, tag and
     * showMoreButton are overwritten in place on each successful update.
     */
    private val recordingHeader: HeaderItem = HeaderItem(id = recordingHeaderId, title = "" , layoutResource = R.layout.header_title_item, showMoreButton = true)
    private val seriesRecordingHeader: HeaderItem = HeaderItem(id = recordingSeriesHeaderId, title = "" , layoutResource = R.layout.header_title_item, showMoreButton = true)
    private val recordingScheduledHeader: HeaderItem = HeaderItem(id = recordingScheduleHeaderId, title = "" , layoutResource = R.layout.header_title_item, showMoreButton = true)
    private val recordingSpacedHeader: HeaderItem = HeaderItem(id = recordingSpaceHeaderId, title = "" , layoutResource = R.layout.header_title_item, showMoreButton = false)

    /**
     * Mirrors the latest overview resource from the view model. startLoading sets it to loading
     * first.
     */
    private var statusResource = MutableLiveData<Resource<*>>()

    // number of content entries shown per section
    private var ITEM_LIST_COUNT = 2


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileApplication.graph.inject(this)
        Timber.e("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.e("onCreateView")
        // attachToRoot is false because the fragment hands the root back from onCreateView and the
        // container attaches it.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.vod_fragment,
            container,
            false
        )

        binding.root.setBackgroundColor(ColorManager.windowBackground(true))


        binding.composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                Text(text = "this was my coordinator_root_layout before!!!")
            }

        }

        binding.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground(true));
        binding.toolbar.setBackgroundColor(ColorManager.primary())

        // onCreateView can run again for the same fragment instance. Disposing first keeps only
        // one live subscription to the subject.
        listPresenterDisposable?.dispose()
        // Work is subscribed on the io scheduler, and results are delivered on the main thread.
        // debounce passes a map only after 100 ms without a newer one, so two updates 50 ms apart
        // produce a single emission.
        listPresenterDisposable = listPresenterSubject.subscribeOn(Schedulers.io())
            .debounce(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe (
                {

                    Timber.e("listPresenterSubject.subscribeOn")
                    // These checks test only whether a key exists. An empty section list is still
                    // non-null, so after the first success all four checks pass.
                    if (it[recordingSpacedHeader] != null) {
                        Timber.e("recordingSpacedHeader, space section")
                    }

                    if (it[recordingScheduledHeader] != null) {
                        Timber.e("recordingScheduledHeader, scheduled section")
                    }
                    if (it[seriesRecordingHeader] != null) {
                        Timber.e("seriesRecordingHeader, series section")
                    }

                    if (it[recordingHeader] != null) {
                        Timber.e("recordingHeader, single section")
                    }

                },
                {
                    // An error ends this subscription. No further maps are handled until
                    // onCreateView subscribes again.
                    Timber.e("listpresentersubject failed = " + it.localizedMessage)
                }
            )


        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.e("onViewCreated")
        val mToolbar: Toolbar? = view?.findViewById(R.id.toolbar)
        mToolbar?.setTitle(resources.getLabel(Label.txt_menu_search))
        initSupportActionBar(mToolbar)

        // The shared model is scoped to the activity, while recordingViewModel below is scoped to
        // this fragment.
        sharedRecordingViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(SharedRecordingViewModel::class.java)

        recordingViewModel = ViewModelProvider(this, viewModelFactory).get(RecordingViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed. A recreated
        // view gets the last value again and rebuilds the sections from it.
        recordingViewModel.recordingOverviewObject.observe(viewLifecycleOwner, Observer {
            statusResource.value = it

            // Only SUCCESS rebuilds the sections. Every other status only updates statusResource
            // and leaves recordingMap unchanged.
            when (it.status) {
                Resource.Status.SUCCESS -> {

                    // single recordings
                    recordingHeader.title = this.getLabel(Label.txt_menu_recordings) + " (" + (it.data?.singleRecordings?.size ?: 0) + ")"
                    // The title shows the full count, not the shown slice. For example, 5
                    // recordings with ITEM_LIST_COUNT 2 give the title "label (5)" but only two
                    // entries. A null list counts as 0 and hides the more button.
                    recordingHeader.tag =  0
                    recordingHeader.showMoreButton = (it.data?.singleRecordings?.size ?: 0) > 0

                    // collecting data for sections
                    val recordingItems = it.data?.singleRecordings?.let {  recordings ->
                        recordings.take(ITEM_LIST_COUNT).map {
                            RecordingEntryView(it.first, it.second, recordingHeader)
                        }
                    } ?: emptyList()

                    // The cast is unchecked and relies on the entry views being ISectionable items
                    // with a HeaderItem header.
                    recordingMap[recordingHeader] = recordingItems as List<ISectionable<FlexibleViewHolder, HeaderItem>>


                    // scheduled recordings
                    recordingScheduledHeader.title = this.getLabel(Label.txt_menu_scheduled_recordings) + " (" + (it.data?.scheduledRecordings?.size ?: 0) + ")"
                    // The tags give the sections the numbers 0 for single, 1 for series, 2 for
                    // scheduled and 3 for space, although they are assigned in a different order
                    // in this block.
                    recordingScheduledHeader.tag =   2
                    recordingScheduledHeader.showMoreButton = (it.data?.scheduledRecordings?.size ?: 0) > 0

                    // collecting data for sections
                    val scheduleItems = it.data?.scheduledRecordings?.let {  recordings ->
                        recordings.take(ITEM_LIST_COUNT).map {
                            RecordingEntryView(it.first, it.second, recordingScheduledHeader)
                        }
                    } ?: emptyList()

                    recordingMap[recordingScheduledHeader] = scheduleItems as List<ISectionable<FlexibleViewHolder, HeaderItem>>



                    // series recordings
                    seriesRecordingHeader.title = this.getLabel(Label.txt_menu_series_recordings) + " (" + (it.data?.seriesRecordings?.size?: 0) + ")"
                    seriesRecordingHeader.tag = 1
                    seriesRecordingHeader.showMoreButton = (it.data?.seriesRecordings?.size ?: 0) > 0

                    // collecting data for sections
                    val seriesItems = it.data?.seriesRecordings?.let {  seriesRecordings ->
                        seriesRecordings.take(ITEM_LIST_COUNT).map {
                            // Series entries use SeriesRecordingEntryView, built from the same
                            // pair elements as the other sections.
                            SeriesRecordingEntryView(it.first, it.second, seriesRecordingHeader)
                        }
                    } ?: emptyList()

                    recordingMap[seriesRecordingHeader] = seriesItems as List<ISectionable<FlexibleViewHolder, HeaderItem>>


                    // disk space
                    recordingSpacedHeader.title =  this.getLabel(Label.txt_my_pvr_consumption)
                    // The space header keeps showMoreButton false, since this section never shows
                    // more than its one entry.
                    recordingSpacedHeader.tag = 3
                    // single item
                    val recordingSpace = listOf (
                        RecordingSpaceEntryView(it.data?.space , recordingSpacedHeader)
                    )
                    // The space section always holds exactly one entry, even when space is null.
                    // Once all four sections are stored, the map is published to the subject.
                    recordingMap[recordingSpacedHeader] = recordingSpace as List<ISectionable<FlexibleViewHolder, HeaderItem>>

                    // overview updated, publish all sections
                    listPresenterSubject.onNext(recordingMap)

                }

                else -> {}

            }

        })




        // A non-forced load reuses any overview the view model already holds, so recreating the
        // view does not trigger a new request.
        startLoading(false)
    }

    private fun startLoading(force: Boolean)  {
        // Set to loading before the branch, even when no request follows.
        statusResource.value = Resource.loading<Any>()

        // A forced load always requests again. Otherwise a request is made only when the view
        // model has no value yet.
        when (force) {
            true ->  {
                recordingViewModel.loadRecordingOverview()
            }
            else ->  {
                if (recordingViewModel.recordingOverviewObject.value == null) {
                    recordingViewModel.loadRecordingOverview()
                }
            }
        }
    }



    override fun onTryAgainClicked(view: View?) {
        super.onTryAgainClicked(view)
        // Retry forces a fresh overview request, even if an earlier result is cached.
        startLoading(true)
    }


    override fun onItemClick(view: View?, position: Int): Boolean {
        // Reports the click as handled for every position without acting on it.
        return true
    }

    override fun onItemLongClick(position: Int) {

    }
}

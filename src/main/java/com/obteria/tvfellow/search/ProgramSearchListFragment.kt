/*
 * Shows search results as a Compose lane list inside the data-bound my_content_fragment layout,
 * with a progress overlay above it. Dependencies are injected in onCreate, and onCreateView then
 * fetches four view models scoped to the activity. A tapped item is routed by its type to a detail
 * screen. For recordings and program entries, the item and its channel are first posted to a
 * shared view model, which the detail fragment can read after it replaces this one. Once the
 * activity exists, onActivityCreated installs the toolbar as the action bar.
 */
package com.obteria.tvfellow.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.Surface
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.recording.RecordingSeries
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.SearchListViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.MyContentFragmentBinding
import com.obteria.tvfellow.mycontent.ContentLaneListScreen
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.recording.RecordingDetailFragment
import com.obteria.tvfellow.recording.SeriesRecordingDetailFragment
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import javax.inject.Inject
import timber.log.Timber

class ProgramSearchListFragment : BaseFragment(),
    ContextActionClickListener {

    private lateinit var binding: MyContentFragmentBinding

    /**
     * Set in onCreate. onCreateView reads it, so it would throw
     * UninitializedPropertyAccessException if injection had not run first.
     */
    @Inject
    lateinit var mobileViewModelFactory: MobileViewModelFactory

    lateinit var searchListViewModel: SearchListViewModel
    lateinit var imagesViewModel: ImagesViewModel

    /**
     * Load state handed to the ProgressLayout overlay; it starts out holding no value.
     */
    private val statusResource = MutableLiveData<Resource<*>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which builds every view model from the injected factory.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Using the activity as the owner returns the same instances that other fragments of that
        // activity get, so values posted here stay visible after this fragment is replaced.
        searchListViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)
            .get(SearchListViewModel::class.java)

        imagesViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)
            .get(ImagesViewModel::class.java)

        sharedProgramViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)
            .get(SharedProgramViewModel::class.java)

        sharedRecordingViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)
            .get(SharedRecordingViewModel::class.java)

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(
            inflater, R.layout.my_content_fragment, container, false
        )

        binding.toolbar.title = this.getLabel(Label.txt_menu_search)

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and is
        // not added twice when the fragment comes back from the back stack.
        searchListViewModel.bottomContextMenuEvent.observe(viewLifecycleOwner) {
            showBottomContextMenu(it!!)
        }

        // Dispatches by runtime type, in the order written; an item matching none of the three
        // types does nothing.
        val clickAction = { item: Any ->
            if (item is RecordingSeries) {
                // The series and its jobId go straight into the new fragment's arguments, so no
                // shared view model is involved.
                val fragment = SeriesRecordingDetailFragment.newInstance(item.jobId, item)
                replaceCurrentFragment(fragment, true, null)
            } else if (item is Recording) {
                // postValue delivers asynchronously on the main thread, so the detail fragment
                // gets the pair through the activity-scoped sharedRecording rather than through
                // arguments.
                sharedRecordingViewModel.sharedRecording.postValue(Pair(item, item.channel) as Pair<Recording, ChannelData>)
                val fragment = RecordingDetailFragment()
                replaceCurrentFragment(fragment, true, null)
            } else if (item is ProgramEntry) {
                // Same pattern as for recordings, but the channel comes from the entry's epg.
                sharedProgramViewModel.sharedData.postValue(Pair(item, item.epg.channel) as Pair<ProgramEntry, ChannelData>)
                val fragment = ProgramDetailFragment()
                replaceCurrentFragment(fragment, true, null)
            }
        }

        //initial progress dialog
        binding.statusOverlay.setContent {
            // Receives the fragment and mainViewModel along with statusResource, so it can react
            // to the load state.
            ProgressLayout(
                resourceState = statusResource,
                fragment = this,
                mainViewModel = mainViewModel
            )
        }

        binding.composeView.apply {
            // Disposes the composition with the fragment's view tree rather than with the
            // fragment, matching the view's shorter lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The interop connection passes Compose list scrolling on to nested-scroll parents
                // in the surrounding View hierarchy.
                Surface(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                    // observeAsState recomposes the lanes each time singleLaneData emits a new
                    // value.
                    ContentLaneListScreen(
                        searchListViewModel.singleLaneData.observeAsState(),
                        clickAction,
                        imagesViewModel,
                        searchListViewModel
                    )
                }
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.e("onActivityCreated")

        // Looks the toolbar up in the inflated view and installs it as the support action bar.
        initSupportActionBar(view?.findViewById<Toolbar>(R.id.toolbar))

        // A null or false connection state leaves the back arrow hidden.
        if (mainViewModel.hasInternetConnection.value == true) {
            showBackArrowInToolbar()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun bookmarkClicked(add: Boolean) {}

    override fun detailsClicked(view: View?) {}

    override fun watchClicked(view: View?) {}

    override fun recordClicked(view: View?) {}

    override fun resumeClicked(view: View?) {}

    override fun deleteClicked(view: View?) {}

    override fun startDownloadClicked() {
        TODO("Not yet implemented")
    }

    override fun deleteDownloadClicked() {
        TODO("Not yet implemented")
    }

    override fun abortDownloadClicked() {
        TODO("Not yet implemented")
    }

    override fun removeFromWatchlistClicked() {}

    override fun seriesRecordClicked(view: View?) {}

    override fun deleteSeriesJob(view: View?) {}

    override fun watchChannelClicked(view: View?) {}

    override fun watchTrailerClicked() {}
}

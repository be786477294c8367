/*
 * Implements a search screen in which an EditText feeds typed text into SearchViewModel, while a
 * Compose SearchView shows history and results and a status overlay shows the history request
 * state. Clicks on results hand the chosen item to activity-scoped view models and replace this
 * fragment with a detail or list screen. Before each such switch the current query is kept in
 * renewSearchAfterBack, so the search runs again when the view is rebuilt on return. Injection in
 * onCreate must run before onCreateView, which builds every view model from the injected factory.
 */
package com.obteria.tvfellow.search

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.movie.VodEventType
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchListViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.SearchFragmentComposeBinding
import com.obteria.tvfellow.programoverview.ProgramDetailFragment
import com.obteria.tvfellow.recording.RecordingDetailFragment
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.ui_extension.hideKeyboard
import com.obteria.tvfellow.ui_extension.focusAndShowKeyboard
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import com.obteria.tvfellow.vod.VodDetailFragment
import com.obteria.tvfellow.vod.VodSeriesDetailFragment
import eu.davidea.flexibleadapter.FlexibleAdapter
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.Pair

class SearchContentLaneFragment : BaseFragment(),
                                  FlexibleAdapter.OnItemClickListener,
                                  FlexibleAdapter.OnItemLongClickListener {

    /**
     * Filled by MobileApplication.graph.inject in onCreate; each ViewModelProvider in onCreateView
     * needs it, so it must not be read earlier.
     */
    @Inject lateinit var viewModelFactory: MobileViewModelFactory
    private lateinit var searchViewModel: SearchViewModel
    private lateinit var imagesViewModel: ImagesViewModel
    /**
     * Scoped to the activity, not this fragment, so movie and series details loaded here remain
     * reachable after VodDetailFragment or VodSeriesDetailFragment replaces this screen.
     */
    private lateinit var movieDetailViewModel: MovieDetailViewModel

    private lateinit var binding: SearchFragmentComposeBinding

    /**
     * Activity-scoped and shared with VodSearchListFragment and ProgramSearchListFragment, which
     * read the lane data and search text posted here.
     */
    private lateinit var searchListViewModel: SearchListViewModel

    /**
     * Fed from searchHistory and rendered by ProgressLayout in the status overlay, so loading and
     * error states of the history request show over the screen.
     */
    private val statusResource = MutableLiveData<Resource<*>>()

    /**
     * Query to run again when the view is recreated; empty means nothing to restore. It is set
     * just before every navigation away and cleared once replayed.
     */
    private var renewSearchAfterBack: String = ""
    private val RENEW_SEARCH_AFTER_BACK_KEY = "RENEW_SEARCH_AFTER_BACK_KEY"

    //----------------------------------------------------------------------------------------------
    // LIFECYCLE
    //----------------------------------------------------------------------------------------------

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving the pending query lets it survive process death, not only a trip through the back
        // stack.
        super.onSaveInstanceState(outState)
        outState.putString(RENEW_SEARCH_AFTER_BACK_KEY, renewSearchAfterBack)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A fragment kept on the back stack keeps its field values, so the saved bundle is
        // consulted only when the field is still empty, as on a newly created instance.
        if (renewSearchAfterBack == "") {
            renewSearchAfterBack =
                savedInstanceState?.getString(RENEW_SEARCH_AFTER_BACK_KEY) ?: ""
        }
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Search, images and movie view models are scoped to this fragment; the others are scoped
        // to the activity so later screens see the same instances.
        searchViewModel = ViewModelProvider(this, viewModelFactory)
            .get(SearchViewModel::class.java)

        imagesViewModel = ViewModelProvider(this, viewModelFactory)
            .get(ImagesViewModel::class.java)
        movieDetailViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(MovieDetailViewModel::class.java)
        movieViewModel = ViewModelProvider(this, viewModelFactory)
            .get(MovieViewModel::class.java)
        sharedRecordingViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(SharedRecordingViewModel::class.java)
        sharedProgramViewModel = ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )
            .get(SharedProgramViewModel::class.java)
        searchListViewModel = ViewModelProvider(requireActivity(), viewModelFactory)
            .get(SearchListViewModel::class.java)

        searchViewModel.searchQuery.observe(viewLifecycleOwner, {
            // setText fires the TextWatcher, which would push the query back into
            // searchQuerySubject, so the field is written only when its text actually differs.
            if (binding.editTextSearch.text.toString() != (it?.first ?: "")) {
                binding.editTextSearch.setText(it.first, TextView.BufferType.EDITABLE)
            }
        })

        searchViewModel.bottomContextMenuEvent.observe(viewLifecycleOwner, { type ->
            showBottomContextMenu(type!!)
        })
        // Inflated after the observers are registered; LiveData only delivers to a started owner,
        // so the observers read binding after it is assigned.
        binding = DataBindingUtil
            .inflate(inflater, R.layout.search_fragment_compose, container, false)

        binding.statusOverlay.setContent {
            ProgressLayout(
                statusResource,
                this,
                mainViewModel = mainViewModel
            )
        }

        binding.editTextSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit emits the same text twice, first flagged true from onTextChanged,
                // then false here; consumers of the subject tell the two apart only by that flag.
                searchViewModel.searchQuerySubject.onNext(Pair(s.toString(), false))
                // An empty field means the user cleared the query, so the history list is fetched
                // again and the clear button is hidden.
                if (s.toString().isEmpty()) {
                    showSearchHints()
                    binding.searchClearButton.visibility = View.GONE
                } else {
                    binding.searchClearButton.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchViewModel.searchQuerySubject.onNext(Pair(s.toString(), true))
            }
        })

        binding.editTextSearch.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                // Gaining focus refreshes the history suggestions even when the text has not
                // changed.
                showSearchHints()
            }
        }
        binding.searchClearButton.setOnClickListener {
            // Clearing goes through setText so the TextWatcher above runs its empty-text branch:
            // history reloads and the button hides.
            binding.editTextSearch.setText("", TextView.BufferType.EDITABLE)
        }

        // The watcher only runs on later edits, so the button's first state is set here from any
        // text already present, such as restored text.
        binding.searchClearButton.visibility =
            if (binding.editTextSearch.text.toString().isEmpty()) View.GONE
            else View.VISIBLE

        binding.editTextSearch.hint = this.getLabel(Label.txt_enter_search_phrase)

        val comp = binding.composeView
        // The composition is disposed when the view tree's lifecycle is destroyed; onDestroyView
        // also disposes it explicitly.
        comp.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        comp.setContent {
            Surface(
                modifier = Modifier.nestedScroll(
                    rememberNestedScrollInteropConnection())
            ) {
                SearchView(
                    searchViewModel,
                    imagesViewModel,
                    searchHistoryItemClickAction = {
                        binding.editTextSearch.hideKeyboard()
                    },
                    movieClickAction = {
                        if (it.eventType == VodEventType.Series) {
                            // Series and single movies load through different detail calls and
                            // open different detail fragments, so eventType picks the path.
                            loadSeries(it.id)
                        } else {
                            loadMovie(it.id)
                        }
                    },
                    recClickAction = {
                        val (chan, pe) = it
                        if (pe?.epg is Recording) {
                            // Only entries whose epg is a Recording navigate; the recording and
                            // its channel go through the shared activity view model, which
                            // RecordingDetailFragment can read after the replace.
                            sharedRecordingViewModel.sharedRecording.postValue(Pair(pe.epg as Recording, chan))
                            renewSearchAfterBack = binding.editTextSearch.text.toString()
                            replaceCurrentFragment(RecordingDetailFragment(), true, null)
                        }
                    },
                    epgClickAction = {
                        val (ch, p) = it
                        sharedProgramViewModel.sharedData.postValue(Pair(p, ch))
                        renewSearchAfterBack = binding.editTextSearch.text.toString()
                        replaceCurrentFragment(ProgramDetailFragment(), true, null)
                    },
                    showMovieListAction = { list ->
                        searchListViewModel.laneListData.postValue(
                            Resource.success(
                                listOf(
                                    MovieService.ContentLane(
                                        "", null, null, null, null, list, null,
                                        null, null, null, null, null, null
                                    )
                                )
                            )
                        )
                        val searchTry = binding.editTextSearch.text.toString()
                        searchListViewModel.searchText.postValue(searchTry)
                        renewSearchAfterBack = searchTry
                        replaceCurrentFragment(VodSearchListFragment(), true, null)
                    },
                    showProgramListAction = { list ->
                        // broadcasts and recordings are numbered separately
                        val programList =
                            list.map { it.second }
                                .filter { it?.epg !is Recording && it?.epg != null }
                                .toList()
                        programList?.forEachIndexed { i, pe -> pe.searchOrder = i }
                        val recList =
                            list.map { it.second }.filter { it?.epg is Recording }.map { it?.epg as Recording }
                        recList.forEachIndexed { i, rec -> rec.searchOrder = i }
                        searchListViewModel.singleLaneData.postValue(
                            Resource.success(
                                MovieService.ContentLane(
                                    "", null, null, null, null, null, null,
                                    programList, recList, null, null, null, null
                                )
                            )
                        )
                        val searchTry = binding.editTextSearch.text.toString()
                        searchListViewModel.searchText.postValue(searchTry)
                        renewSearchAfterBack = searchTry

                        replaceCurrentFragment(ProgramSearchListFragment(), true, null)
                    },
                    channelClickAction = { channel ->
                        channel?.let {
                            if (channel.isTV) {
                                streamingManager.startChannelAction(channel)
                            } else {
                                streamingManager.startChannelAction(channel)
                            }
                        }
                    })
            }
        }

        // History results, including loading and error states, are forwarded to the overlay rather
        // than shown directly.
        searchViewModel.searchHistory.observe(viewLifecycleOwner, {
            statusResource.postValue(it)
        })

        // Colors come from ColorManager at runtime instead of the layout, so the screen follows
        // its theme values.
        binding.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground(true))
        binding.toolbar.setBackgroundColor(ColorManager.primary())

        binding.editTextSearch.backgroundTintList = ColorStateList.valueOf(ColorManager.accent())
        binding.editTextSearch.setTextColor(ColorManager.primaryText())
        binding.editTextSearch.setHintTextColor(ColorManager.primaryText())
        binding.editTextSearch.highlightColor = ColorManager.accent()

        // History loads each time the view is built, including on return from a detail screen.
        searchViewModel.getSearchHistory()

        // Replays the query kept before navigating away and then clears it, so the search runs
        // only once per return.
        if (renewSearchAfterBack != "") {
            searchViewModel.search(renewSearchAfterBack)
            renewSearchAfterBack = ""
        }

        return binding.root
    }

    override fun onTryAgainClicked(view: View?) {
        super.onTryAgainClicked(view)
        // The retry action in the status overlay re-requests the history, the request whose state
        // the overlay shows.
        searchViewModel.getSearchHistory()
    }

    override fun onStart() {
        super.onStart()
        // The keyboard opens only for an empty field, so returning to a screen that already shows
        // a query does not pop the keyboard over the results.
        if (binding.editTextSearch.text.toString().isEmpty()) {
            binding.editTextSearch.requestFocus()
            binding.editTextSearch.focusAndShowKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.composeView.disposeComposition()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The toolbar is looked up on the created view, titled with the search label and installed
        // as the support action bar before the back arrow is enabled.
        view?.findViewById<Toolbar>(R.id.toolbar).apply {
            this?.title = resources.getLabel(Label.txt_menu_search)
            initSupportActionBar(this)
        }
        showBackArrowInToolbar()
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE FUNCTIONS
    //----------------------------------------------------------------------------------------------

    private fun showSearchHints() {
        // History is the hint source; both focus and an emptied field lead here.
        searchViewModel.getSearchHistory()
    }

    /**
     * Loads a movie's detail data, falling back to a PIN dialog on error. The first call has no
     * PIN. On error dialog D1 is shown, and the PIN typed into D1 calls this again with that PIN
     * and D1. Success dismisses D1 and opens the detail screen; a further error shows D2 and then
     * dismisses D1.
     */
    private fun loadMovie(
        movieId: Int,
        fskPin: String? = null,
        oldPinCodeDialog: PinCodeServerDialog? = null
    ) {
        // The returned subscription is added to compositeDisposable, tying the request to this
        // fragment's disposables. The success path also asks movieViewModel for the movie overview
        // before switching screens.
        movieDetailViewModel.loadMovieForDetailScreen(
            movieId = movieId,
            fskPin = fskPin,
            onSuccess = {
                movieViewModel.loadMovieOverview()
                renewSearchAfterBack = binding.editTextSearch.text.toString()
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodDetailFragment.newInstance(movieId), true, null)
            },
            onError = { error ->
                PinCodeServerDialog.newInstance(
                    serviceError = error,
                    onPinTipped = { dialog, _, enterPin ->
                        loadMovie(movieId, enterPin, dialog)
                    }).show(requireActivity().supportFragmentManager, "pinDialog")

                oldPinCodeDialog?.dismiss()
            }
        ).addTo(compositeDisposable)
    }

    /**
     * Same PIN retry chain as loadMovie but for a series; success opens VodSeriesDetailFragment
     * and does not call loadMovieOverview.
     */
    private fun loadSeries(
        movieId: Int,
        fskPin: String? = null,
        oldPinCodeDialog: PinCodeServerDialog? = null
    ) {
        // movieId is passed as seriesId, so the id from the clicked search item serves as the
        // series id for both the request and the detail fragment.
        movieDetailViewModel.loadSeriesForDetailScreen(
            seriesId = movieId,
            fskPin = fskPin,
            onSuccess = {
                renewSearchAfterBack = binding.editTextSearch.text.toString()
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodSeriesDetailFragment.newInstance(movieId), true, null)
            },
            onError = { error ->
                PinCodeServerDialog.newInstance(
                    serviceError = error,
                    onPinTipped = { dialog, _, enterPin ->
                        loadSeries(movieId, enterPin, dialog)
                    }).show(requireActivity().supportFragmentManager, "pinDialog")
                oldPinCodeDialog?.dismiss()
            }
        ).addTo(compositeDisposable)
    }

    override fun onItemClick(view: View?, position: Int): Boolean {
        return true
    }

    override fun onItemLongClick(position: Int) {}


}

/*
 * Shows on-demand search results as a Compose list inside a data-bound layout and opens a detail
 * screen when an entry is tapped. The lane data comes from an activity-wide SearchListViewModel. A
 * tap goes through loadMovie or loadSeries, which ask MovieDetailViewModel to load the item and
 * only then replace this fragment with VodDetailFragment. If loading fails, a PIN dialog appears,
 * and the PIN entered there re-runs the same load. The reloadSearchOnBack flag carries a tap over
 * to the next view creation.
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
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.SearchListViewModel
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.VodFragmentBinding
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.vod.VodDetailFragment
import com.obteria.tvfellow.vod.VodList

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import timber.log.Timber

class VodSearchListFragment : BaseFragment() {
    @Inject
    lateinit var mobileViewModelFactory: MobileViewModelFactory

    lateinit var searchListViewModel: SearchListViewModel
    lateinit var movieDetailViewModel: MovieDetailViewModel
    lateinit var remoteViewModel: RemoteViewModel
    private lateinit var binding: VodFragmentBinding

    /**
     * Kept on the fragment instance rather than the view, so a value set by a tap is still there
     * when the view is recreated; both movie and series taps set it.
     */
    private var reloadSearchOnBack: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.e("onCreate")
        // Must run before onCreateView, which reads the lateinit mobileViewModelFactory; without
        // it that access throws UninitializedPropertyAccessException.
        MobileApplication.graph.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.e("onCreateView")

        val parentActivity = requireActivity()
        // Scoped to the activity, so the search list and the loaded detail data are shared with
        // other fragments of that activity; the movie and remote models are scoped to this
        // fragment instead.
        searchListViewModel =
            ViewModelProvider(parentActivity, mobileViewModelFactory).get(SearchListViewModel::class.java)
        movieViewModel =
            ViewModelProvider(this, mobileViewModelFactory).get(MovieViewModel::class.java)
        movieDetailViewModel =
            ViewModelProvider(parentActivity, mobileViewModelFactory).get(MovieDetailViewModel::class.java)
        remoteViewModel =
            ViewModelProvider(this, mobileViewModelFactory).get(RemoteViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.vod_fragment, container, false)
        val onClickCallback: (Movie) -> Unit = { movie ->
            if (movie.isSeries()) {
                this.reloadSearchOnBack = true
                loadSeries(movie.id)
            } else {
                this.reloadSearchOnBack = true
                loadMovie(movie.id)
            }
        }

        val bottomContextMenuEvent = searchListViewModel.bottomContextMenuEvent
        // Each emitted menu type opens the bottom context menu; a null emission throws at the !!
        // assertion.
        bottomContextMenuEvent.observe(viewLifecycleOwner, Observer<BottomContextViewModel.ContextMenuType?> { type ->
            showBottomContextMenu(type!!)
        })
        val composeView = binding.composeView
        // Ties disposal of the composition to the fragment's view lifecycle rather than to the
        // fragment itself.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            Surface(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                // observeAsState turns the lane LiveData into Compose state, so the list
                // recomposes whenever new search results are posted.
                VodList(
                    lane = searchListViewModel.laneListData.observeAsState(),
                    movieViewModel = movieViewModel,
                    bottomContextViewModel = searchListViewModel,
                    clickAction = onClickCallback,
                    showBreadCrumbNavigation = false
                )
            }
        }
        // Coming back from a detail screen re-runs the last search
        if (this.reloadSearchOnBack) {
            // Cleared before reloading, so a later view creation with no new tap does not search
            // again.
            this.reloadSearchOnBack = false
            searchListViewModel.reloadSearchForMovies()
        }
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.e("onActivityCreated")
        // The toolbar is looked up in the inflated view; if it is absent, no title is set and
        // initSupportActionBar receives null.
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            toolbar.title = getLabel(Label.txt_menu_search)
        }
        initSupportActionBar(toolbar)
        showBackArrowInToolbar()
    }

    private fun loadSeries(seriesId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        // On success, any PIN dialog left from the previous attempt is dismissed before
        // navigating. On error, a new PIN dialog opens; its PIN calls loadSeries again with that
        // dialog, so each dialog is closed when the next attempt ends. The subscription joins
        // compositeDisposable along with the fragment's other subscriptions.
        movieDetailViewModel.loadSeriesForDetailScreen(
            seriesId = seriesId,
            fskPin = fskPin,
            onSuccess = {
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodDetailFragment.newInstance(seriesId), true, null)
            }, onError = {serviceError: ServiceError ->
                PinCodeServerDialog.newInstance(serviceError) { dialog, _, pin ->
                    loadSeries(seriesId, pin, dialog )
                }.show(requireActivity().supportFragmentManager, "pinDialog")
                oldPinCodeDialog?.dismiss()
            }
        ).addTo(compositeDisposable)
    }

    /**
     * Same PIN retry loop as loadSeries, but it goes through loadMovieForDetailScreen.
     */
    private fun loadMovie(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        movieDetailViewModel.loadMovieForDetailScreen(
            movieId = movieId,
            fskPin = fskPin,
            onSuccess = {
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodDetailFragment.newInstance(movieId), true, null)
            }, onError = {serviceError ->
                PinCodeServerDialog.newInstance(serviceError) { dialog, _, pin ->
                    loadMovie(movieId, pin, dialog )
                }.show(requireActivity().supportFragmentManager, "pinDialog")
                oldPinCodeDialog?.dismiss()
            }).addTo(compositeDisposable)
    }
}

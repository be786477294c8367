/*
 * Shows video-on-demand content lanes for one genre, subset or menu, rendered with Compose inside
 * a data-bound layout. newInstance packs the optional values into a Bundle, and onCreate turns the
 * sentinels back into nulls. onCreateView starts a load for each value present, then hands the
 * lane LiveData and the click callbacks to VodList. Clicking an item loads its details through the
 * activity-scoped detail view model and, on success, replaces this fragment with
 * VodDetailFragment. A failed load opens a PIN dialog and retries with the PIN the user enters.
 */
package com.obteria.tvfellow.vod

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
import com.obteria.com.vanek_core.infrastructure.MovieService
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.VodFragmentBinding
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.utils.BaseFragment
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

class VodListFragment : BaseFragment() {

    lateinit var movieDetailViewModel: MovieDetailViewModel
    lateinit var remoteViewModel: RemoteViewModel

    @Inject
    lateinit var mobileViewModelFactory: MobileViewModelFactory

    private var caption: String? = null
    private var genreId: Int? = null
    private var subset: String? = null
    private var menuId: Int? = null

    private lateinit var binding: VodFragmentBinding

    companion object {
        private const val CAPTION_KEY: String = "caption_key"
        private const val GENRE_ID_KEY: String = "genre_id_key"
        private const val SUBSET_KEY: String = "subset_id_key"
        private const val MENU_ID_KEY: String = "menu_id_key"
        fun newInstance(caption: String?, genreId: Int?, subset: String?, menuId: Int?): VodListFragment {
            val fragment = VodListFragment()
            val args = Bundle()
            // A null caption is not stored at all, and onCreate then reads it back as an empty
            // string.
            caption?.let { args.putString(CAPTION_KEY, it) }
            // -1 and "" mark a missing value
            genreId?.let { args.putInt(GENRE_ID_KEY, it) } ?: args.putInt(GENRE_ID_KEY, -1)
            subset?.let { args.putString(SUBSET_KEY, it) } ?: args.putString(SUBSET_KEY, "")
            menuId?.let { args.putInt(MENU_ID_KEY, it) } ?: args.putInt(MENU_ID_KEY, -1)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.e("onCreate")
        MobileApplication.graph.inject(this)
        arguments?.getString(CAPTION_KEY, "")?.also { caption = it }
        // The -1 sentinel becomes null, so a real genre id of -1 also reads as absent.
        genreId = arguments?.getInt(GENRE_ID_KEY, -1)?.takeIf { it != -1 }
        // An empty subset leaves the field null, so onCreateView starts no subset load.
        arguments?.getString(SUBSET_KEY)?.also { if (it.isNotEmpty()) subset = it }
        // getInt without a default returns 0 for a missing key, but newInstance always writes this
        // key, so only the -1 sentinel is filtered here.
        menuId = arguments?.getInt(MENU_ID_KEY)?.takeIf { it != -1 }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.e("onCreateView")

        movieViewModel = ViewModelProvider(this, mobileViewModelFactory)
            .get(MovieViewModel::class.java)
        // This view model is scoped to the activity, so the same instance is shared with other
        // fragments of that activity that request it.
        movieDetailViewModel = ViewModelProvider(requireActivity(), mobileViewModelFactory)
            .get(MovieDetailViewModel::class.java)
        remoteViewModel = ViewModelProvider(this, mobileViewModelFactory)
            .get(RemoteViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.vod_fragment, container, false)

        // Each argument that is present starts its own load, in this order, so a fragment given
        // several of them issues several loads.
        genreId?.let { movieViewModel.loadMoviesForGenre(it) }
        subset?.let { movieViewModel.loadMoviesForSubset(it) }
        // Only this first overview load passes true; lane selections below call it without that
        // flag.
        menuId?.let { movieViewModel.loadMovieOverview(it, true) }

        // Series and single movies take different load paths, but both end on VodDetailFragment
        // with the item's id.
        val clickAction: (movie: Movie) -> Unit = {
            if (it.isSeries()) {
                loadSeries(it.id)
            } else {
                loadMovie(it.id)
            }
        }

        // A lane without a menu id is only logged, and no load starts.
        val dropDownSelectionAction: (contentLane: MovieService.ContentLane) -> Unit = {
            it.menuId?.let { menuId -> movieViewModel.loadMovieOverview(menuId) }
            Timber.e("dropDownSelectionAction, loadMovieOverview for lane = ${it.caption}")
        }
        // This does nothing when the host activity is not a MainActivity.
        val parentDropDownSelectionAction: (contentLane: MovieService.ContentLane) -> Unit = {
            Timber.e("parentDropDownSelectionAction, onBackPressed()")
            val activity = requireActivity()
            (activity as? MainActivity)?.onBackPressed()
        }

        // The observer is bound to viewLifecycleOwner, so it stops when the view is destroyed. A
        // null event would throw on the non-null assertion.
        movieViewModel.bottomContextMenuEvent.observe(viewLifecycleOwner, Observer {
            showBottomContextMenu(it!!)
        })

        val composeView: ComposeView = binding.composeView

        composeView.apply {
            // The composition is disposed when the view tree's lifecycle is destroyed, which
            // follows the fragment's view rather than the fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                Surface(
                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                ) {
                    VodList(
                        movieViewModel.contentLanesData.observeAsState(),
                        movieViewModel,
                        movieViewModel,
                        clickAction,
                        parentDropDownSelectionAction,
                        dropDownSelectionAction,
                        menuId != null
                    )
                }
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.e("onActivityCreated")
        // The toolbar is looked up in the inflated view. If the caption was absent from the
        // arguments, the title is empty.
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setTitle(caption)
        initSupportActionBar(toolbar)
        showBackArrowInToolbar()
    }

    /**
     * The first call carries no PIN. On error, a new dialog shows the error, and its callback
     * calls loadSeries again with the typed PIN and that dialog, so the next result dismisses it.
     * Example: a failure opens dialog A; a wrong PIN in A opens dialog B and dismisses A; a
     * correct PIN in B dismisses B and navigates.
     */
    private fun loadSeries(seriesId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        movieDetailViewModel
            .loadSeriesForDetailScreen(seriesId, fskPin,
                onSuccess = {
                    oldPinCodeDialog?.dismiss()
                    replaceCurrentFragment(VodDetailFragment.newInstance(seriesId), true, null)
                },
                onError = {
                    PinCodeServerDialog.newInstance(it) { dialogFragment, _, tippedPin ->
                        loadSeries(seriesId, tippedPin, dialogFragment)
                    }.show(requireActivity().supportFragmentManager, "pinDialog")
                    oldPinCodeDialog?.dismiss()
                })
            .addTo(compositeDisposable)
    }


    /**
     * This uses the same PIN retry chain as loadSeries, but with the movie detail load.
     */
    private fun loadMovie(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        // The subscription is added to compositeDisposable, so it is disposed together with the
        // other subscriptions held there.
        movieDetailViewModel
            .loadMovieForDetailScreen(movieId, fskPin,
                onSuccess = {
                    oldPinCodeDialog?.dismiss()
                    replaceCurrentFragment(VodDetailFragment.newInstance(movieId), true, null)
                },
                onError = {
                    PinCodeServerDialog.newInstance(it) { dialogFragment, _, tippedPin ->
                        loadMovie(movieId, tippedPin, dialogFragment)
                    }.show(requireActivity().supportFragmentManager, "pinDialog")
                    oldPinCodeDialog?.dismiss()
                })
            .addTo(compositeDisposable)
    }

}

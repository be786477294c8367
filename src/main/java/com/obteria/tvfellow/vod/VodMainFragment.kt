/*
 * Hosts a Compose screen of horizontal movie lanes inside a data-bound view and routes taps on it
 * to a movie or series detail screen, a deeper lane screen or a flat list. onCreate reads caption
 * and menuId from the arguments set by newInstance. onCreateView then uses them to pick which
 * overview to load, and onActivityCreated uses them to pick between a titled toolbar and the
 * provider logo. Lane data flows from movieViewModel.contentLanesData into statusResource, which
 * drives the progress overlay. A failed detail load opens a PinCodeServerDialog whose entered PIN
 * retries the same load.
 */
package com.obteria.tvfellow.vod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.obteria.com.vanek_core.infrastructure.MovieService.ContentLane
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.MovieDetailViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.VodSeriesDetailViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.VodFragmentBinding
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.ProgressLayout
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

/**
 * Shows horizontal movie lanes
 */
class VodMainFragment : BaseFragment() {

    companion object {
        private const val CAPTION_KEY = "caption_key"
        private const val MENU_ID_KEY = "menu_id_key"

        /**
         * Only non-null values go into the bundle, so an absent caption or menu id is later read
         * back as the defaults used in onCreate.
         */
        fun newInstance(caption: String?, menuId: Int?): VodMainFragment {
            val fragment = VodMainFragment()
            val args = Bundle().apply {
                caption?.let { putString(CAPTION_KEY, it) }
                menuId?.let { putInt(MENU_ID_KEY, it) }
            }

            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var mobileViewModelFactory: MobileViewModelFactory
    private var caption: String? = null
    private var menuId: Int? = null
    lateinit var movieDetailViewModel: MovieDetailViewModel
    lateinit var remoteViewModel: RemoteViewModel
    lateinit var vodSeriesDetailViewModel: VodSeriesDetailViewModel
    lateinit var imagesViewModel: ImagesViewModel
    private lateinit var binding: VodFragmentBinding

    /**
     * Mirrors the latest contentLanesData value so the status overlay composable can show the
     * loading, error or content state of the lanes.
     */
    private var statusResource: MutableLiveData<Resource<*>> = MutableLiveData()
    /**
     * Lives on the fragment instance, not the view, so only the first onCreateView of a top-level
     * screen passes true to loadMovieOverview. Later view rebuilds on the same instance pass
     * false.
     */
    private var firstLoading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before onCreateView, which reads mobileViewModelFactory.
        MobileApplication.graph.inject(this)
        Timber.e("onCreate")

        // A missing caption becomes an empty string rather than null; onActivityCreated treats
        // both alike and shows the provider logo.
        arguments?.getString(CAPTION_KEY, "")?.let { caption = it }
        // -1 marks a missing menu id
        arguments?.getInt(MENU_ID_KEY, -1)?.let { id -> menuId = if (id == -1) null else id }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.e("onCreateView")
        super.onCreateView(inflater, container, savedInstanceState)

        // Scoped to the activity, unlike the view models below, so the same instance outlives this
        // fragment after it is replaced by a detail screen.
        movieDetailViewModel =
                ViewModelProvider(requireActivity(), mobileViewModelFactory).get(MovieDetailViewModel::class.java)

        movieViewModel = ViewModelProvider(this, mobileViewModelFactory).get(MovieViewModel::class.java)
        remoteViewModel = ViewModelProvider(this, mobileViewModelFactory).get(RemoteViewModel::class.java)
        vodSeriesDetailViewModel =
                ViewModelProvider(this, mobileViewModelFactory).get(VodSeriesDetailViewModel::class.java)
        imagesViewModel = ViewModelProvider(this, mobileViewModelFactory).get(ImagesViewModel::class.java)

        binding = DataBindingUtil.inflate(inflater, R.layout.vod_fragment, container, false)


        // events
        val clickAction: (Any) -> Unit = {
            val movie = it as? Movie
            movie?.let {
                // Items that are not a Movie are ignored. Series and single movies take separate
                // load paths, and each may ask for a PIN.
                if (movie.isSeries())
                    loadSeries(movie.id)
                else
                    loadMovie(movie.id)
            }
        }

        val showListAction: (ContentLane) -> Unit = {
            if (it.menuId != null && menuId == null) {
                replaceCurrentFragment(newInstance(it.caption, it.menuId), true)
            } else {
                replaceCurrentFragment(VodListFragment.newInstance(it.caption, it.genreId, it.subset, it.menuId), true)
            }
        }

        val bottomContextMenuEvent = movieViewModel.bottomContextMenuEvent
        bottomContextMenuEvent.observe(viewLifecycleOwner, { type ->
            showBottomContextMenu(type!!)
        })

        // Reloads the overview for the chosen lane's menu in place, without a fragment change; a
        // lane with no menu id only logs.
        val dropDownSelectionAction: (ContentLane) -> Unit = {
            it.menuId?.let { id ->
                movieViewModel.loadMovieOverview(id)
            }
            Timber.e("dropDownSelectionAction, selection = ${it.caption}")
        }

        // Choosing the parent entry steps back one screen instead of loading anything.
        val parentDropDownSelectionAction: (ContentLane) -> Unit = {
            this.onBackPressed()
            Timber.e("parentDropDownSelectionAction, onBackPressed()")
        }

        binding.statusOverlay.setContent {
            ProgressLayout(
                resourceState = statusResource,
                fragment = this,
                mainViewModel = mainViewModel
            )
        }

        //compose
        binding.composeView.apply {
            // Dispose the Composition when viewLifecycleOwner is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // In Compose world
                Surface(
                    modifier = Modifier.nestedScroll(
                        connection = rememberNestedScrollInteropConnection()
                    )
                ) {
                    // The last argument is true only on a top-level screen, the one created
                    // without a menu id.
                    VodSwimLanes(
                        movieViewModel,
                        clickAction,
                        showListAction,
                        dropDownSelectionAction,
                        parentDropDownSelectionAction,
                        imagesViewModel,
                        movieViewModel as BottomContextViewModel,
                        menuId == null
                    )
                }
            }
        }
        binding.coordinatorRootLayout.setBackgroundColor(ColorManager.windowBackground(true))
        binding.toolbar.setBackgroundColor(ColorManager.primary())

        // events
        val contentLanesData = movieViewModel.contentLanesData
        contentLanesData.observe(viewLifecycleOwner, {
            // postValue hands the value to the main thread, so the overlay sees it after this
            // callback returns.
            statusResource.postValue(it)
        })


        // Nested screens load their own menu's overview. Top-level screens load the general
        // overview and clear firstLoading after the first call.
        if (menuId != null) {
            movieViewModel.loadMovieOverview(menuId!!)
        } else {
            movieViewModel.loadMovieOverview(firstLoading)
            firstLoading = false
        }

        return binding.root
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.e("onActivityCreated")

        val toolbar: Toolbar? = view?.findViewById(R.id.toolbar)
        initSupportActionBar(toolbar)
        // A non-empty caption marks a nested screen, which gets a title and a back arrow.
        if (!caption.isNullOrEmpty()) {
            setTitle(caption ?: "")
            showBackArrowInToolbar()
        } else {
            setProviderLogo(toolbar)
        }

        val currentContentLane = movieViewModel.currentContentLane
        // Caption updates from the current lane replace the initial title; a lane with a null
        // caption leaves the title unchanged.
        currentContentLane.observe(viewLifecycleOwner, { contentLane ->
            contentLane?.let {
                it.caption?.let { caption ->
                    setTitle(caption)
                }
            }
        })
    }

    override fun onTryAgainClicked(view: View?) {
        super.onTryAgainClicked(view)
        // Retries through the argument-less overload of loadMovieOverview.
        movieViewModel.loadMovieOverview()
    }

    /**
     * On success it dismisses any PIN dialog from the previous attempt and opens the series detail
     * screen. On error it shows a fresh PinCodeServerDialog whose entered PIN calls loadSeries
     * again with that PIN and the new dialog, so each attempt closes the dialog before it. The old
     * dialog is dismissed only after the new one is shown. The returned subscription is added to
     * compositeDisposable.
     */
    internal fun loadSeries(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        vodSeriesDetailViewModel.loadSeriesForDetailScreen(
            movieId,
            fskPin,
            {
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodSeriesDetailFragment.newInstance(movieId), true)
            },
            { serviceError ->
                // neue Pin abfragen
                PinCodeServerDialog.newInstance(serviceError) { fragment, type, tippedPin ->
                    loadSeries(movieId, tippedPin, fragment)
                }
                    .show(requireActivity().supportFragmentManager, "pinDialog")

                oldPinCodeDialog?.dismiss()
            }

        ).addTo(compositeDisposable)
    }

    /**
     * Follows the same PIN retry chain as loadSeries, but for single movies: it uses the
     * activity-scoped movieDetailViewModel and opens VodDetailFragment on success.
     */
    internal fun loadMovie(movieId: Int, fskPin: String? = null, oldPinCodeDialog: PinCodeServerDialog? = null) {
        movieDetailViewModel.loadMovieForDetailScreen(
            movieId,
            fskPin,
            {
                Timber.e("===================> movie = ${movieDetailViewModel.movie.value}")
                oldPinCodeDialog?.dismiss()
                replaceCurrentFragment(VodDetailFragment.newInstance(movieId), true)
            },
            { serviceError ->
                // neue Pin abfragen
                PinCodeServerDialog.newInstance(serviceError) { fragment, type, tippedPin ->
                    loadMovie(movieId, tippedPin, fragment)
                }
                    .show(requireActivity().supportFragmentManager, "pinDialog")

                oldPinCodeDialog?.dismiss()

            }
        ).addTo(compositeDisposable)
    }
}

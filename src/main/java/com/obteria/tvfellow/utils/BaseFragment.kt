package com.obteria.tvfellow.utils

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.menu.ProtectionType
import com.obteria.com.vanek_core.model.movie.Episode
import com.obteria.com.vanek_core.model.movie.Movie
import com.obteria.com.vanek_core.model.program.ProgramEntry
import com.obteria.com.vanek_core.model.recording.Recording
import com.obteria.com.vanek_core.model.rights.DeviceType
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.BookmarkViewModel
import com.obteria.com.vanek_core.viewmodel.MovieViewModel
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel
import com.obteria.com.vanek_core.viewmodel.all.MessagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlViewModel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.SharedRecordingViewModel
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.BottomContextViewModel.ContextMenuType
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.launch.LaunchActivity
import com.obteria.tvfellow.ui_extension.ContextActionClickListener
import com.obteria.tvfellow.ui_extension.MovieContextActionDialog
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.ui_extension.ProgramContextActionDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import retrofit2.HttpException

import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Base for the app's fragments. It injects dependencies, picks the provider colours, configures
 * the API interceptor, binds the activity-scoped view models and offers toolbar, navigation,
 * streaming, PIN and snackbar helpers.
 */
abstract class BaseFragment : Fragment(), BaseInterface {

    @Inject
    lateinit var mInterceptor: CustomInterceptor

    @Inject
    lateinit var mainViewModelFactory: MobileViewModelFactory

    @Inject
    lateinit var streamingManager: StreamingManager

    lateinit var bookmarkViewModel: BookmarkViewModel
    lateinit var bottomContextViewModel: BottomContextViewModel
    lateinit var mainViewModel: MainViewModel
    lateinit var messageViewModel: MessagesViewModel
    lateinit var parentalControlViewModel: ParentalControlViewModel
    lateinit var playerViewModel: PlayerViewModel
    lateinit var programViewModel: ProgramViewModel
    lateinit var sharedProgramViewModel: SharedProgramViewModel
    lateinit var sharedRecordingViewModel: SharedRecordingViewModel
    lateinit var movieViewModel: MovieViewModel

    /**
     * Holds the PIN check subscriptions. onDestroy clears it, which disposes pending checks but
     * still lets it accept new ones.
     */
    val compositeDisposable = CompositeDisposable()

    lateinit var providerColors: ProviderColors
    var providerLogo = String()
    /**
     * Fixed id given to the provider logo ImageView added to the toolbar.
     */
    private val IMAGE_VIEW_ID = 5325
    private var messageBadge: BadgeDrawable? = null
    private var menuBadgeOwner: LifecycleOwner? = null
    private val TAG = javaClass.simpleName


    /***
     * Function
     *      onCreate()
     * Description
     *      here invoking dependency injection
     ***/

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before anything below, because mInterceptor and mainViewModelFactory are
        // lateinit and throw if read before injection.
        MobileApplication.graph.inject(this)

        // Stored provider colours win. The resource defaults are used only when nothing is stored.
        var providerColors = PrefManager.getInstance(requireContext()).getProviderColors()

        if (providerColors == null) {
            providerColors = ColorManager.getProviderColorsFromResource(requireContext())
        }

        this.providerColors = providerColors

        // Update the API interceptor with the stored domain and direct-login credentials
        val user = PrefManager.getInstance(requireContext()).getUserForDirectLogin()
        // The domain is set again on every fragment creation, so the interceptor follows the
        // stored domain.
        mInterceptor.setInterceptor(PrefManager.getInstance(requireContext()).domain)
        // setAuthentication is called only when both username and password are present. Otherwise
        // it is not called at all.
        if (user?.username != null && user.password != null) {
            mInterceptor.setAuthentication(user.username!!, user.password!!)
        }


        // Retrieve the ViewModels shared with the activity
        mainViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(MainViewModel::class.java)

        // All of these are scoped to the activity, so every fragment in the same activity shares
        // one instance of each view model.
        playerViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(PlayerViewModel::class.java)

        parentalControlViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(ParentalControlViewModel::class.java)

        messageViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(MessagesViewModel::class.java)

        bottomContextViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(BottomContextViewModel::class.java)

        sharedProgramViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(SharedProgramViewModel::class.java)

        sharedRecordingViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(SharedRecordingViewModel::class.java)

        programViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(ProgramViewModel::class.java)

        movieViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(MovieViewModel::class.java)

        bookmarkViewModel = ViewModelProvider(this.requireActivity(), mainViewModelFactory)
                .get(BookmarkViewModel::class.java)


        // Without this, the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }


    /***
     * Function
     *      onActivityCreated()
     * Description
     *      we are observing MLD from message view model to get list of messages
     *      and show a badge with the number of unconfirmed messages on the toolbar
     ***/
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed. A null
        // emission throws on messageData!!.
        messageViewModel.messages.observe(viewLifecycleOwner, Observer { messageData ->
            val unreadMessages = messageData!!.filter { it.confirmed == false }
            val unreadMessagesExists = unreadMessages.size > 0

            // One badge is created, then updated on every emission of the message list.
            val badgeDrawable = messageBadge ?: BadgeDrawable.create(requireContext()).also { messageBadge = it }


             badgeDrawable.backgroundColor = if (unreadMessagesExists) Color.RED else Color.TRANSPARENT
             badgeDrawable.badgeTextColor = if (unreadMessagesExists) Color.WHITE else Color.TRANSPARENT
             badgeDrawable.isVisible = unreadMessagesExists
             if (unreadMessagesExists) {
                 // Only need to update number of unread messages if it exists
                 badgeDrawable.number = unreadMessages.size
             } else {
                 // Otherwise clear the number
                 badgeDrawable.clearNumber()
             }

            // Place the BadgeDrawable on the Toolbar/ActionBar
            val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
            // No badge is attached when the activity has no R.id.toolbar. The badge is anchored to
            // the R.id.settingsItem menu item.
            if( toolbar != null) {
                BadgeUtils.attachBadgeDrawable(badgeDrawable, toolbar, R.id.settingsItem)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (menuBadgeOwner === viewLifecycleOwner) return
        menuBadgeOwner = viewLifecycleOwner
        // Same badge logic as in onActivityCreated, run when the options menu is created.
        messageViewModel.messages.observe(viewLifecycleOwner, Observer { messageData ->
            val unreadMessages = messageData!!.filter { it.confirmed == false }
            val unreadMessagesExists = unreadMessages.size > 0

            val badgeDrawable = messageBadge ?: BadgeDrawable.create(requireContext()).also { messageBadge = it }


            badgeDrawable.backgroundColor = if (unreadMessagesExists) Color.RED else Color.TRANSPARENT
            badgeDrawable.badgeTextColor = if (unreadMessagesExists) Color.WHITE else Color.TRANSPARENT
            badgeDrawable.isVisible = unreadMessagesExists
            if (unreadMessagesExists) {
                // Only need to update number of unread messages if it exists
                badgeDrawable.number = unreadMessages.size
            } else {
                // Otherwise clear the number
                badgeDrawable.clearNumber()
            }

            // Place the BadgeDrawable on the Toolbar/ActionBar
            val toolbar = activity?.findViewById<Toolbar>(R.id.toolbar)
            if( toolbar != null) {
                Timber.e("BadgeUtils.attachBadgeDrawable(badgeDrawable, toolbar, R.id.settingsItem) 4")
                BadgeUtils.attachBadgeDrawable(badgeDrawable, toolbar, R.id.settingsItem)
            }
        })
    }

    // MARK - OnBackPress toolbar method implementation
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes through MainActivity's back handling. The cast throws if the fragment
        // is hosted by another activity.
        when (item.itemId) {
            android.R.id.home ->  {
                (activity as MainActivity).onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // this method is used to change font of toolbar Title.
    fun Toolbar.changeToolbarFont() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            // Finds the title view by matching its text against the toolbar title and changes only
            // the first match.
            if (view is TextView && view.text == title) {
                view.typeface = Typeface.createFromAsset(view.context.assets, "lato_light.ttf")

                // -1 makes the marquee repeat without limit.
                view.marqueeRepeatLimit = -1
                view.ellipsize = TextUtils.TruncateAt.MARQUEE
                break
            }
        }
    }

    /**
     * Does nothing while detached. Home-as-up is switched off here, so showBackArrowInToolbar must
     * be called after this to show the arrow.
     */
    override fun initSupportActionBar(toolbar: Toolbar?, styleToolbar: Boolean) {
        if(activity != null){
            toolbar?.setTitleTextAppearance(requireContext(), R.style.Title3)
            toolbar?.setTitleTextColor(ColorManager.primaryText())
            // Removes the gap between the navigation icon and the title.
            toolbar?.contentInsetStartWithNavigation = 0
            toolbar?.setNavigationIcon(R.drawable.chevron_left)
            if (styleToolbar)
                styleToolbar(toolbar)
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }

    }

    private fun styleToolbar(toolbar: Toolbar?) {
        // Handles a toolbar inside a CollapsingToolbarLayout that may itself sit in an
        // AppBarLayout. Both get the primary colour, and the scrim keeps the collapsed state the
        // same colour. A direct AppBarLayout parent is coloured as well.
        var parent: ViewParent? = toolbar?.parent
        when (parent) {
            is CollapsingToolbarLayout -> {
                parent.setContentScrimColor(ColorManager.primary())
                parent.setBackgroundColor(ColorManager.primary())
                parent = parent.parent
                if (parent is AppBarLayout) {
                    parent.setBackgroundColor(ColorManager.primary())
                }
            }
            is AppBarLayout -> {
                parent.setBackgroundColor(ColorManager.primary())
            } else -> {
        }
        }
        val drawableRight = toolbar?.navigationIcon
        if (drawableRight != null) {
            // wrap and mutate keep the tint off other users of the same chevron drawable.
            val wrappedDrawable: Drawable  = DrawableCompat.wrap(drawableRight)
            DrawableCompat.setTint(wrappedDrawable.mutate(), ColorManager.primaryText())
            toolbar?.navigationIcon = wrappedDrawable
        }
        toolbar?.setBackgroundColor(ColorManager.primary())
    }

    fun setTitle(title: String) {
        (activity as AppCompatActivity).supportActionBar?.title = title
    }

    fun setProviderLogo(toolbar: Toolbar?) {
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)

        // Each call adds another ImageView with the same id. The title is hidden so the logo takes
        // its place.
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_START
        imageView.id = IMAGE_VIEW_ID
        // Raw pixels, not dp: 30 top and bottom, 50 right.
        imageView.setPadding(0, 30, 50, 30)

        // The logo reloads on every emission. The URL is plain concatenation of localImageUrl and
        // headerLogo, so the base must carry any separator.
        mainViewModel.providerHeaderLogo.observe(viewLifecycleOwner,
                Observer<String?> { headerLogo ->
                    GlideApp.with(this)
                            .load(PrefManager.getInstance(requireContext()).getLocalImageUrl() + headerLogo)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .dontAnimate()
                            .into(imageView)
                })

        toolbar?.addView(imageView)
    }

    fun getTitle(): String {
        // Returns "" when there is no action bar or no title.
        return (activity as AppCompatActivity).supportActionBar?.title?.toString() ?: ""
    }

    /**
     * Same effect as showCloseButtonInToolbar. Both only enable home-as-up, and the icon shown is
     * the navigation icon already set on the toolbar.
     */
    override fun showBackArrowInToolbar() {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun hideBackArrowInToolbar() {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun showCloseButtonInToolbar() {
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Replaces whatever is in R.id.fragment_container. backStackArg names the entry only when
     * addToBackStack is true. Does nothing while detached.
     */
    fun replaceCurrentFragment(fragment: Fragment, addToBackStack: Boolean = false, backStackArg: String? = null) {
        val fragmentTransaction: FragmentTransaction? = activity?.supportFragmentManager?.beginTransaction()

            if (addToBackStack) {
                fragmentTransaction?.addToBackStack(backStackArg)
            }
            fragmentTransaction?.replace(R.id.fragment_container, fragment)?.commit()
    }

    /**
     * Unlike replaceCurrentFragment, the current fragment stays underneath, and the transaction
     * always goes on the back stack.
     */
    fun addFragment(fragment: Fragment) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.fragment_container, fragment)
            ?.addToBackStack(null)?.commit()
    }

    open fun logout() {
        // Playback is stopped before the session is logged out.
        playerViewModel.stopPlayer()
        mainViewModel.logout()
    }

    // region: onClickEvents
    open fun onTryAgainClicked(view: View?) {
        Log.d(TAG, "onTryAgainClicked")
    }

    open fun onDeleteConnectionClicked(view: View) {
        // Does nothing when the fragment is detached.
        activity?.let {
            Util.userLogout(
                it,
                LaunchActivity::class.java)
        }
    }
    // endregion


    /** ###################### Error handling methods ######################### */
    fun showError(throwable: Throwable) {
        Toast.makeText(activity, throwable.localizedMessage, Toast.LENGTH_LONG).show()
        Snackbar.make(requireView(), throwable.localizedMessage, Snackbar.LENGTH_LONG).show()
    }


    fun requestProgramStream(
            channel: ChannelData?,
            program: ProgramEntry,
            startPosition: Long? = null
    ) {
        // A null channel starts nothing and reports nothing.
        if (channel != null)
            streamingManager.startProgramAction(channel, program, startPosition)
    }

    fun requestChannelStream(
            channel: ChannelData?,
            program: ProgramEntry.Epg? = null) {
        if (channel != null)
            streamingManager.startChannelAction(channel)
    }

    fun requestRecordingStream(recording: Recording, askForResume: Boolean = false) {
        streamingManager.startRecordingAction(recording, askForResume)
    }

    fun requestResumeRecordingStream(recording: Recording) {
        streamingManager.resumeRecordingAction(recording)
    }

    // Starts at the watched position (in milliseconds) when resume is set
    fun requestMovieStream(movie: Movie, resume: Boolean = false) {
        // watchedSeconds is in seconds and is converted to milliseconds below, so 95 becomes
        // 95000.
        val seekTime = if (resume) movie.watchedSeconds else 0
        val highestProduct = movie.getHighestResProduct()
        if (highestProduct != null) {
            // toLong comes before the multiplication because an Int of seconds times 1000
            // overflows past 2147483 seconds. Without a highest-resolution product, nothing
            // starts.
            streamingManager.startVodEntitlement(movie, highestProduct, seekTime.toLong() * 1000)
        }
    }

    fun requestEpisodeStream(episode: Episode, resume: Boolean = false) {
        val seekTime = if (resume) episode.watchedSeconds else 0
        val highestProduct = episode.getHighestResProduct()
        if (highestProduct != null) {
            streamingManager.startEpisodeEntitlement(episode, highestProduct, seekTime.toLong() * 1000)
        }
    }
    // Plays the trailer product of the movie or episode from the start
    fun requestVodTrailerStream(movie: Movie) {
        // Episode must be tested first because it is a subtype of Movie and would otherwise take
        // the movie path. A missing trailer starts nothing.
        if (movie is Episode) {
            movie.trailer?.let {
                streamingManager.startEpisodeEntitlement(movie, it, 0)
            }
        } else {
            movie.trailer?.let {
                streamingManager.startVodEntitlement(movie, it, 0)
            }
        }
    }

    open fun onError(throwable: Throwable?) {
        if (throwable is HttpException) {
            // Only HTTP 401 is handled, and every other error is ignored here. The dialog cannot
            // be cancelled, so the only way out is logging out to LaunchActivity.
            if (throwable.code() == 401) {
                val errorDialog = ColoredAlertDialog(requireContext())
                errorDialog.setTitle(this.getLabel(Label.txt_error))
                errorDialog.setCancelable(false)
                errorDialog.setMessage(this.getLabel(Label.txt_login_delete_connection_confirm))
                errorDialog.setPositiveButton(this.getLabel(Label.txt_ok)) { dialogInterface: DialogInterface, _: Int ->
                    Util.userLogout(
                        requireActivity(), LaunchActivity::class.java
                    )
                }
                errorDialog.create().show()
            }
        }
    }

    /**
     * Only the PIN matching protectionType is checked. On failure a new PIN dialog opens, and its
     * entry re-runs this check with the typed PIN in the same slot and that dialog as
     * oldPinCodeDialog. This repeats until a check succeeds or the user leaves the dialog. For
     * other types, neither a check nor action runs.
     */
    fun checkPinProtection(
            fskPin: String? = null,
            adultPin: String? = null,
            generalPin: String? = null,
            protectionType: ProtectionType,
            parentalLevel: Int? = null,
            oldPinCodeDialog: PinCodeServerDialog? = null,
            action: () -> Any) {
        when (protectionType) {
            ProtectionType.PARENTAL ->  {
                parentalControlViewModel.checkFskPin(
                        parentalLevel,
                        fskPin,
                        {
                            // The previous PIN dialog closes before action runs.
                            oldPinCodeDialog?.dismiss()
                            action()
                        },
                        { sError ->
                            // Ask for the PIN again and re-run the check with the entered value
                            PinCodeServerDialog.newInstance(sError, false) { pinCodeDialog, _, pin ->
                                checkPinProtection(pin, null, null, protectionType, parentalLevel, pinCodeDialog, action)
                            }
                                    .show(activity?.supportFragmentManager!!, "pinDialog")
                            // The old dialog is dismissed only after the new one is shown, so a
                            // PIN dialog stays on screen between attempts.
                            oldPinCodeDialog?.dismiss()
                        }
                )?.addTo(compositeDisposable)
            }
            ProtectionType.ADULT ->  {
                parentalControlViewModel.checkAdultPin(
                        adultPin,
                        {
                            oldPinCodeDialog?.dismiss()
                            action()
                        },
                        { sError ->
                            PinCodeServerDialog.newInstance(sError, false) { pinCodeDialog, _, pin ->
                                checkPinProtection(null, pin, null, protectionType, null, pinCodeDialog, action)
                            }
                                    .show(activity?.supportFragmentManager!!, "pinDialog")
                            oldPinCodeDialog?.dismiss()
                        }
                )?.addTo(compositeDisposable)

            }
            ProtectionType.PIN ->  {
                parentalControlViewModel.checkGeneralPin(
                        generalPin,
                        {
                            oldPinCodeDialog?.dismiss()
                            action()
                        },
                        { sError ->
                            PinCodeServerDialog.newInstance(sError, false) { pinCodeDialog, _, pin ->
                                checkPinProtection(null, null, pin, protectionType, null, pinCodeDialog, action)
                            }
                                    .show(activity?.supportFragmentManager!!, "pinDialog")
                            oldPinCodeDialog?.dismiss()
                        }
                )?.addTo(compositeDisposable)
            }
            else -> {/* No check here */}
        }
    }

    /** ###################  Show Bottom Context Menu ########################*/
    open fun showBottomContextMenu(contextMenuType: ContextMenuType,
                                   callBackListener: ContextActionClickListener? = null) {


        val bottomSheetDialog = Ref.ObjectRef<BottomSheetDialogFragment>()
        /** ############### action listener on click of menu item ############### */
        val contextMenuClickListener = ContextMenuClickListener(callBackListener , contextMenuType , bottomSheetDialog , this)

        /** ############### checking type of menu item and show on click it ############### */
        when (contextMenuType) {
            is ContextMenuType.ProgramType -> {
                val channelData = contextMenuType.channel
                val programEntry = contextMenuType.programEntry
                // Prefers the programme currently running on the channel, and falls back to the
                // entry's EPG data.
                val programNow = playerViewModel.getProgramNow(contextMenuType.channel) ?: programEntry?.epg
                bottomSheetDialog.element = ProgramContextActionDialog.newInstance(
                        channelData, programEntry, programNow, null,
                        mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt, contextMenuClickListener, contextMenuType.showDeleteFromMultiRoom)
            }

            is ContextMenuType.MovieType -> {
                bottomSheetDialog.element = MovieContextActionDialog.newInstance(
                        contextMenuType.movie , mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt,
                        contextMenuClickListener, contextMenuType.showDeleteFromMultiRoom,true)
            }

            is ContextMenuType.EpisodeType -> {
                bottomSheetDialog.element = MovieContextActionDialog.newInstance(
                        contextMenuType.episode , mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt,
                        contextMenuClickListener, contextMenuType.showDeleteFromMultiRoom,true)
            }

            is ContextMenuType.RecordingType -> {
                val channelData = contextMenuType.channel
                val recording = contextMenuType.recording
                bottomSheetDialog.element = ProgramContextActionDialog.newInstance(
                        channelData, null, null, recording!!,
                        mainViewModel.emissionDeviceType.value ?: DeviceType.MobileOtt,
                        contextMenuClickListener,
                        contextMenuType.showDeleteFromMultiRoom)
            }

            is ContextMenuType.PvrSeriesType -> {
                // Shows no dialog for this type.
                Timber.e("TODO - implement PvrSeriesType")
            }

        }
        // Nothing is shown when no dialog was built.
        bottomSheetDialog.element?.show(parentFragmentManager, "dialog")
    }


    /***
     * Shows a snackbar confirming that an item was added to or removed from the watchlist.
     ***/
    fun showWatchlistActionConfirmation(add:Boolean , title: String?){

        val message = if(add){
            // Null while detached, and then the method returns without showing anything. A null
            // title in the removal text appears literally as "null".
            context?.let { it.getLabel(Label.txt_watchlist_messagebox_item_content_added_to_watchlist) }
        }else {
            "$title wurde von der Merkliste entfernt"
        }

        // The activity root frame is preferred so the snackbar spans the screen. The fragment view
        // is the fallback, and with neither, nothing is shown.
        var rootView = activity?.findViewById<FrameLayout>(R.id.mainRootFrameLayout)

        val view =  rootView ?: getView()
        message ?: return
        view ?: return
        val snackBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackBar.setAction(this.getLabel(Label.txt_ok)) {}
        snackBar.setBackgroundTint(ColorManager.primary())
        snackBar.setActionTextColor(ColorManager.primaryText())
        snackBar.setTextColor(ColorManager.primaryText())

        // Keeps the snackbar above the bottom navigation.
        snackBar.setAnchorView(R.id.bottom_navigation)

        snackBar.show()
    }

    fun showMultiroomRemovedConfirmation(title: String?){

        val message = "$title wurde von Multiroom entfernt"
        var rootView = activity?.findViewById<FrameLayout>(R.id.mainRootFrameLayout)
        val view =  rootView ?: getView()
        view ?: return
        val snackBar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackBar.setAction(this.getLabel(Label.txt_ok)) {}
        snackBar.setBackgroundTint(ColorManager.primary())
        snackBar.setActionTextColor(ColorManager.primaryText())
        snackBar.setTextColor(ColorManager.primaryText())

        snackBar.setAnchorView(R.id.bottom_navigation)

        snackBar.show()
    }


    override fun onBackPressed(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any PIN checks still running once the fragment is destroyed.
        compositeDisposable.clear()
    }
}

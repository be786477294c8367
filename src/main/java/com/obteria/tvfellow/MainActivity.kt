/*
 * Hosts the main screen, made of a bottom navigation bar built from the user's rights, a fragment
 * container for the selected section, a mini-player slot for radio or remote playback, and an
 * in-home wizard overlay. onCreate creates the ViewModels and subscribes to their streams. Changes
 * in the connected remote device, the current stream content and the remote-mode flag then decide
 * whether the fullscreen player activity, the radio mini-player or the remote mini-player is
 * shown. Cast session callbacks are registered in onResume and removed in onDestroy; they hand
 * sessions to PlayerViewModel and rebuild the options menu. Between onStart and onStop, messages
 * pushed to UIManager.messageBoxSubject become dialogs, and player errors are turned into such
 * messages. Network state changes are written to MainViewModel.hasInternetConnection, which the
 * rights observer reads when it builds the navigation items.
 */
package com.obteria.tvfellow

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.remote.RemoteDevice
import com.obteria.com.vanek_core.model.remote.RemoteRepository
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.player.download.VodDownloadManager
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.InhomeViewModel
import com.obteria.com.vanek_core.viewmodel.all.MainViewModel
import com.obteria.com.vanek_core.viewmodel.all.MessagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import com.obteria.com.vanek_core.viewmodel.all.UiCommand
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.channellist.SettingsChannelOrderFragment
import com.obteria.tvfellow.dialog.ReplayActivationFragment
import com.obteria.tvfellow.inhome.InhomeWizardFragment
import com.obteria.tvfellow.launch.LaunchActivity
import com.obteria.tvfellow.messages.MessagesFragment
import com.obteria.tvfellow.player.PlayerActivityKotlinPiPTest
import com.obteria.tvfellow.player.RadioPlayerFragment
import com.obteria.tvfellow.player.RemotePlayerFragment
import com.obteria.tvfellow.remote.RemoteDevicesFragment
import com.obteria.tvfellow.remote.remotecontrol.RemoteControlFragment
import com.obteria.tvfellow.search.SearchContentLaneFragment
import com.obteria.tvfellow.search.SearchFragment
import com.obteria.tvfellow.settings.SettingsFragment
import com.obteria.tvfellow.settings.SettingsInformationFragment
import com.obteria.tvfellow.settings.SettingsNetworkQualityFragment
import com.obteria.tvfellow.settings.SettingsParentalControlFragment
import com.obteria.tvfellow.settings.SettingsRecorderFragment
import com.obteria.tvfellow.settings.SettingsSDFallbackFragment
import com.obteria.tvfellow.settings.SettingsTunnelingModeFragment
import com.obteria.tvfellow.settings.WebViewFragment
import com.obteria.tvfellow.ui_extension.ContextActionMenu
import com.obteria.tvfellow.ui_extension.ContextMenuActionButton
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog
import com.obteria.tvfellow.utils.BaseActivity
import com.obteria.tvfellow.utils.BaseFragment
import com.obteria.tvfellow.utils.NavMenuItem

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Locale

import javax.inject.Inject

import org.joda.time.DateTime

import timber.log.Timber

/**
 * Extends BaseActivity, whose onInternetConnection, onInternetConnectionLost and
 * onNavigationItemSelected hooks are overridden below; the override keyword shows they are
 * declared there.
 */
class MainActivity : BaseActivity() {

    companion object {
        private val REQUEST_EXTERNAL_STORAGE = 1
        private val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * The injected fields are filled by MobileApplication.graph.inject(this) at the very start of
     * onCreate, so nothing may touch them before that call.
     */
    @Inject
    lateinit var parentalControlManager: ParentalControlManager
    @Inject
    lateinit var streamingManager: StreamingManager
    @Inject
    lateinit var uiManager: UIManager
    @Inject
    lateinit var vodDownloadManager: VodDownloadManager
    /**
     * This activity sets the interceptor's domain and cellular header, sets its onPauseInterceptor
     * flag in download-only mode, and watches its global HTTP status code for 401.
     */
    @Inject
    lateinit var mInterceptor: CustomInterceptor
    /**
     * Each Boolean this subject emits is handled by consumer as a going-to-background flag; the
     * subscription is made in onResume.
     */
    @Inject
    lateinit var appLifeCycleSubject: BehaviorSubject<Boolean>

    /**
     * Request code passed to startActivityIfNeeded when the fullscreen player is opened;
     * onActivityResult only logs when a result with this code comes back.
     */
    private val pipPlayerActivityRequestCode = 155

    /**
     * The ViewModels are created in onCreate through ViewModelProvider with this activity as
     * owner, so they survive configuration changes and are shared with fragments that ask the
     * activity's provider for the same class.
     */
    private lateinit var inhomeViewModel: InhomeViewModel
    private lateinit var messagesViewModel: MessagesViewModel
    private lateinit var mainViewModel: MainViewModel
    private lateinit var remoteViewModel: RemoteViewModel
    /**
     * Unlike the other ViewModels this one is not private, but it is still assigned in onCreate
     * and must not be read earlier.
     */
    lateinit var playerViewModel: PlayerViewModel
    @Inject
    lateinit var viewModelFactory: MobileViewModelFactory
    private var mainRootFrameLayout: FrameLayout? = null
    private var mainRootConstraintLayout: ConstraintLayout? = null
    /**
     * Assigned in onCreate after setContentView; onSaveInstanceState, onNavigationItemSelected and
     * the translate helpers all dereference it, so they must not run before onCreate.
     */
    private lateinit var bottomNavView: BottomNavigationView

    /**
     * Fragment tags used by the matching show, hide and isVisible helpers, so all three look up
     * the same instance in the fragment manager.
     */
    private var REMOTE_PLAYER_FRAGMENT_TAG = "REMOTE_PLAYER_FRAGMENT_TAG"
    private var RADIO_PLAYER_FRAGMENT_TAG = "RADIO_PLAYER_FRAGMENT_TAG"
    private var INHOME_WIZARD_TAG = "INHOME_WIZARD_TAG"

    private var parentalControlDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Cleared and refilled on every onResume so that only one appLifeCycleSubject subscription is
     * active at a time; it is cleared again in onDestroy.
     */
    private var lifecycleListenerDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Lives only between onStart and onStop, so message boxes are handled only while the activity
     * is started.
     */
    private var messageBoxDisposable: Disposable? = null
    /**
     * Like showPlayerDisposable and streamContentDisposable, it is disposed before reassignment in
     * onCreate and disposed again in onDestroy.
     */
    private var connectedDeviceDisposable: Disposable? = null
    private var showPlayerDisposable: Disposable? = null
    private var pinDialogDisposable: Disposable? = null
    /**
     * Holds the 401 watcher on the interceptor's status code; cleared in onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    private var streamContentDisposable: Disposable? = null
    /**
     * Bundle key for the bottom bar's selected item id. onSaveInstanceState writes it and the
     * rights observer reads it back after recreation.
     */
    private val selectedItemKey = "selectedItem"
    /**
     * Gates initBottomNavigation on each rights emission. It only turns false in the offline
     * fresh-start branch, after which the nav menu is no longer rebuilt and the offline default
     * selection is not applied again.
     */
    private var oneTimeBottomNavSelection = true
    /**
     * Kept so onCreateOptionsMenu can remove the previous observer before adding a new one. Each
     * observer captures the Menu it was created for, so without the removal every menu rebuild
     * would leave another observer updating an old Menu.
     */
    private var rightsMenuObserver: Observer<Rights>? = null

    /**
     * Adds the wizard overlay with a fade-in only when no fragment with its tag is attached.
     * Moving from one wizard step to another therefore keeps a single overlay instead of stacking
     * copies.
     */
    private fun showInhomeWizard() {
        Timber.e("INHOME => showInhomeWizard")
        if (supportFragmentManager.findFragmentByTag(INHOME_WIZARD_TAG) == null) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, 0)
                .add(R.id.inhomeWizardContainer, InhomeWizardFragment(), INHOME_WIZARD_TAG)
                .commit()
        }
    }

    /**
     * Removes the overlay with a fade-out, and does nothing when it is absent.
     */
    private fun hideInhomeWizard() {
        Timber.e("INHOME => hideInhomeWizard")
        val fragment = supportFragmentManager.findFragmentByTag(INHOME_WIZARD_TAG)
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_out, 0)
                .remove(fragment)
                .commit()
        }
    }

    /**
     * Adds without checking for an existing instance; the isInRemoteMode observer checks
     * isRemotePlayerFragmentVisible before calling it. commit() is asynchronous, so the tag lookup
     * only finds the new fragment once the transaction has run.
     */
    private fun showRemotePlayerFragment() {
        supportFragmentManager.beginTransaction()
            .add(R.id.mini_player_fragment_container, RemotePlayerFragment(), REMOTE_PLAYER_FRAGMENT_TAG)
            .commit()
    }

    /**
     * commitNow makes the removal synchronous, so an isRemotePlayerFragmentVisible call right
     * afterwards already returns false. The isInRemoteMode observer relies on this to add a fresh
     * fragment in the same pass.
     */
    private fun hideRemotePlayerFragment() {
        val fragment = supportFragmentManager.findFragmentByTag(REMOTE_PLAYER_FRAGMENT_TAG)
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commitNow()
        }
    }

    /**
     * Visible here only means that a fragment with the tag is attached to the fragment manager,
     * not that its view is on screen.
     */
    private fun isRemotePlayerFragmentVisible(): Boolean {
        return supportFragmentManager.findFragmentByTag(REMOTE_PLAYER_FRAGMENT_TAG) != null
    }

    /**
     * Adds without checking; showRadioPlayer and onCreate check isRadioPlayerFragmentVisible
     * first, and the callers set the container's visibility themselves.
     */
    private fun showRadioPlayerFragment() {
        Timber.e("show Radio Player")
        supportFragmentManager.beginTransaction()
            .add(R.id.mini_player_fragment_container, RadioPlayerFragment(), RADIO_PLAYER_FRAGMENT_TAG)
            .commit()
    }

    /**
     * Uses an asynchronous commit, unlike the remote player's removal, so the fragment may still
     * be found by tag until the transaction runs.
     */
    private fun hideRadioPlayerFragment() {
        Timber.e("hide Radio Player")
        val fragment = supportFragmentManager.findFragmentByTag(RADIO_PLAYER_FRAGMENT_TAG)
        if (fragment != null) {
            supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    /**
     * Checks only whether a fragment with the radio tag is attached, the same attached-by-tag test
     * as the remote player helper.
     */
    private fun isRadioPlayerFragmentVisible(): Boolean {
        val isVisible = supportFragmentManager.findFragmentByTag(RADIO_PLAYER_FRAGMENT_TAG) != null
        Timber.e("Radio Player isVisible = ${isVisible}")
        return isVisible
    }

    /**
     * Saves the selected bottom item id so the rights observer in onCreate can re-check that item
     * after recreation instead of selecting a default one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(selectedItemKey, bottomNavView.selectedItemId)
    }

    /**
     * Set when a Cast session starts or resumes, seeded in onResume from the shared context's
     * current session, and cleared when the session that ends is this one.
     */
    var castSession: CastSession? = null
    /**
     * Only assigned in onResume when a Cast app id is stored in preferences. While it is null, the
     * safe calls skip registering the state and session listeners and also skip removing them.
     */
    private var mCastContext: CastContext? = null
    private var mCastStateListener: CastStateListener? = null
    /**
     * A single listener instance, so the object added in onResume is the same one removed in
     * onDestroy.
     */
    private val mSessionManagerListener: SessionManagerListener<CastSession> = SessionManagerListenerImpl()
    /**
     * Published by onKeyLongPress. As a BehaviorSubject it hands its latest KeyEvent to each new
     * subscriber.
     */
    val onKeyLongPressSubject =
        BehaviorSubject.create<KeyEvent>()
    /**
     * Forwards every background flag to the player ViewModel. Parental control is only told about
     * going to background, and only while not in picture-in-picture; the matching false is sent
     * from onResume instead.
     */
    private var consumer: Consumer<Boolean> = Consumer { isGoingToBackground ->
        if (isGoingToBackground != null) {
            Timber.e("isGoingToBackground = $isGoingToBackground")
            playerViewModel.isInBackground.onNext(isGoingToBackground)

            if (isGoingToBackground && !isAppInPIPMode()) {
                parentalControlManager.inBackground.onNext(isGoingToBackground)
            }
        }
    }

    /**
     * Order matters here. Injection must come before super.onCreate and any use of injected
     * fields, the theme must be set before setContentView, and the ViewModels must exist before
     * the observers below subscribe. The 401 subscription refers to playerViewModel, which is
     * assigned a few lines later; its results are observed on the main thread, so they arrive only
     * after onCreate returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        MobileApplication.graph.inject(this)

        super.onCreate(savedInstanceState)
        Resource.setContext(this)
        Timber.e("onCreate")

        // In download-only mode the interceptor's onPauseInterceptor flag is set from the start.
        if (PrefManager.getInstance(this).getDownloadOnly() == true) {
            mInterceptor.onPauseInterceptor = true
        }

        // ColorManager is initialised twice: first to read the primary colour and pick a theme by
        // its luminance, then again with true after setTheme. For example, a primary colour with
        // luminance 0.7 (above 0.5) gets AppThemeNormalLight, and one with 0.3 gets
        // AppThemeNormalDark.
        ColorManager.init(this)
        if (ColorUtils.calculateLuminance(ColorManager.primary()) > 0.5) setTheme(R.style.AppThemeNormalLight)
        else setTheme(R.style.AppThemeNormalDark)
        ColorManager.init(this, true)
        setContentView(R.layout.activity_main)

        // A nullable lookup, so a layout without this id leaves the background untouched.
        findViewById<ConstraintLayout?>(R.id.mainRootConstraintLayout)?.setBackgroundColor(ColorManager.windowBackground())
        // The translucent status flag has to be cleared for the statusBarColor set next to take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ColorManager.primary()
        window.navigationBarColor = ColorManager.primary()

        // set interceptor to provider
        mInterceptor.setInterceptor(PrefManager.getInstance(this).domain)
        // Because of distinctUntilChanged, a run of 401 codes acts only once, and another 401 acts
        // again only after a different code has arrived in between. Outside download-only mode, a
        // 401 stops playback and releases all download keys while the download manager is still
        // initialised, then deinitialises it.
        mInterceptor.globalHTTPStatusCode
            .subscribeOn(Schedulers.io())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                if (it != null && it == 401 && PrefManager.getInstance(this).getDownloadOnly() != true) {
                    playerViewModel.stopPlayer()

                    vodDownloadManager.releaseAllKeys()
                    vodDownloadManager.deinit()
                }
            }, Timber::e)
            .addTo(compositeDisposable)

        // All four ViewModels use the same factory and this activity as store owner.
        remoteViewModel = ViewModelProvider(this, viewModelFactory)[RemoteViewModel::class.java]
        playerViewModel = ViewModelProvider(this, viewModelFactory)[PlayerViewModel::class.java]
        mainViewModel = ViewModelProvider(this, viewModelFactory)[MainViewModel::class.java]
        inhomeViewModel = ViewModelProvider(this, viewModelFactory)[InhomeViewModel::class.java]

        // NONE hides the wizard and any other step shows it. showInhomeWizard's tag check keeps
        // one overlay in place while the steps change.
        inhomeViewModel.inhomeWizardView.observe(this) {
            if (it == null) return@observe
            Timber.e("INHOME => inhomeWizardView = ${it.name}")
            if (it != InhomeViewModel.InhomeWizardView.INHOME_WIZARD_NONE) showInhomeWizard()
            else hideInhomeWizard()
        }
        inhomeViewModel.initializeInhome(this)

        messagesViewModel = ViewModelProvider(this, viewModelFactory)[MessagesViewModel::class.java]

        // With an empty back stack, back sends the user to the launcher with a HOME intent instead
        // of finishing this activity. Otherwise the fragment in fragment_container gets the first
        // chance through BaseFragment.onBackPressed; if it returns false, or the fragment is not a
        // BaseFragment, one back stack entry is popped.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (supportFragmentManager.backStackEntryCount == 0) {
                    val launchHome = Intent().apply {
                        action = Intent.ACTION_MAIN
                        addCategory(Intent.CATEGORY_HOME)
                    }
                    startActivity(launchHome)
                } else {
                    val currentFragment: Fragment? =
                        supportFragmentManager.findFragmentById(R.id.fragment_container)
                    (currentFragment as? BaseFragment)?.let {
                        val internalBackHandled = it.onBackPressed()
                        if (!internalBackHandled)
                            supportFragmentManager.popBackStack()
                    } ?: supportFragmentManager.popBackStack()
                }
            }
        })

        // Only ReplayActivation is acted on, by showing the replay activation dialog; every other
        // command is ignored here.
        mainViewModel.eventBusCommands.observe(this) {
            when (it) {
                is MainViewModel.Command.ReplayActivation -> {
                    ReplayActivationFragment().show(supportFragmentManager, "test_tag_replay")
                }
                else -> {}
            }
        }

        // ShowDevicesFragment from the remote repository opens the device list the same way as the
        // toolbar item does.
        remoteViewModel.currentUiCommand.observe(this) {
            when (it) {
                is RemoteRepository.UiCommand.ShowDevicesFragment -> showDevicesFragment()
                else -> {}
            }
        }

        // cellularStreaming must never hold null here, because the value is asserted non-null
        // before it is passed to the interceptor.
        mainViewModel.cellularStreaming.observe(this) {
            mInterceptor.setCellularConnectionHeader(it!!)
        }

        connectedDeviceDisposable?.dispose()
        // distinctUntilChanged drops repeats of an equal device, and skip(1) ignores the first
        // value that passes, so only later device changes reconfigure the player. After each
        // change the options menu is rebuilt so the device icon's tint follows the new device.
        connectedDeviceDisposable = remoteViewModel.connectedDevice.distinctUntilChanged().skip(1)
            .subscribe(
                { device ->
                    Timber.e("REMOTING => connectedDevice = ${device.type}")

                    // An STB gets the STB player at once. The Chromecast type is only logged,
                    // because the Cast session listener sets its player. A Mobile device matters
                    // only when it is this device: local playback is set up again, and the
                    // fullscreen player reopens unless the current content is off or radio.
                    when (device.type) {
                        RemoteDevice.DeviceType.STB.type -> {
                            playerViewModel.setupStbPlayer(device)
                        }
                        RemoteDevice.DeviceType.Chromecast.type -> {
                            Timber.e("Waiting for SessionManagerListener, which calls 'setupChromeCastPlayer'")
                        }
                        RemoteDevice.DeviceType.Mobile.type -> {
                            if (device?.currentDevice == true) {
                                playerViewModel.setupCustomPlayer()
                                if (streamingManager.streamContentSubject.value !is StreamingContentTypeOff &&
                                    streamingManager.streamContentSubject.value !is StreamingContentTypeRadio) {
                                        showFullscreenPlayer()
                                }
                            }
                        }
                    }

                    Timber.e("connectedDevice changed to: type = ${device.deviceTypeName}, name = ${device.name}")
                    invalidateOptionsMenu()
                }
            )

        playerViewModel.isInRemoteMode.observe(this) {
        }

        showPlayerDisposable?.dispose()
        // Every emission opens the fullscreen player; the value emitted is not used.
        showPlayerDisposable = playerViewModel.showMobilePlayer
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                Timber.e("showMobilePlayer, showFullScreenPlayer")
                showFullscreenPlayer()
            }, {
                Timber.e("showMobilePlayer throws exception!!")
            })

        streamContentDisposable?.dispose()
        // skip(1) drops the content that is already current when onCreate runs, and the radio case
        // for that content is handled just below. Only newly emitted content changes the UI here.
        streamContentDisposable = streamingManager.streamContentSubject.skip(1)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ content ->
                Timber.e("content, isAutoStarted = ${content.isAutoStarted}")
                // Radio opens the mini radio player, other content that is not off and was not
                // auto-started opens the fullscreen player, and off content hides the mini-player
                // container. The first two branches need isInRemoteMode to be false, so while it
                // is null or true neither player opens.
                if (content is StreamingContentTypeRadio && playerViewModel.isInRemoteMode.value == false) {
                    Timber.e("streamContentSubject.subscribe, showRadioPlayer")
                    showRadioPlayer()
                } else if (content !is StreamingContentTypeOff && !content.isAutoStarted && playerViewModel.isInRemoteMode.value == false) {
                    Timber.e("streamContentSubject.subscribe, showFullscreenPlayer, content = $content")
                    showFullscreenPlayer()
                } else if (content is StreamingContentTypeOff) {
                    Timber.e("streamContentSubject.subscribe, StreamingContentTypeOff, hide radio player view")
                    findViewById<View>(R.id.mini_player_fragment_container)?.visibility = View.GONE
                }

                // Every emission reaches startStreamContent, whichever branch ran, including
                // auto-started content and content that arrives in remote mode.
                playerViewModel.startStreamContent.onNext(content)
            }, { throwable ->
                Timber.e("content, throws exception!!")
            })

        // Brings back the radio mini-player when the activity is created while radio is already
        // the current content, since the subscription above skips that value. Unlike
        // showRadioPlayer, this path neither stops the player nor closes the player activity.
        val streamingContentType = streamingManager.streamContentSubject.value
        if (streamingContentType is StreamingContentTypeRadio) {
            if (!isRadioPlayerFragmentVisible()) {
                findViewById<View>(R.id.mini_player_fragment_container)?.visibility = View.VISIBLE
                showRadioPlayerFragment()
            }
        }

        mainRootFrameLayout = findViewById(R.id.mainRootFrameLayout)
        mainRootConstraintLayout = findViewById(R.id.mainRootConstraintLayout)
        // The layout must contain bottom_navigation, since the result is asserted non-null and
        // later code relies on it.
        bottomNavView = findViewById<BottomNavigationView>(R.id.bottom_navigation)!!

        // Builds the nav items from the rights and the current online flag; hasInternetConnection
        // is read once per emission, not observed. For example, with tvGuide and radio granted,
        // online and not in download-only mode, the list is EPG, MATRIX, RADIO and EPG gets
        // selected.
        mainViewModel.rightsData.observe(this) { rights ->
            val isOnline = mainViewModel.hasInternetConnection.value == true
            val rightList = setMenuStructure(rights, isOnline)

            if (oneTimeBottomNavSelection) {
                initBottomNavigation(bottomNavView, rightList)
            }

            // On a fresh start while online, the first item is selected again on every rights
            // emission. On a fresh start while offline, the selection happens only once,
            // preferring MY_CONTENT and otherwise the first item.
            if (savedInstanceState == null) {
                if (isOnline) {
                    bottomNavView.selectedItemId = rightList[0].type.itemId
                } else {
                    if (!oneTimeBottomNavSelection) return@observe
                    oneTimeBottomNavSelection = false
                    val myContentItem = rightList.firstOrNull { it.type == NavMenuItem.NavMenuType.MY_CONTENT }
                    if (myContentItem != null) {
                        bottomNavView.selectedItemId = myContentItem.type.itemId
                    } else {
                        bottomNavView.selectedItemId = rightList[0].type.itemId
                    }
                }
            } else {
                // Only updates the checked highlight. Unlike assigning selectedItemId, it does not
                // fire the selection listener, so the fragment the system restored stays in place.
                val id = savedInstanceState.getInt(selectedItemKey)
                val item = bottomNavView.menu.findItem(id)
                item?.isChecked = true
            }
        }

        // Any attached remote mini-player is first removed synchronously, so every emission starts
        // from no fragment. Entering remote mode closes the player activity through
        // mobileUiCommandSubject and then adds a fresh remote mini-player with its container
        // visible; leaving remote mode leaves the container hidden.
        playerViewModel.isInRemoteMode.observe(this) { isInRemote ->

            Timber.e("playerViewModel.isInRemote = ${isInRemote}, remotePlayerFragment.isVisible = ${isRemotePlayerFragmentVisible()}")

            if (isRemotePlayerFragmentVisible()) {
                hideRemotePlayerFragment()
                findViewById<View>(R.id.mini_player_fragment_container)?.visibility = View.GONE
            }

            if (isInRemote) {
                uiManager.mobileUiCommandSubject.onNext(UiCommand.ClosePlayerActivity())
            }

            if (isInRemote && !isRemotePlayerFragmentVisible()) {
                showRemotePlayerFragment()
                findViewById<View>(R.id.mini_player_fragment_container)?.visibility = View.VISIBLE
            } else if (!isInRemote && isRemotePlayerFragmentVisible()) {
                hideRemotePlayerFragment()
                findViewById<View>(R.id.mini_player_fragment_container)?.visibility = View.GONE
            }
        }

        playerViewModel.playerThrowable.observe(this) {
            Timber.e(it)
        }

        // Records when a full data load last produced data; onInternetConnection compares against
        // this time to decide on a reload.
        mainViewModel.launchObjectMobile.observe(this) {
            if (it.data == null) return@observe
            PrefManager.getInstance(this).setFullDataLoadDate(DateTime.now())
        }

        // Handled only in remote mode. When both the error and the content are present, the PIN
        // dialog is shown, and its callback sends that same blocked content to startStreamContent
        // again.
        playerViewModel.parentalControlError.observe(this) {
            if (playerViewModel.isInRemoteMode.value != true) return@observe
            val error = it?.first
            val content = it?.second
            if (error != null && content != null) {
                PinCodeServerDialog.newInstance(error, false) { _, _, _ ->
                    playerViewModel.startStreamContent.onNext(content)
                }
                    .show(supportFragmentManager, "pinDialog")
            }
        }
    }

    /**
     * Runs again whenever invalidateOptionsMenu is called, for example after device or Cast
     * session changes. Each item's visibility depends on the fragment currently in
     * fragment_container and on download-only mode.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_main, menu)

        val searchIcon = ContextCompat.getDrawable(this, R.drawable.magnifying_glass)
        rightsMenuObserver?.let { mainViewModel.rightsData.removeObserver(it) }
        // The search item is driven by a rights observer rather than read once, so it follows
        // later rights changes. It is hidden while a search screen is shown, and also when search
        // is not granted or download-only mode is on.
        rightsMenuObserver = Observer { rights: Rights ->
            if (rights.search == true && PrefManager.getInstance(this).getDownloadOnly() != true) {
                val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (currentFragment is SearchFragment || currentFragment is SearchContentLaneFragment) {
                    menu.findItem(R.id.searchMenuItem)?.isVisible = false
                } else {
                    // SRC_IN keeps the drawable's shape and replaces its colour with the toolbar
                    // text colour; the same tinting is used for the other icons below.
                    searchIcon?.colorFilter =
                        PorterDuffColorFilter(ColorManager.primaryText(true),
                            PorterDuff.Mode.SRC_IN)
                    val item = menu.findItem(R.id.searchMenuItem)
                    if (item != null) {
                        item.isVisible = true
                        item.setIcon(searchIcon)
                    }
                }
            } else {
                menu.findItem(R.id.searchMenuItem)?.isVisible = false
            }
        }
        mainViewModel.rightsData.observe(this, rightsMenuObserver!!)

        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // The devices item is hidden on the device list and remote control screens and in
        // download-only mode.
        if (currentFragment is RemoteDevicesFragment ||
            currentFragment is RemoteControlFragment ||
            PrefManager.getInstance(this).getDownloadOnly() == true) {

            menu.findItem(R.id.remoteDevicesItem)?.isVisible = false
        } else {
            // The device icon is tinted with the accent colour while an STB or Chromecast-type
            // device is connected, and with the plain text colour otherwise, including for a
            // Mobile device or no device.
            val connectedDevice = remoteViewModel.connectedDevice.value
            val deviceType = connectedDevice?.type
            val connectedDeviceIsStb = deviceType == RemoteDevice.DeviceType.STB.type
            val connectedDeviceIsChromecast = deviceType == RemoteDevice.DeviceType.Chromecast.type
            val connectedDeviceIsMobile = deviceType == RemoteDevice.DeviceType.Mobile.type

            val deviceIcon = ContextCompat.getDrawable(this, R.drawable.laptop_mobile)
            deviceIcon?.colorFilter =
                PorterDuffColorFilter(
                    if (connectedDeviceIsStb || connectedDeviceIsChromecast) ColorManager.accent(true) else ColorManager.primaryText(true),
                    PorterDuff.Mode.SRC_IN)
            val item = menu.findItem(R.id.remoteDevicesItem)
            if (item != null) {
                item.isVisible = true
            }
            menu.findItem(R.id.remoteDevicesItem)?.setIcon(deviceIcon)
        }

        // Settings is hidden while any settings-related screen or the messages screen is in the
        // container, and in download-only mode.
        if (currentFragment is SettingsFragment ||
            currentFragment is SettingsRecorderFragment ||
            currentFragment is MessagesFragment ||
            currentFragment is SettingsInformationFragment ||
            currentFragment is SettingsParentalControlFragment ||
            currentFragment is SettingsSDFallbackFragment ||
            currentFragment is SettingsTunnelingModeFragment ||
            currentFragment is WebViewFragment ||
            currentFragment is SettingsChannelOrderFragment ||
            currentFragment is SettingsNetworkQualityFragment ||
            PrefManager.getInstance(this).getDownloadOnly() == true) {
            menu.findItem(R.id.settingsItem)?.isVisible = false
        } else {
            val settingIcon = ContextCompat.getDrawable(this, R.drawable.gear)
            settingIcon?.colorFilter =
                PorterDuffColorFilter(ColorManager.primaryText(true),
                    PorterDuff.Mode.SRC_IN)
            val item = menu.findItem(R.id.settingsItem)
            if (item != null) {
                item.isVisible = true
            }
            menu.findItem(R.id.settingsItem)?.setIcon(settingIcon)
        }

        // Logout is shown only in download-only mode, the same mode in which search, devices and
        // settings are all hidden.
        if (PrefManager.getInstance(this).getDownloadOnly() == true) {
            val logoutIcon = ContextCompat.getDrawable(this, R.drawable.arrow_right_from_bracket)
            logoutIcon?.colorFilter =
                PorterDuffColorFilter(ColorManager.primaryText(true),
                    PorterDuff.Mode.SRC_IN)
            val item = menu.findItem(R.id.logoutItem)
            if (item != null) {
                item.isVisible = true
            }
            menu.findItem(R.id.logoutItem)?.setIcon(logoutIcon)
        } else {
            menu.findItem(R.id.logoutItem)?.isVisible = false
        }

        // Returning true makes the system display the menu.
        return true
    }

    /**
     * Each item opens the same helper that other paths use; super's result is returned in every
     * case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.searchMenuItem -> {
                showSearchFragment()
            }
            R.id.remoteDevicesItem -> {
                showDevicesFragment()
            }
            R.id.settingsItem -> {
                showSettingsFragment()
            }
            R.id.logoutItem -> {
                showLogoutWarningIfSubscriptionEnded()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each resume tells parental control the app is in the foreground and calls the download
     * manager's init. Any previous Cast state listener is removed before a new one is made, so
     * resuming several times does not stack state listeners.
     */
    override fun onResume() {
        super.onResume()
        Timber.e("onResume")
        parentalControlManager.inBackground.onNext(false)
        vodDownloadManager.init()

        if (this.isCastApiAvailable()) {
            mCastStateListener?.let { mCastContext?.removeCastStateListener(it) }
            // Without a stored Cast app id, neither the context nor the state listener is created
            // here, and a context kept from an earlier resume stays in place.
            if (PrefManager.getInstance(this).getChromeCastAppId() != null) {
                mCastStateListener = CastStateListener { newState ->
                    Timber.e("newState = ${newState}")
                }

                mCastContext = CastContext.getSharedInstance(this.applicationContext)
            }

            if (mCastStateListener != null) {
                mCastContext?.addCastStateListener(mCastStateListener!!)
            }

            mCastContext?.sessionManager?.addSessionManagerListener(
                mSessionManagerListener,
                CastSession::class.java
            )

            // Seeds castSession from the current session if the listener has not stored one yet.
            // This call uses CastContext.getSharedInstance directly, whatever the app id check
            // above decided.
            if (castSession == null) {
                castSession = CastContext.getSharedInstance(this.applicationContext).sessionManager.currentCastSession
            }
        }

        // Cleared first so that repeated resumes leave only one subscription. As a
        // BehaviorSubject, appLifeCycleSubject hands its latest value to consumer right away.
        lifecycleListenerDisposable.clear()
        appLifeCycleSubject.subscribe(consumer, Consumer { throwable ->
            Timber.e("lifeCycleListener throws exception!!")
        }).addTo(lifecycleListenerDisposable)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Every long press is published first. Volume long presses are then consumed by returning true
     * while the remote control screen is in the container.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            onKeyLongPressSubject.onNext(event)
        }
        val currentFragment = (supportFragmentManager.findFragmentById(R.id.fragment_container))
        val isRemoteControlFragment = currentFragment is RemoteControlFragment
        if (isRemoteControlFragment && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            return true
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * While an STB is connected, the volume keys are sent to it as remote keys and consumed, so
     * they do not change the phone's own volume. All other keys, and all keys without an STB, go
     * to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val connectedDevice = (remoteViewModel.connectedDevice.value)
        if (connectedDevice != null && connectedDevice!!.isSTB) {
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    remoteViewModel.sendKey(RemoteViewModel.KEYMAP.VolumeUp)
                    return true
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    remoteViewModel.sendKey(RemoteViewModel.KEYMAP.VolumeDown)
                    return true
                }
            }

        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only logs; the player activity's result does not change any state here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == pipPlayerActivityRequestCode) {
            Timber.e("activty result for requestCode 100, resultCode = ${resultCode}")
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reloads from the network only when the last full load is more than 30 minutes old. For
     * example, a load at 10:00 and a reconnect at 10:45 give 10:30, which is before now, so a
     * reload is requested; a reconnect at 10:20 gives none. With no stored time nothing is
     * reloaded. The online flag is pushed after that, and then parental control settings are
     * loaded.
     */
    override fun onInternetConnection() {
        Timber.e("onInternetConnection")

        PrefManager.getInstance(this).getFullDataLoadDate()?.let {
            if (it.plusMinutes(30)?.isBeforeNow == true) {
                mainViewModel.reloadDataFromNetwork("com.example.app")
            }
        }

        mainViewModel.hasInternetConnection.onNext(true)
        parentalControlManager.loadParentalControlSettings()
    }

    /**
     * Marks the app offline, then requests rights again; the rights observer reads this offline
     * flag when it builds the nav items.
     */
    override fun onInternetConnectionLost() {
        Timber.e("onInternetConnectionLost")
        mainViewModel.hasInternetConnection.onNext(false)
        mainViewModel.loadRights()
    }

    /**
     * The radio mini-player is removed first, so radio and the fullscreen player are never shown
     * together. SINGLE_TOP delivers the intent to a player activity already on top instead of
     * creating another one.
     */
    private fun showFullscreenPlayer() {
        if (isRadioPlayerFragmentVisible()) {
            hideRadioPlayerFragment()
            findViewById<View>(R.id.mini_player_fragment_container)?.visibility = View.GONE
        }

        val i = Intent(this, PlayerActivityKotlinPiPTest::class.java)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        Timber.e("startActivityIfNeeded")
        startActivityIfNeeded(i, pipPlayerActivityRequestCode)
    }

    /**
     * Acts only when no radio mini-player is attached. It stops the current player with false,
     * asks the fullscreen player activity to close, and then adds the radio fragment. The
     * isDestroyed check avoids committing a transaction on a destroyed fragment manager, which
     * would throw.
     */
    private fun showRadioPlayer() {
        Timber.e("showRadioPlayer")
        if (!isRadioPlayerFragmentVisible()) {
            Timber.e("showRadioPlayer, !radioPlayerFragment.isVisible")
            playerViewModel.stopPlayer(false)
            uiManager.mobileUiCommandSubject.onNext(UiCommand.ClosePlayerActivity())
            Timber.e("!supportFragmentManager.isDestroyed = ${!supportFragmentManager.isDestroyed}")
            if (!supportFragmentManager.isDestroyed) {
                Timber.e("supportFragmentManager.beginTransaction().add(R.id.mini_player_fragment_container, radioPlayerFragment).commit()")
                showRadioPlayerFragment()
                findViewById<View>(R.id.mini_player_fragment_container)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.e("onStart")

        messageBoxDisposable?.dispose()
        // The previous subscription is disposed before a new one is made, and onStop disposes it
        // again, so exactly one handler is active while the activity is started.
        messageBoxDisposable = this.uiManager.messageBoxSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it ->
                Timber.e("==> got messageBoxModel")
                it?.let { messageBoxModel ->
                    if (messageBoxModel.useAlertDialog) {
                        val dialog = AlertDialog.Builder(this)
                            .setTitle(messageBoxModel.title)
                            .setMessage(messageBoxModel.message)

                        messageBoxModel.buttons.forEach { buttonData ->
                            val listener = DialogInterface.OnClickListener { dialog, _ ->
                                buttonData.action?.invoke()
                                if (buttonData.closeAfterExecution)
                                    dialog.dismiss()
                            }

                            when (buttonData.buttonCharacteristic) {
                                MessageBoxModel.ActionData.Companion.ButtonCharacteristic.NEUTRAL -> dialog.setNeutralButton(buttonData.text, listener)
                                MessageBoxModel.ActionData.Companion.ButtonCharacteristic.NEGATIV -> dialog.setPositiveButton(buttonData.text, listener)
                                MessageBoxModel.ActionData.Companion.ButtonCharacteristic.POSITIV -> dialog.setNegativeButton(buttonData.text, listener)
                                else -> {}
                            }
                        }
                        dialog.create().show()
                    } else {
                        // Each button keeps its action and its closeAfterExecution flag when
                        // converted, so the context menu applies the same close rule per button.
                        val buttonList =
                            messageBoxModel.buttons.map { ContextMenuActionButton(it.action,
                                it.text,
                                it.closeAfterExecution) }
                        ContextActionMenu().show(this,
                            messageBoxModel.title,
                            messageBoxModel.message,
                            buttonList,
                            messageBoxModel.orientation == MessageBoxModel.Companion.Orientation.VERTICAL,
                            messageBoxModel.checkBoxOption)
                    }
                }

            }, {
                Timber.e("messageBox throws exception!!")
            })

        // onStart runs on every return to the foreground, so the old observers are removed first;
        // otherwise each restart would add another error handler.
        playerViewModel.error.removeObservers(this)
        playerViewModel.error.observe(this) { throwable ->
            if (throwable == null) return@observe
            // Errors become message boxes only while a remote or radio mini-player is attached.
            // The text falls back from message to localizedMessage to a generic string.
            if (isRemotePlayerFragmentVisible() || isRadioPlayerFragmentVisible()) {
                val mText: String =
                    throwable.message ?: throwable.localizedMessage ?: getString(R.string.error_unknown)

                // The error kind is matched by exact message text. Parental and adult locks get a
                // single unlock button that restarts the current content; any other error gets
                // cancel and try again.
                if (mText == "PARENTAL_LOCKED_ERROR") {
                    val rating = (streamingManager.streamContentSubject.value)?.parentalRating
                    uiManager.messageBoxSubject.onNext(MessageBoxModel(
                        title = getLabel(Label.txt_error),
                        message = getLabel(Label.txt_parental_locked_content, rating.toString()),
                        buttons = listOf(
                            MessageBoxModel.ActionData({
                                streamingManager.streamContentSubject.value?.let { playerViewModel.startStreamContent.onNext(it) }
                            },
                                getLabel(Label.txt_parentalcontrol_unlock))
                        )
                    ))
                } else if (mText == "ADULT_LOCKED_ERROR") {
                    uiManager.messageBoxSubject.onNext(MessageBoxModel(
                        title = getLabel(Label.txt_error),
                        message = getLabel(Label.txt_adult_locked_content),
                        buttons = listOf(
                            MessageBoxModel.ActionData({
                                streamingManager.streamContentSubject.value?.let { playerViewModel.startStreamContent.onNext(it) }
                            },
                                getLabel(Label.txt_parentalcontrol_unlock))
                        )
                    ))
                } else {
                    // The first argument is the title. The message uses the throwable's localized
                    // text, or a generic label when there is none.
                    uiManager.messageBoxSubject.onNext(MessageBoxModel(
                        getLabel(Label.txt_error),
                        throwable.localizedMessage ?: getLabel(Label.txt_unknown_error),
                        buttons = listOf(
                            MessageBoxModel.ActionData({}, getLabel(Label.txt_cancel)),
                            MessageBoxModel.ActionData({
                                streamingManager.streamContentSubject.value?.let { playerViewModel.startStreamContent.onNext(it) }
                            },
                                getLabel(Label.txt_try_again))
                        )
                    ))
                }
            }
        }

        // Rights are reloaded on every start, which drives both the nav menu and the search item
        // observer.
        mainViewModel.reloadRights()
    }

    override fun onStop() {
        super.onStop()
        Timber.e("onStop")
        // Ends the message box handling that onStart set up; pinDialogDisposable is released here
        // as well.
        messageBoxDisposable?.dispose()
        pinDialogDisposable?.dispose()
    }

    /**
     * Only when the activity is finishing for good, and not being recreated, is the player
     * activity asked to close and the minimised and widget state reset. The Rx subscriptions from
     * onCreate and onResume are then released and the Cast listeners unregistered, so those
     * streams no longer call into this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.e("onDestroy, isFinishing = ${isFinishing}")

        if (isFinishing) {
            uiManager.mobileUiCommandSubject.onNext(UiCommand.ClosePlayerActivity())
            playerViewModel.isPlayerMinimized.postValue(false)
            playerViewModel.widgetVisibility.postValue(View.VISIBLE)
        }

        compositeDisposable.clear()
        streamContentDisposable?.dispose()
        showPlayerDisposable?.dispose()
        connectedDeviceDisposable?.dispose()
        lifecycleListenerDisposable.clear()
        if (mCastStateListener != null) {
            mCastContext?.removeCastStateListener(mCastStateListener!!)
        }
        mCastContext?.sessionManager?.removeSessionManagerListener(
            mSessionManagerListener,
            CastSession::class.java
        )
        playerViewModel.isInRemoteMode.removeObservers(this)
    }

    private fun isAppInPIPMode(): Boolean {
        var ret = false
        // Picture-in-picture mode exists only from API 26; on older versions the result is always
        // false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ret = isInPictureInPictureMode()
        }

        Timber.e("isAppInPIPMode = ${ret}")
        return ret
    }

    /**
     * The previously selected item's icon tint is reset to the primary text colour. Reselecting
     * the current tab while a fragment is shown pops the whole back stack back to that tab's root
     * and returns true, or returns false if the stack is empty. Any other selection is handled by
     * BaseActivity.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val previous = bottomNavView.menu.findItem(bottomNavView.selectedItemId)
        previous.icon?.setColorFilter(ColorManager.primaryText(), PorterDuff.Mode.SRC_IN)

        if (item.itemId == bottomNavView.selectedItemId && supportFragmentManager.findFragmentById(R.id.fragment_container) != null) {
            var result = false
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                result = true
            }
            return result
        } else {
            return super.onNavigationItemSelected(item)
        }
    }

    /**
     * An offset of 0 moves the bar down by its full height, off screen.
     */
    fun hideBottomNavigationView() {
        translateBottomNavigationView(0f)
    }

    /**
     * An offset of 1 puts the bar back at translation 0.
     */
    fun showBottomNavigationView() {
        translateBottomNavigationView(1f)
    }

    /**
     * translationY is height times (1 - offset). For example, a measured height of 168 px with
     * offset 0.25 gives 168 × 0.75 = 126 px.
     */
    private fun translateBottomNavigationView(verticalDragOffset: Float) {
        bottomNavView.let {
            // if height > 0, that means that it has been measured. Otherwise set
            // translationY to height of 56dp
            var bottomNavHeight: Int = it.height
            if (bottomNavHeight > 0) {
                val offset = bottomNavHeight * (1 - verticalDragOffset)
                it.translationY = offset
            } else {
                val dm = resources.displayMetrics
                bottomNavHeight = Util.dpToPixel(56, dm)
                val offset = bottomNavHeight * (1 - verticalDragOffset)
                it.translationY = offset
            }
        }
    }

    /**
     * Items are added in a fixed order: EPG, MATRIX, then MY_CONTENT or PVR, then VOD and RADIO. A
     * rights flag that is null counts as not granted, and every item carries the same isOnline
     * value.
     */
    private fun setMenuStructure(rights: Rights, isOnline: Boolean): ArrayList<NavMenuItem> {
        val rightsList = ArrayList<NavMenuItem>()

        if (PrefManager.getInstance(this).getDownloadOnly() != true) {
            rightsList.add(NavMenuItem(NavMenuItem.NavMenuType.EPG,
                getLabel(Label.txt_menu_channels),
                R.drawable.tv,
                isOnline))
        }

        if (rights.tvGuide == true && PrefManager.getInstance(this).getDownloadOnly() != true) {
            rightsList.add(NavMenuItem(NavMenuItem.NavMenuType.MATRIX,
                getLabel(Label.txt_menu_tv_guide),
                R.drawable.list,
                isOnline))
        }

        // MY_CONTENT takes the place of PVR when both are granted. It is the only item that can
        // appear in download-only mode, since every other item also requires download-only mode to
        // be off.
        if (rights.myContent == true) {
            rightsList.add(NavMenuItem(NavMenuItem.NavMenuType.MY_CONTENT,
                getLabel(Label.txt_menu_my_contents),
                R.drawable.grid_2_plus,
                isOnline))
        } else if (rights.pvr == true && PrefManager.getInstance(this).getDownloadOnly() != true) {
            rightsList.add(NavMenuItem(NavMenuItem.NavMenuType.PVR,
                getLabel(Label.txt_menu_recorder),
                R.drawable.video,
                isOnline))
        }

        if (rights.vodRights?.enabled == true && PrefManager.getInstance(this).getDownloadOnly() != true) {
            rightsList.add(NavMenuItem(NavMenuItem.NavMenuType.VOD,
                getLabel(Label.txt_menu_vod),
                R.drawable.film,
                isOnline))
        }

        if (rights.radio == true && PrefManager.getInstance(this).getDownloadOnly() != true) {
            rightsList.add(NavMenuItem(NavMenuItem.NavMenuType.RADIO,
                getLabel(Label.txt_menu_radio),
                R.drawable.radio,
                isOnline))
        }

        Timber.e("bottom nav items size = ${rightsList.size}")

        return rightsList
    }

    /**
     * The pop is only enqueued, so the tag lookup still sees the fragment currently on top. If the
     * device list is already attached, nothing new is added; otherwise it replaces the container
     * and is pushed onto the back stack so back returns to the previous screen.
     */
    fun showDevicesFragment() {
        Timber.e("showDevicesFragment")
        supportFragmentManager.popBackStack()

        remoteViewModel.resetShowDevFragmentInjector()

        if (supportFragmentManager.findFragmentByTag("RemoteDevicesFragment") == null) {
            val remoteDevicesFragment: Fragment = RemoteDevicesFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            transaction.replace(R.id.fragment_container, remoteDevicesFragment, "RemoteDevicesFragment")
            transaction.commit()
        }
    }

    /**
     * Same pattern as showDevicesFragment, tagged SearchContentLaneFragment; the menu's search
     * checks treat both SearchFragment and SearchContentLaneFragment as search screens.
     */
    fun showSearchFragment() {
        Timber.e("showSearchFragment")
        supportFragmentManager.popBackStack()

        if (supportFragmentManager.findFragmentByTag("SearchContentLaneFragment") == null) {
            val searchFragment: Fragment = SearchContentLaneFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            transaction.replace(R.id.fragment_container, searchFragment, "SearchContentLaneFragment")
            transaction.commit()
        }
    }

    /**
     * Same pattern as showDevicesFragment, tagged SettingsFragment.
     */
    fun showSettingsFragment() {
        Timber.e("showSettingsFragment")
        supportFragmentManager.popBackStack()

        if (supportFragmentManager.findFragmentByTag("SettingsFragment") == null) {
            val recorderFragment: Fragment = SettingsFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.addToBackStack(null)
            transaction.replace(R.id.fragment_container, recorderFragment, "SettingsFragment")
            transaction.commit()
        }
    }

    /**
     * The logout is passed as a callback; whether and when it runs is decided by
     * pushLogoutMessageBoxIfSubscriptionEnded. Util.userLogout is given LaunchActivity as its
     * target.
     */
    private fun showLogoutWarningIfSubscriptionEnded() {
        mainViewModel.pushLogoutMessageBoxIfSubscriptionEnded {
            Util.userLogout(this, LaunchActivity::class.java)
        }
    }

    /**
     * Only logs the new orientation; no layout or state changes here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                Timber.e("onConfigurationChanged = ORIENTATION_LANDSCAPE")
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                Timber.e("onConfigurationChanged = ORIENTATION_PORTRAIT")
            }
            Configuration.ORIENTATION_UNDEFINED -> {
                Timber.e("onConfigurationChanged = ORIENTATION_UNDEFINED")
            }
        }
    }

    /**
     * Maps a Cast status code to its constant's name for the log, and uses ERROR_UNKNOWN for codes
     * not listed. Every call, even one reporting SUCCESS, then makes the current device the
     * connected device again, so a normally ended session also falls back.
     */
    private fun logCastStatusCodes(error: Int) {
        var errorCode: String
        when (error) {
            CastStatusCodes.SUCCESS -> errorCode = "SUCCESS"
            CastStatusCodes.FAILED -> errorCode = "FAILED"
            CastStatusCodes.NETWORK_ERROR -> errorCode = "NETWORK_ERROR"
            CastStatusCodes.AUTHENTICATION_FAILED -> errorCode = "AUTHENTICATION_FAILED"
            CastStatusCodes.APPLICATION_NOT_FOUND -> errorCode = "APPLICATION_NOT_FOUND"
            CastStatusCodes.ERROR_SERVICE_CREATION_FAILED -> errorCode =
                "ERROR_SERVICE_CREATION_FAILED"
            CastStatusCodes.APPLICATION_NOT_RUNNING -> errorCode = "APPLICATION_NOT_RUNNING"
            CastStatusCodes.CANCELED -> errorCode = "CANCELED"
            CastStatusCodes.ERROR_SERVICE_DISCONNECTED -> errorCode =
                "ERROR_SERVICE_DISCONNECTED"
            CastStatusCodes.INTERNAL_ERROR -> errorCode = "INTERNAL_ERROR"
            CastStatusCodes.INTERRUPTED -> errorCode = "INTERRUPTED"
            CastStatusCodes.INVALID_REQUEST -> errorCode = "INVALID_REQUEST"
            CastStatusCodes.MESSAGE_SEND_BUFFER_TOO_FULL -> errorCode =
                "MESSAGE_SEND_BUFFER_TOO_FULL"
            CastStatusCodes.MESSAGE_TOO_LARGE -> errorCode = "MESSAGE_TOO_LARGE"
            CastStatusCodes.REPLACED -> errorCode = "REPLACED"
            CastStatusCodes.ERROR_STOPPING_SERVICE_FAILED -> errorCode =
                "ERROR_STOPPING_SERVICE_FAILED"
            CastStatusCodes.SUCCESS_CACHE -> errorCode = "SUCCESS_CACHE"
            CastStatusCodes.DEVICE_CONNECTION_SUSPENDED -> errorCode =
                "DEVICE_CONNECTION_SUSPENDED"
            CastStatusCodes.ERROR -> errorCode = "ERROR"
            CastStatusCodes.TIMEOUT -> errorCode = "TIMEOUT"
            CastStatusCodes.NOT_ALLOWED -> errorCode = "NOT_ALLOWED"
            CastStatusCodes.RESOLUTION_REQUIRED -> errorCode = "RESOLUTION_REQUIRED"
            CastStatusCodes.SIGN_IN_REQUIRED -> errorCode = "SIGN_IN_REQUIRED"
            CastStatusCodes.INVALID_ACCOUNT -> errorCode = "INVALID_ACCOUNT"
            CastStatusCodes.DEVELOPER_ERROR -> errorCode = "DEVELOPER_ERROR"
            CastStatusCodes.API_NOT_CONNECTED -> errorCode = "API_NOT_CONNECTED"
            else -> errorCode = "ERROR_UNKNOWN"
        }
        Timber.e("CastSession error code = ${error}, msg = ${errorCode}")

        remoteViewModel.setCurrentDeviceAsConnectedDeviceAfterError()
    }

    /**
     * Registered on the Cast session manager in onResume. Start and resume hand the session to the
     * player; failed starts, failed resumes and ended sessions fall back to the current device
     * through logCastStatusCodes.
     */
    private inner class SessionManagerListenerImpl : SessionManagerListener<CastSession> {
        override fun onSessionResumeFailed(session: CastSession, errorCode: Int) {
            Timber.e("onSessionResumeFailed")
            logCastStatusCodes(errorCode)
        }

        override fun onSessionSuspended(session: CastSession, reason: Int) {
            Timber.e("onSessionSuspended")
        }

        override fun onSessionStarting(session: CastSession) {
            Timber.e("onSessionStarting")
        }

        override fun onSessionStarted(session: CastSession, sessionId: String) {
            Timber.e("onSessionStarted")

            val launchOptions: LaunchOptions = LaunchOptions.Builder().setLocale(Locale.GERMAN).build()
            launchOptions.language = "de-DE"

            // The Chromecast device type gets its player here, since the connectedDevice
            // subscriber only logs for that type. The menu is rebuilt afterwards so the device
            // icon's tint follows.
            castSession = session
            playerViewModel.setupChromeCastPlayer(castSession)
            invalidateOptionsMenu()
        }

        override fun onSessionStartFailed(session: CastSession, errorCode: Int) {
            Timber.e("onSessionStartFailed, errorCode = $errorCode")
            logCastStatusCodes(errorCode)
        }

        override fun onSessionResuming(session: CastSession, sessionId: String) {
            Timber.e("onSessionResuming")
        }

        override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
            Timber.e("onSessionResumed")
            // Same handling as onSessionStarted, so a session resumed after the activity returns
            // is wired to the player again.
            castSession = session
            playerViewModel.setupChromeCastPlayer(castSession)
            invalidateOptionsMenu()
        }

        override fun onSessionEnding(session: CastSession) {
            Timber.e("onSessionEnding")
        }

        override fun onSessionEnded(session: CastSession, error: Int) {
            Timber.e("onSessionEnded, error = ${error}, string = ${CastStatusCodes.getStatusCodeString(error)}")
            logCastStatusCodes(error)
            // castSession is cleared only when the ended session is the one stored, so an end
            // event for another session leaves the current one in place.
            if (session == castSession) {
                castSession = null
            }
            invalidateOptionsMenu()
        }
    }


    /**
     * Forwards permission results to the in-home ViewModel, which received this activity in
     * initializeInhome during onCreate.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        inhomeViewModel.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}

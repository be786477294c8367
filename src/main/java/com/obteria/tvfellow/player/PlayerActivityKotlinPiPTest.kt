/*
 * Hosts a full-screen video player whose Compose UI draws into two SurfaceViews, and moves it into
 * picture-in-picture when the user leaves or presses back. onCreate injects the managers, builds
 * the view models through the injected factory and subscribes to their LiveData and Rx streams;
 * these drive the keep-screen-on flag, PIN dialogs, the ad overlay and closing the activity. The
 * Compose content sets up the player once and records the view's window bounds for the PiP source
 * rect hint. Back press and onUserLeaveHint enter PiP through shouldEnterPIPMode and enterPIPMode,
 * and onPictureInPictureModeChanged then updates the widgets and may bring MainActivity forward.
 * onStop saves progress and stops playback, onResume may replay a saved stream, and onDestroy
 * releases the player and the subscriptions.
 */
package com.obteria.tvfellow.player

import android.app.PictureInPictureParams
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider

import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.model.MessageBoxModel
import com.obteria.com.vanek_core.model.gt12.NonLinearAd
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.viewmodel.all.ImagesViewModel
import com.obteria.com.vanek_core.viewmodel.all.InhomeViewModel
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager.PinDialogType
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlViewModel
import com.obteria.com.vanek_core.viewmodel.all.PlayerViewModel
import com.obteria.com.vanek_core.viewmodel.all.ProgramViewModel
import com.obteria.com.vanek_core.viewmodel.all.StreamingManager
import com.obteria.com.vanek_core.viewmodel.all.UIManager
import com.obteria.com.vanek_core.viewmodel.all.UiCommand
import com.obteria.com.vanek_core.viewmodel.factory.MobileViewModelFactory
import com.obteria.com.vanek_core.viewmodel.mobile.ProgramPerChannelViewModel
import com.obteria.com.vanek_core.viewmodel.mobile.RemoteViewModel
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.ui_extension.ContextActionMenu
import com.obteria.tvfellow.ui_extension.ContextMenuActionButton
import com.obteria.tvfellow.ui_extension.PinCodeServerDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

import timber.log.Timber

class PlayerActivityKotlinPiPTest : AppCompatActivity() {

    /**
     * These are assigned in onCreate through the injected factory, so reading one before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var playerViewModel: PlayerViewModel
    lateinit var remoteViewModel: RemoteViewModel
    lateinit var programViewModel: ProgramViewModel
    lateinit var imagesViewModel: ImagesViewModel
    lateinit var programPerChannelViewModel: ProgramPerChannelViewModel
    lateinit var parentalControlViewModel: ParentalControlViewModel

    @Inject
    lateinit var playerViewModelFactory: MobileViewModelFactory

    @Inject
    lateinit var uiManager: UIManager

    @Inject
    lateinit var streamManager: StreamingManager

    @Inject
    lateinit var mInterceptor: CustomInterceptor

    @Inject
    lateinit var parentalControlManager: ParentalControlManager

    /**
     * Each Boolean it emits reaches consumer, which treats true as the app going to the
     * background.
     */
    @Inject
    lateinit var appLifeCycleSubject: BehaviorSubject<Boolean>

    /**
     * Holds the subscriptions that live for the whole activity; clear() in onDestroy disposes them
     * but keeps the container usable.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Back press and onUserLeaveHint set it false just before entering PiP; it becomes true again
     * once PiP is active or the activity resumes.
     */
    var shouldSuspendPlayback = true
    var isSurfaceCreated = false
    /**
     * Set only when a back press enters PiP. Once PiP is active, onPictureInPictureModeChanged
     * brings MainActivity forward a single time and resets it, and onResume also clears it.
     */
    var navToMain = false

    private var pinDialogDisposable: Disposable? = null
    private var messageBoxDisposable: Disposable? = null
    private var lifecycleListenerDisposable: Disposable? = null
    private var playerSetupDelegateDisposable: Disposable? = null
    private var shouldReevaluateRights = false

    /**
     * Computed on first read and cached. Below API 24 the check short-circuits, so an API 23
     * device gets false without querying the package manager.
     */
    val isPipSupported: Boolean by lazy {
        return@lazy Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    // Window bounds of the player view, used as the source rect hint when entering PiP mode.
    var videoViewBounds: Rect = Rect()

    private var videoPlayer: SurfaceView? = null
    private var imaVideoPlayer: SurfaceView? = null

    /**
     * isInPictureInPictureMode only exists from API 24, so older devices report false.
     */
    private val isInPipMode: Boolean
        private get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return isInPictureInPictureMode
            }
            return false
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.e("onCreate")

        // Must run before mInterceptor, the managers and the view-model factory are used below.
        MobileApplication.graph.inject(this)

        if (!ColorManager.isInitialized) {
            ColorManager.init(this, false)
        }
        mInterceptor.setInterceptor(PrefManager.getInstance(this).domain)

        window.setFormat(PixelFormat.UNKNOWN)

        hideSystemBars()

        parentalControlViewModel = ViewModelProvider(this, playerViewModelFactory)[ParentalControlViewModel::class.java]
        playerViewModel = ViewModelProvider(this, playerViewModelFactory)[PlayerViewModel::class.java]
        // If program already holds a value, the program observer below fires when the activity
        // starts and loads the details a second time.
        playerViewModel.loadProgramDetails()

        // consumer is a property initialized at construction, so it exists here; disposing first
        // keeps a single listener.
        lifecycleListenerDisposable?.dispose()
        lifecycleListenerDisposable = appLifeCycleSubject.subscribe(consumer) { e: Throwable? -> Timber.e("lifeCycleListener throws exception!!") }

        // This observer and the paused observer below both write the keep-screen-on flag, and
        // whichever fires last wins. Example: remote mode false, then paused true leaves the flag
        // cleared.
        playerViewModel.isInRemoteMode.observe(this) { isInRemoteMode: Boolean? ->
            if (isInRemoteMode == true) {
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        playerViewModel.isPlayerPaused.observe(this) { isPaused ->
            if (isPaused == true) {
                this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        playerViewModel.program.observe(this) {
            playerViewModel.loadProgramDetails()
        }

        // The pair holds the service error first and the content type second; the dialog appears
        // only when both are non-null. The PIN goes to the parental or the adult slot of
        // unlockContent, and the dialog dismisses itself in the completion callback. Any other PIN
        // type leaves it open.
        playerViewModel.parentalControlError.observe(this) {
            val streamContentType = it?.second
            val serviceError = it?.first

            if (serviceError != null && streamContentType != null) {
                PinCodeServerDialog.newInstance(serviceError, false) { dialog: PinCodeServerDialog, pinDialogType: PinDialogType, privatePin: String ->
                    when (pinDialogType) {
                        PinDialogType.Parental -> streamManager.unlockContent( streamContentType, privatePin, null ) { dialog.dismiss() }
                        PinDialogType.Adult -> streamManager.unlockContent( streamContentType, null, privatePin ) { dialog.dismiss() }
                        else -> {}
                    }
                }.show(supportFragmentManager, "pinDialog")
            }
        }

        remoteViewModel = ViewModelProvider(this, playerViewModelFactory)[RemoteViewModel::class.java]
        programViewModel = ViewModelProvider(this, playerViewModelFactory)[ProgramViewModel::class.java]
        programViewModel.loadCurrentPlayerProgram(forceChannelReload = true)
        imagesViewModel = ViewModelProvider(this, playerViewModelFactory)[ImagesViewModel::class.java]
        programPerChannelViewModel = ViewModelProvider(this, playerViewModelFactory)[ProgramPerChannelViewModel::class.java]

        // Tied to this activity's lifecycle, so the callback is removed on destroy. The PiP path
        // sets navToMain so MainActivity comes forward once PiP is active; otherwise the activity
        // just finishes.
        onBackPressedDispatcher.addCallback( this /* lifecycle owner */, object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                Timber.e("handleOnBackPressed")
                shouldSuspendPlayback = false
                if (shouldEnterPIPMode()) {
                    navToMain = true
                    enterPIPMode()
                } else {
                    finish()
                }
            }
        })

        // Both surfaces must exist before setContent, because the Compose content dereferences
        // them with !!.
        videoPlayer = SurfaceView(this)
        imaVideoPlayer = SurfaceView(this)

        // A local captured by the Compose callback, so setupPlayer runs once per onCreate however
        // often that callback runs.
        var playerSetupDone = false

        setContentView(R.layout.player_activity_view)

        val composeView = findViewById<ComposeView>(R.id.compose_view)!!

        composeView.setContent {
            val boundsModifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned { coordinates ->
                    val rect = coordinates.boundsInWindow()
                    // boundsInWindow gives floats that toInt truncates. Example: (0.0, 120.5,
                    // 1080.9, 728.3) becomes Rect(0, 120, 1080, 728).
                    videoViewBounds = Rect(
                        rect.left.toInt(),
                        rect.top.toInt(),
                        rect.right.toInt(),
                        rect.bottom.toInt()
                    )
                }

            PlayerViewMobile( modifier = boundsModifier,
                playerViewModel,
                remoteViewModel,
                programViewModel,
                imagesViewModel,
                streamManager,
                videoPlayer!!,
                imaVideoPlayer!!,
                ::onHandleInhomeAction,
            ) {
                if (!playerSetupDone) {
                    isSurfaceCreated = false
                    playerViewModel.setupPlayer(videoPlayer!!, imaVideoPlayer )
                    // postValue hands the value to the main thread later instead of setting it at
                    // once.
                    playerViewModel.isPipSupported.postValue(isPipSupported)
                    playerSetupDone = true
                }
            }
        }

        // The message overlay is hidden only for a NonLinearAd; any other value, null included,
        // shows it.
        playerViewModel.ad.observe(this) { ad ->
            val messageOverlayLayout = findViewById<FrameLayout>(R.id.message_fragment_container)
            if (ad is NonLinearAd) {
                messageOverlayLayout?.visibility = View.INVISIBLE
            } else {
                messageOverlayLayout?.visibility = View.VISIBLE
            }
        }

        // Only ClosePlayerActivity has an effect. An error is logged and ends the subscription, so
        // later commands are no longer received.
        uiManager.mobileUiCommandSubject
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ command: UiCommand? ->
                    if (command is UiCommand.ClosePlayerActivity) {
                        finish()
                    }
                }, { throwable1: Throwable? ->
                    /* handle Throwable */
                    Timber.e(throwable1)
                })
                .addTo(compositeDisposable)

        // Any item from this stream finishes the activity, whatever its Boolean value.
        streamManager.getTunnelingMode()
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({ tunneling: Boolean? ->
                    finish()
                 }) { throwable: Throwable -> Timber.e(throwable.localizedMessage) }
                .addTo(compositeDisposable)

        // LiveData replays a held value to a new observer. Example: if the event is already set,
        // the first callback only clears this flag and the next one navigates; if it is null, the
        // first event navigates.
        var firstEndOfFileChange = playerViewModel.endOfFileEvent.value != null

        playerViewModel.endOfFileEvent.observe(this) {
            when (firstEndOfFileChange) {
                true -> firstEndOfFileChange = false
                else -> navToMainAndFinish()
            }
        }
    }

    /**
     * Also called from each onResume, since the bars can come back while the activity is away; a
     * swipe shows them only for a while.
     */
    fun hideSystemBars() {
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        // Configure the behavior of the hidden system bars.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Hide both the status bar and the navigation bar.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Passed to PlayerViewMobile as a function reference; actions not listed are ignored.
     */
    fun onHandleInhomeAction(action: InhomeViewModel.InhomeAction) {
        when (action) {
            InhomeViewModel.InhomeAction.INHOME_ACTION_TRY_AGAIN -> playerViewModel.onRetryButtonClicked()
            // Confirming in-home retries with confirmInhome set; asking later leaves the player.
            InhomeViewModel.InhomeAction.INHOME_ACTION_CONFIRM -> playerViewModel.onRetryButtonClicked(confirmInhome = true)
            InhomeViewModel.InhomeAction.INHOME_ACTION_ASK_LATER -> navToMainAndFinish()
            else -> {}
        }
    }

    private fun showSystemBars() {
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * REORDER_TO_FRONT moves an existing MainActivity in the task to the front instead of starting
     * a new instance.
     */
    private fun navToMainActivityTask() {
        val flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = flags
        startActivity(intent)
    }

    fun navToMainAndFinish() {
        navToMainActivityTask()
        finish()
    }

    /**
     * A saved stream is replayed only when consumer has marked a trip to the background and
     * content was saved. Both saved fields are cleared afterwards, so the replay happens once.
     */
    override fun onResume() {
        Timber.e("onResume")
        super.onResume()

        if (shouldReevaluateRights) {
            playerViewModel.onRetryButtonClicked()
            shouldReevaluateRights = false
        }

        /* restore streams */
        if (streamManager.startSavedStreamContentOnEnterForeground) {
            val savedStreamContentForResume = streamManager.savedStreamContentForResume
            if (savedStreamContentForResume != null) {
                Timber.e("streamManager.streamContentSubject.onNext( savedStreamContentForResume )")
                Timber.e("savedStreamContentForResume = " + streamManager.savedStreamContentForResume)
                streamManager.streamContentSubject.onNext(savedStreamContentForResume)
                streamManager.savedStreamContentForResume = null
                streamManager.startSavedStreamContentOnEnterForeground = false
                playerViewModel.onRetryButtonClicked(true)
            }
        }

        // Resets the PiP flags so a later leave starts from the default state.
        navToMain = false
        shouldSuspendPlayback = true
        hideSystemBars()
    }

    override fun onStart() {
        super.onStart()

        Timber.e("onStart")

        messageBoxDisposable?.dispose()
        // Subscribed on each start and disposed in onStop, so dialogs appear only while the
        // activity is started; disposing first prevents a double subscription. Messages arriving
        // in PiP are dropped, not queued.
        messageBoxDisposable = uiManager.messageBoxSubject.subscribe { messageBoxModel: MessageBoxModel? ->
            // ignore message dialog if in PIP mode
            if (isInPipMode) return@subscribe

            if (messageBoxModel != null) {
                if (messageBoxModel.useAlertDialog) {
                    val builder = AlertDialog.Builder(this)
                    builder
                            .setTitle(messageBoxModel.title)
                            .setMessage(messageBoxModel.message)

                    // AlertDialog keeps one button per slot, so a later button in the same slot
                    // replaces an earlier one. Each listener runs the action and dismisses only
                    // when closeAfterExecution is set.
                    for (actionData in messageBoxModel.buttons) {
                        val onClickListener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                            actionData.action?.invoke()
                            if (actionData.closeAfterExecution) {
                                dialog.dismiss()
                            }
                        }

                        when (actionData.buttonCharacteristic) {
                            MessageBoxModel.ActionData.Companion.ButtonCharacteristic.NEGATIV ->
                                builder.setPositiveButton(actionData.text, onClickListener)
                            MessageBoxModel.ActionData.Companion.ButtonCharacteristic.POSITIV ->
                                builder.setNegativeButton(actionData.text, onClickListener)
                            MessageBoxModel.ActionData.Companion.ButtonCharacteristic.NEUTRAL ->
                                builder.setNeutralButton(actionData.text, onClickListener)
                            else -> {}
                        }
                    }

                    builder.create().show()
                } else {
                    // The non-alert path keeps every button in a ContextActionMenu; a VERTICAL
                    // orientation becomes a true layout flag.
                    val actionData = messageBoxModel.buttons.map {
                        return@map ContextMenuActionButton(it.action, it.text, it.closeAfterExecution)
                    }

                    val contextActionMenu = ContextActionMenu()
                    contextActionMenu.show(this,
                            messageBoxModel.title,
                            messageBoxModel.message,
                            actionData,
                            messageBoxModel.orientation == MessageBoxModel.Companion.Orientation.VERTICAL,
                            messageBoxModel.checkBoxOption,
                            messageBoxModel.abortAction
                    )
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        Timber.e("onPause")
    }

    /**
     * Saves download progress and drops the message and PIN subscriptions. The radio check reads
     * the current stream before saveStreamForLater is called.
     */
    override fun onStop() {
        super.onStop()

        Timber.e("onStop")

        playerViewModel.trySaveProgressForDownload()

        messageBoxDisposable?.dispose()
        pinDialogDisposable?.dispose()

        val currentStream = streamManager.streamContentSubject.value
        val radioStream = currentStream is StreamingContentTypeRadio
        streamManager.saveStreamForLater(null)

        // Playback stops only when not in remote mode and not playing radio, so radio keeps
        // playing in the background. A null remote mode counts as not remote here, unlike in
        // shouldEnterPIPMode.
        if (!(playerViewModel.isInRemoteMode.value == true) && !radioStream) {
            Timber.e("onStop, 2")
            playerViewModel.stopPlayer(true, radioStream)
        }

        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        playerSetupDelegateDisposable?.dispose()

        // A stop while a non-linear ad is set closes the player.
        if (playerViewModel.ad.value is NonLinearAd){
            Timber.e("onStop, 4")
            finish()
        }
    }

    /**
     * Deletes any stream saved for later and releases the player before the subscriptions are
     * dropped.
     */
    override fun onDestroy() {
        super.onDestroy()

        streamManager.deleteStreamForLater()
        playerViewModel.releasePlayer()

        lifecycleListenerDisposable?.dispose()
        // The UI command and tunneling subscriptions are made in onCreate, so they last until here.
        compositeDisposable.clear()

        Timber.e("onDestroy")
    }

    /**
     * Runs when the user leaves by their own action, such as pressing Home; unlike back press it
     * enters PiP without setting navToMain.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        Timber.e("onUserLeaveHint, shouldEnterPIPMode = " + shouldEnterPIPMode())
        if (shouldEnterPIPMode()) {
            shouldSuspendPlayback = false
            enterPIPMode()
        }
    }

    /**
     * Remote mode must be exactly false, so a null value blocks PiP. Example: a supported device
     * with no remote-mode value yet and a video stream returns false.
     */
    private fun shouldEnterPIPMode(): Boolean {
        return isPipSupported && playerViewModel.isInRemoteMode.value == false && streamManager.streamContentSubject.value !is StreamingContentTypeRadio
    }

    private fun enterPIPMode() {
        Timber.e("enterPIPMode()")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val paramsBuilder = PictureInPictureParams.Builder()
            paramsBuilder.setSourceRectHint(videoViewBounds)
            // The ratio is fixed at 16:9 whatever the video is. The source rect is the last
            // recorded layout, or an empty Rect if layout never ran.
            paramsBuilder.setAspectRatio(Rational(16, 9))
            enterPictureInPictureMode(paramsBuilder.build())
        }
    }

    /**
     * Entering PiP hides the widgets, marks the player minimized and brings MainActivity forward
     * if a back press asked for it; leaving reverses the two posted values.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        Timber.e("onPictureInPictureModeChanged, isInPictureInPictureMode = $isInPictureInPictureMode")
        if (isInPictureInPictureMode) {
            shouldSuspendPlayback = true
            Timber.e("playerViewModel.widgetVisibility.postValue(View.INVISIBLE)")
            playerViewModel.widgetVisibility.postValue(View.INVISIBLE)
            playerViewModel.isPlayerMinimized.postValue(true)
            if (navToMain) {
                navToMainActivityTask()
                navToMain = false
            }
        } else {
            // Leaving PiP mode
            Timber.e("playerViewModel.widgetVisibility.postValue(View.VISIBLE)")
            playerViewModel.isPlayerMinimized.postValue(false)
            playerViewModel.widgetVisibility.postValue(View.VISIBLE)
        }
    }

    /**
     * Only true sets the resume flag. False and null leave it alone, so it stays set until
     * onResume finds saved content to replay.
     */
    private val consumer: Consumer<Boolean> = Consumer { isGoingToBackground: Boolean? ->
        if (isGoingToBackground != null) {
            Timber.e("isGoingToBackground = $isGoingToBackground")

            if (isGoingToBackground) {
                streamManager.startSavedStreamContentOnEnterForeground = true
            }
        }
    }
}

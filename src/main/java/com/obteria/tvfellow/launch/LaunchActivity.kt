/*
 * Serves as the launch screen: it picks a light or dark theme from the window background, blocks
 * rooted devices, then either sends the user to ConnectActivity to log in or asks LaunchViewModel
 * to load launch data. Results arrive through the launchObjectMobile LiveData, whose observer
 * passes data to onSuccess and throwables to onError. onSuccess stores contract, parameters,
 * rights and colors in PrefManager and starts MainActivity with a menu built from the rights.
 * onError either falls back to cached rights or shows an error dialog whose buttons are handled in
 * onClick. The observer is removed on pause while that dialog shows, and onResume re-registers it
 * and relaunches.
 */
package com.obteria.tvfellow.launch

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.infrastructure.UtilService
import com.obteria.com.vanek_core.model.DeviceInfo
import com.obteria.com.vanek_core.model.ProviderColors
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.ServiceError
import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.Util
import com.obteria.com.vanek_core.viewmodel.all.LaunchViewModel
import com.obteria.com.vanek_core.viewmodel.all.MobileLaunchObject
import com.obteria.com.vanek_core.viewmodel.all.ParentalControlManager
import com.obteria.tvfellow.ColorManager
import com.obteria.tvfellow.ConnectActivity
import com.obteria.tvfellow.MainActivity
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.LaunchActivityBinding
import com.obteria.tvfellow.dialog.ColoredAlertDialog
import com.obteria.tvfellow.settings.PasswordChangeFragment
import com.obteria.tvfellow.ui_extension.ErrorDialog
import com.obteria.tvfellow.utils.NavMenuItem
import com.scottyab.rootbeer.RootBeer
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import java.net.UnknownHostException
import javax.inject.Inject
import org.joda.time.DateTime
import retrofit2.HttpException
import timber.log.Timber

/**
 * Implements DialogInterface.OnClickListener so that this one activity handles all three buttons
 * of the error dialog built in onError.
 */
class LaunchActivity :
    AppCompatActivity(),
    DialogInterface.OnClickListener {
    private lateinit var binding: LaunchActivityBinding
    /**
     * Holds the last dialog created in onError so that onPause and onDestroy can dismiss it; it
     * stays null until the first error.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Delay in milliseconds before each splash animation starts; ANIM_ITEM_DURATION is the logo
     * animation's length in milliseconds.
     */
    private val STARTUP_DELAY = 300
    private val ANIM_ITEM_DURATION = 1000
    private var animationStarted = false

    /**
     * Filled by MobileApplication.graph.inject in onCreate, so none of the injected fields may be
     * read before that call.
     */
    @Inject
    lateinit var launchViewModel: LaunchViewModel

    @Inject
    lateinit var mInterceptor: CustomInterceptor

    @Inject
    lateinit var parentalControlManager: ParentalControlManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // calculateLuminance returns a value from 0 to 1, so a white background (1.0) picks the
        // light theme and black (0.0) picks the dark one. setTheme runs before setContentView so
        // that the inflated views use the chosen theme.
        if (ColorUtils.calculateLuminance(ColorManager.windowBackground()) > 0.5) {
            setTheme(R.style.AppThemeNormalLight)
        } else {
            setTheme(R.style.AppThemeNormalDark)
        }

        binding = DataBindingUtil.setContentView(this, R.layout.launch_activity)
        // Injection must happen before the observer below, because that observer reads
        // launchViewModel.
        MobileApplication
            .graph
            .inject(this)

        ColorManager.init(this)

        // A Resource may carry data, a throwable, or neither; a loading value with neither
        // triggers nothing, and a value with both would run both handlers.
        launchViewModel.launchObjectMobile.observe(this, Observer { response ->
            response?.data?.let { onSuccess(it) }
            response?.throwable?.let {
                onError(it, response.serviceError)
            }
        })

        // Installs a process-wide RxJava error handler that only logs errors. An
        // UndeliverableException is unwrapped to its cause, so the message shows the underlying
        // error.
        RxJavaPlugins.setErrorHandler { e ->
            e.let {
                val throwable = if (e is UndeliverableException) {
                    e.cause!!
                } else {
                    e
                }

                it?.let {
                    // Here it is the original error, so the logged stack trace is that of the
                    // wrapper while the message text comes from the unwrapped cause.
                    Log.e(TAG, "RxJavaPlugin:Global Error Handler: = ${throwable?.localizedMessage}\n${throwable?.message}", it)
                } ?: run {
                    Log.e(TAG, "RxJavaPlugin:Global Error Handler: = ${throwable?.localizedMessage}\n${throwable?.message}")
                }
            }
        }

        binding.progressbar.indeterminateDrawable.setColorFilter(ColorManager.accent(), PorterDuff.Mode.SRC_IN)
        binding.viewmodel = launchViewModel
        binding.lifecycleOwner = this
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        binding.versionTextView.text = "${packageInfo.versionName} #${packageInfo.versionCode}"
        binding.root.setBackgroundColor(ColorManager.windowBackground(true))
        // The translucent-status flag is cleared so that the status bar color set on the next line
        // can take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ColorManager.windowBackground()
        window.navigationBarColor = ColorManager.windowBackground()

        var rootDetector: RootBeer = RootBeer(this)
        // On a rooted device, a non-cancelable dialog is shown whose only button finishes the
        // activity; neither login nor launch starts on this branch.
        if (rootDetector.isRooted) {
            // device is rooted
            val builder = android.app.AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setTitle("Error")
            builder.setMessage("For security reasons, the app cannot be operated on rooted devices.")
            builder.setNeutralButton("Ok") { dialog, _ ->
                // exit
                dialog.dismiss()
                finish()
            }
            builder.show()
        } else {
            var prefManager = PrefManager.getInstance(this)
            // With no stored direct-login user, login comes first, and its result returns to
            // onActivityResult under LOGIN_REQUEST.
            if (prefManager.getUserForDirectLogin() == null) {
                startLogin()
            } else {
                launchApplication()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // An observer is missing only after onPause dropped it behind a showing error dialog, or
        // after finishLaunchActivity. The value is reset to loading first, because LiveData hands
        // its latest value to a new observer and would otherwise replay the old error.
        if (!launchViewModel.launchObjectMobile.hasObservers()) {
            launchViewModel.launchObjectMobile.value = Resource.loading()
            launchViewModel.launchObjectMobile.observe(this, Observer { response ->
                response?.data?.let { onSuccess(it) }
                response?.throwable?.let {
                    onError(it, response.serviceError)
                }
            })
            launchApplication()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs the splash animation on the first window focus, so it starts once the layout is
        // visible.
        if (hasFocus && !animationStarted) {
            animate()
            super.onWindowFocusChanged(hasFocus)
        }
    }

    /**
     * The logo shrinks to zero size and fades out over 1000 ms after a 300 ms delay. Title and
     * progress bar scale to full size over 500 ms after the same delay.
     */
    private fun animate() {
        ViewCompat
            .animate(binding.imgLogo)
            .alpha(0f)
            .scaleY(0f)
            .scaleX(0f)
            .setStartDelay(STARTUP_DELAY.toLong())
            .setDuration(ANIM_ITEM_DURATION.toLong())
            .setInterpolator(DecelerateInterpolator(1.2f))
            .start()

        ViewCompat
            .animate(binding.launchTitleText)
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(STARTUP_DELAY.toLong())
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .start()

        ViewCompat
            .animate(binding.progressbar)
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(STARTUP_DELAY.toLong())
            .setDuration(500)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After login, launch proceeds only if a direct-login user now exists. Otherwise a
        // canceled result from any request closes the launcher, and other results leave the screen
        // as it is.
        if (requestCode == LOGIN_REQUEST && PrefManager.getInstance(this).getUserForDirectLogin() != null) {
            launchApplication()
        } else if (resultCode == RESULT_CANCELED) {
            finish()
        }

    }

    private fun startLogin() {
        val loginIntent = Intent(this, ConnectActivity::class.java)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivityForResult(loginIntent, LOGIN_REQUEST)
    }

    /**
     * Persists the colors, then reinitialises ColorManager so that later screens read the new
     * values.
     */
    private fun providerColorsReceived(providerColors: ProviderColors) {
        //Save the retrieved provider colors in the PrefManager
        PrefManager
            .getInstance(this)
            .setProviderColors(providerColors)
        ColorManager.init(this, true)
    }

    /**
     * With data, everything is stored and the launch completes. With null, which is the offline
     * fallback from onError, the full-load date is cleared and the cached rights are used. If both
     * are missing, nothing happens and the splash stays.
     */
    private fun onSuccess(data: MobileLaunchObject?) {
        Log.e(TAG, "onSuccess")
        val prefManager = PrefManager.getInstance(this)
        if (data != null) {
            // A full data load clears any download-only flag that an earlier onError set.
            prefManager.setDownloadOnly(false)
            prefManager.setFullDataLoadDate(DateTime.now())
            prefManager.setContractInfos(data.contractInfos)
            prefManager.setProviderParams(data.params)
            prefManager.setRights(data.rights)
            data.params.chromecastAppId?.let {
                PrefManager
                    .getInstance(this)
                    .setChromecastAppId(it)
            }
            // Colors are saved only when the list is non-empty, so colors stored earlier are kept
            // otherwise.
            if (!data.providerColors.isEmpty())
                providerColorsReceived(data.providerColors)
            // Parental control settings are loaded before MainActivity starts.
            parentalControlManager.loadParentalControlSettings()
            finishLaunchActivity(data.rights)
        } else if (prefManager.getRights() != null) {
            prefManager.setFullDataLoadDate(null)
            finishLaunchActivity(prefManager.getRights()!!)
        }
    }

    /**
     * Reset to false at the start of each onError call and recomputed there from the cached
     * rights.
     */
    var goToDownloadsCondition = true

    /**
     * Example: cached rights with downloadOnly false, est true and myContent true give downloads
     * false and goToDownloadsCondition true. An UnknownHostException then launches offline through
     * onSuccess(null), while an HttpException shows the dialog. An HttpException falls back only
     * when downloadOnly is true.
     */
    private fun onError(throwable: Throwable, serviceError: ServiceError?) {
        Log.e(TAG, throwable.localizedMessage ?: "Unknown error")
        goToDownloadsCondition = false
        var downloads = false
        val prefManager = PrefManager.getInstance(this)
        if (prefManager.getRights() != null) {
            // takeIf yields true or null. The also block stores that value as the download-only
            // flag, with null stored as false, and the elvis operator turns null into false.
            downloads = true.takeIf {
                prefManager.getRights()?.vodRights?.downloadOnly == true
            }.also {
                prefManager.setDownloadOnly(it ?: false)
            } ?: false
            goToDownloadsCondition = downloads || (
                prefManager.getRights()?.vodRights?.est == true &&
                    prefManager.getRights()?.myContent == true
                )
        }
        Timber.e("throwable = $throwable, goToDownloadsCondition = $goToDownloadsCondition, is HttpException = ${throwable is HttpException}")
        if (throwable is HttpException && goToDownloadsCondition && downloads ||
            throwable is UnknownHostException && goToDownloadsCondition
        ) {
            onSuccess(null)
        } else {
            // All three buttons report to this activity's onClick.
            ErrorDialog(this, serviceError, throwable).get()
                .apply {
                    setCancelable(false)
                    errorDialog = setPositiveButton(this@LaunchActivity.getLabel(Label.txt_try_again), this@LaunchActivity)
                        .setNeutralButton(this@LaunchActivity.getLabel(Label.txt_login_button_delete_connection), this@LaunchActivity)
                        .setNegativeButton(this@LaunchActivity.getLabel(Label.txt_menu_exit), this@LaunchActivity)
                        .create()
                }
            // Showing is skipped once the activity is finishing, since its window is going away.
            if (!this@LaunchActivity.isFinishing) {
                errorDialog?.show()
            }
        }
    }

    /**
     * Positive retries the launch, neutral logs out through the view model and Util.userLogout,
     * and negative closes the activity.
     */
    override fun onClick(dialog: DialogInterface?, dialogButton: Int) {
        when (dialogButton) {
            DialogInterface.BUTTON_POSITIVE -> {
                dialog?.dismiss()
                launchApplication()
            }
            DialogInterface.BUTTON_NEUTRAL -> {
                dialog?.dismiss()
                // Replaces the held error with a loading state so that a later observer does not
                // receive it again.
                launchViewModel.launchObjectMobile.postValue(Resource.loading())
                launchViewModel.logout()
                Util.userLogout(this, LaunchActivity::class.java)
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                dialog?.dismiss()
                finish()
            }
        }
    }

    /**
     * Acts only while an error dialog is showing. It dismisses the dialog and drops the observer,
     * so the next onResume sees no observers and retries the launch on its own.
     */
    override fun onPause() {
        super.onPause()
        errorDialog?.let {
            if (it.isShowing) {
                errorDialog?.dismiss()
                launchViewModel.launchObjectMobile.removeObservers(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared LiveData to loading, so that a later observer does not receive this
        // run's result.
        launchViewModel.launchObjectMobile.postValue(Resource.loading())
        errorDialog?.let {
            if (it != null) {
                it.dismiss()
            }
        }
    }

    private fun finishLaunchActivity(rights: Rights) {
        val menuStructure = setMenuStructure(rights)
        // Start main activity

        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        mainIntent.putExtra("MENU_STRUCTURE", menuStructure)
        // The observer is removed before MainActivity starts, so that no further launch results
        // reach this activity.
        launchViewModel.launchObjectMobile.removeObservers(this)
        startActivity(mainIntent)
        finishAndRemoveTask()
    }

    private fun launchApplication() {
        val manufacturerName = Build.MANUFACTURER
        val versionSDK = Build.VERSION.SDK_INT.toString()
        val deviceName = Build.MODEL
        // Without a touchscreen feature, the device is reported as "Android TV".
        val deviceType = if (packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) {
            "Android"
        } else {
            "Android TV"
        }
        val info = DeviceInfo(manufacturerName, "com.obteria.mytv", versionSDK, "6.2.0", deviceName, deviceType)
        // Preloads provider parameters with the device info, ahead of the version check and launch
        // below.
        launchViewModel.preloadProviderParams(info)

        val appVersion = "6.2.0"
        val appHeaderId = "de.giganetz.mytv"

        // Called with the version-check result, this hides the progress bar. UpdateRequired offers
        // only the store or exit. UpdateSuggested offers the store or skip, and skip shows the
        // progress bar again and continues through finallyLaunchApplication.
        val onShowUpdateInformation: (UtilService.ECheckVersionStatus) -> Unit = { checkVersion ->
            val builder = ColoredAlertDialog(this)
                .setCancelable(false)
            binding.progressbar.visibility = View.INVISIBLE
            when (checkVersion) {
                UtilService.ECheckVersionStatus.UpdateRequired -> {
                    builder.setTitle(Localization.get(Label.txt_update_required_caption))
                    builder.setMessage(Localization.get(Label.txt_update_required_description))
                    builder.setNegativeButton(Localization.get(Label.txt_update_app_button)) { dialog, which ->
                        linkToStore()
                    }
                    builder.setPositiveButton(Localization.get(Label.txt_exit_app_button)) { dialog, _ ->
                        finish()
                    }
                }

                UtilService.ECheckVersionStatus.UpdateSuggested -> {
                    builder.setTitle(Localization.get(Label.txt_update_recommended_caption))
                    builder.setMessage(Localization.get(Label.txt_update_recommended_description))
                    builder.setNegativeButton(Localization.get(Label.txt_update_app_button)) { dialog, which ->
                        linkToStore()
                    }
                    builder.setPositiveButton(Localization.get(Label.txt_skip)) { dialog, which ->
                        binding.progressbar.visibility = View.VISIBLE
                        launchViewModel.finallyLaunchApplication(info, appHeaderId)
                    }
                }

                else -> {}
            }
            builder.show()
        }

        // Also used as the password fragment's onClose, so the launch resumes once the password
        // change closes.
        val onLaunch: () -> Unit = { launchViewModel.launchApplication(appVersion, info, appHeaderId, onShowUpdateInformation) }
        // When values are missing, the regex and allowed characters become empty strings and the
        // minimum length becomes 8.
        val onPasswordChangeRequired: (UtilService.PasswordChangeRequiredProxy) -> Unit = { pwdData: UtilService.PasswordChangeRequiredProxy ->
            with(
                PasswordChangeFragment.newInstance(
                    pwdData.passwordRegex ?: "",
                    pwdData.minPasswordLength ?: 8,
                    pwdData.passwordAllowedCharacters ?: "",
                    false
                )
            ) {
                onClose = {
                    onLaunch()
                }
                // Adds the fragment into passwordChangeContainerLaunch, on top of the splash
                // layout.
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.passwordChangeContainerLaunch, this)
                    .show(this)
                    .commit()
            }
        }
        // Both callbacks go to passwordChangeRequired, which decides whether to ask for a new
        // password or launch directly.
        launchViewModel.passwordChangeRequired(onPasswordChangeRequired, onLaunch)
    }

    /**
     * Channels always come first. The other entries follow in a fixed order, each only when its
     * right is exactly true, so null counts as absent. Example: tvGuide true, pvr null,
     * vodRights.enabled true and radio false give EPG, MATRIX, VOD.
     */
    private fun setMenuStructure(rights: Rights): ArrayList<NavMenuItem> {
        val menuItems = ArrayList<NavMenuItem>()
        menuItems.add(
            NavMenuItem(
                NavMenuItem.NavMenuType.EPG,
                this.getLabel(Label.txt_menu_channels),
                R.drawable.tv
            )
        )
        if (rights.tvGuide == true)
            menuItems.add(
                NavMenuItem(
                    NavMenuItem.NavMenuType.MATRIX,
                    this.getLabel(Label.txt_menu_tv_guide),
                    R.drawable.list
                )
            )
        if (rights.pvr == true)
            menuItems.add(
                NavMenuItem(
                    NavMenuItem.NavMenuType.PVR,
                    this.getLabel(
                        Label.txt_menu_recorder
                    ),
                    R.drawable.video
                )
            )
        if (rights.vodRights?.enabled == true)
            menuItems.add(
                NavMenuItem(
                    NavMenuItem.NavMenuType.VOD,
                    this.getLabel(Label.txt_menu_vod),
                    R.drawable.film
                )
            )
        if (rights.radio == true)
            menuItems.add(
                NavMenuItem(
                    NavMenuItem.NavMenuType.RADIO,
                    this.getLabel(Label.txt_menu_radio),
                    R.drawable.radio
                )
            )
        return menuItems
    }

    /**
     * Opens this app's own package page, with the intent restricted to the store app package so
     * that no browser handles it.
     */
    private fun linkToStore() {
        val packageName = application.applicationContext.packageName
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
        intent.setPackage("com.android.vending")
        startActivity(intent)
    }

    companion object {
        /**
         * Because javaClass is evaluated inside the companion object, TAG is the companion's class
         * name, which ends in $Companion.
         */
        val TAG: String = javaClass.name
        // Login request code
        const val LOGIN_REQUEST = 1001
    }
}

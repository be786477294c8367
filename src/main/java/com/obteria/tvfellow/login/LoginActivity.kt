/*
 * Scanning is gated by the camera permission in onResume and stopped in onPause. The scanner hands
 * each decoded code to handleResult, which passes a non-empty token to login, one login at a time.
 * login builds the request from the token and device data, sets the domain and subscribes on the
 * IO scheduler. Success stores the credentials and goes on to onLoggedIn; failure resets the flag
 * and resumes scanning. The isLoggingIn flag is the state shared between the scan callback and the
 * login result, and compositeDisposable ties a pending request to the activity's life.
 */
package com.obteria.tvfellow.login

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.google.zxing.Result
import com.jaredrummler.android.device.DeviceName
import com.obteria.com.vanek_core.dependency_injection.CustomInterceptor
import com.obteria.com.vanek_core.model.ObteriaToken
import com.obteria.com.vanek_core.model.login.UserCredentials
import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel
import com.obteria.com.vanek_core.utils.PrefManager
import com.obteria.com.vanek_core.utils.VanekCore
import com.obteria.com.vanek_core.viewmodel.mobile.AuthorizationManager
import com.obteria.tvfellow.MobileApplication
import com.obteria.tvfellow.R
import com.obteria.tvfellow.databinding.LoginActivityZxingBinding
import com.obteria.tvfellow.launch.LaunchActivity
import com.obteria.tvfellow.utils.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import me.dm7.barcodescanner.zxing.ZXingScannerView
import timber.log.Timber

/**
 * Login by QR code: the camera scans a login token (shown by a device that is already logged in)
 * and redeems it with POST v2/auth/token on the build's domain. After a successful login the
 * credentials are saved like a login with contract id and PIN; started from the connect screen
 * ("coming_from_login_acitivity"), the activity then returns RESULT_OK, otherwise it opens the
 * launch screen itself. A failed login shows the error and scans again.
 */
class LoginActivity : BaseActivity(), ZXingScannerView.ResultHandler {

    /**
     * Filled by the graph inject call in onCreate; login reads it, so login must not run before
     * that.
     */
    @Inject
    lateinit var authorizationManager: AuthorizationManager

    /**
     * Also filled in onCreate; login hands it the domain with its scheme, while
     * AuthorizationManager gets it without.
     */
    @Inject
    lateinit var customInterceptor: CustomInterceptor

    private lateinit var binding: LoginActivityZxingBinding
    private var scannerView: ZXingScannerView? = null
    private val compositeDisposable = CompositeDisposable()
    /**
     * True from the start of a login until it fails; while set, further scanned codes are ignored.
     * Success never clears it, since the activity finishes then.
     */
    private var isLoggingIn = false
    /**
     * Lets onResume ask for the camera at most once per activity instance, so after a denial the
     * dialog does not come back each time the activity resumes.
     */
    private var cameraPermissionRequested = false

    /**
     * Registered as a property initializer, that is before the activity is created, as the
     * Activity Result API requires. A grant starts the scanner; a denial leaves the camera off and
     * shows the reading error as the hint.
     */
    private val requestCamera =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                startScanner()
            } else {
                binding.hintText.text = getLabel(Label.txt_login_qr_reading_error)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first, so the lateinit fields are set before any later step reads them.
        MobileApplication.graph.inject(this)
        binding = DataBindingUtil.setContentView(this, R.layout.login_activity_zxing)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getLabel(Label.txt_login_scan_qr_caption)
        binding.hintText.text = getLabel(Label.txt_login_scan_qr_description)

        // The scanner view is created once and lives in contentFrame; the camera itself is opened
        // only by startScanner.
        scannerView = ZXingScannerView(this)
        binding.contentFrame.addView(scannerView)
    }

    override fun onResume() {
        super.onResume()
        // With the permission already held, scanning starts at once. Otherwise the request runs
        // once; after a denial the screen stays without a camera until the activity is created
        // anew.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startScanner()
        } else if (!cameraPermissionRequested) {
            cameraPermissionRequested = true
            requestCamera.launch(Manifest.permission.CAMERA)
        }
    }

    override fun onPause() {
        // The camera is released whenever the activity leaves the foreground; onResume opens it
        // again.
        scannerView?.stopCamera()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a login still in flight, so its callbacks no longer touch the views or start
        // another screen.
        compositeDisposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow leaves with RESULT_CANCELED, so a caller waiting for a result sees that
            // no login happened.
            setResult(RESULT_CANCELED)
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startScanner() {
        // The handler is set before startCamera, so the first decoded code reaches handleResult.
        scannerView?.setResultHandler(this)
        scannerView?.startCamera()
    }

    /** Called by the scanner with the text of a QR code: the login token. */
    override fun handleResult(rawResult: Result?) {
        // Whitespace around the code is dropped, so a blank code counts as empty.
        val token = rawResult?.text?.trim()
        // Empty codes show the reading error; codes that arrive while a login runs are dropped
        // silently. In both cases the preview is resumed so the scanner can deliver the next code.
        if (token.isNullOrEmpty() || isLoggingIn) {
            if (token.isNullOrEmpty()) {
                binding.hintText.text = getLabel(Label.txt_login_qr_reading_error)
            }
            scannerView?.resumeCameraPreview(this)
            return
        }
        login(token)
    }

    private fun login(token: String) {
        // Set before the request starts, so a second scan during it is ignored by handleResult.
        isLoggingIn = true
        binding.loginProgressbar.visibility = View.VISIBLE
        val prefManager = PrefManager.getInstance(this)
        // The device id saved by an earlier login goes along with the token; saveDeviceId below
        // updates it.
        val obteriaToken = ObteriaToken(
            token = token,
            vendor = Build.MANUFACTURER,
            device = DeviceName.getDeviceName(),
            savedDeviceId = prefManager.getSavedDeviceId()
        )
        // AuthorizationManager takes the domain without scheme and points the interceptor at
        // "https://" + domain; the build's domain keeps its own scheme, and the launch reads it
        // from the domain setting, as after a login on the connect screen.
        val domain = VanekCore.default?.buildFlavor?.domain ?: ""
        // The full domain, scheme included, is stored for the launch screen.
        prefManager.setDomain(domain)
        val loginByToken = authorizationManager.login(obteriaToken, domain.removePrefix("https://").removePrefix("http://"))
        customInterceptor.setInterceptor(domain)
        loginByToken
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(1)
            .subscribe({ userCredentials: UserCredentials ->
                prefManager.setUserCredentialForDirectLogin(userCredentials)
                // Stores the device id from the credentials, which the next token login sends as
                // savedDeviceId.
                prefManager.saveDeviceId(userCredentials)
                // take(1) above lets only the first emitted credentials through, so this runs at
                // most once per login.
                onLoggedIn()
            }, { throwable ->
                Timber.e(throwable)
                // Clearing the flag lets the next scanned code start a new login.
                isLoggingIn = false
                binding.loginProgressbar.visibility = View.GONE
                binding.hintText.text = getLabel(Label.txt_login_qr_processing_error)
                // Scanning goes on below the error text, so the user can show another code.
                scannerView?.resumeCameraPreview(this)
            })
            .addTo(compositeDisposable)
    }

    private fun onLoggedIn() {
        binding.loginProgressbar.visibility = View.GONE
        // The connect screen sets this when it starts the activity for a result; that screen then
        // carries on by itself.
        if (intent.getBooleanExtra("coming_from_login_acitivity", false)) {
            setResult(RESULT_OK)
        } else {
            val launchIntent = Intent(this, LaunchActivity::class.java)
            // NEW_TASK together with CLEAR_TASK drops the current task, so going back from the
            // launch screen does not return here.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(launchIntent)
        }
        // Finishes in both branches, after the result is set or the launch screen is started.
        finish()
    }

    /**
     * Connectivity changes are only logged; a login in flight is left to its own error path.
     */
    override fun onInternetConnection() {
        Timber.e("onInternetConnection")
    }

    override fun onInternetConnectionLost() {
        Timber.e("onInternetConnectionLost")
    }
}

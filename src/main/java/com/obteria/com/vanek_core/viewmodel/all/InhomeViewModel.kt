/*
 * Drives a wizard for the in-home setup. It fetches in-home info from InhomeRepository, starts the
 * repository's initialization, and steps the user through location permission, the location
 * providers and Wi-Fi. Each step is published as an InhomeWizardView value in a LiveData for the
 * UI to render. Activity callbacks come back in through onRequestPermissionsResult,
 * showAppSettings and showLocationSettings. The path usually ends in checkIfWifiIsEnabled, which
 * either shows the WLAN info step or hides the wizard after a short delay. Timers and the
 * repository subscription share one CompositeDisposable, which onCleared clears while also
 * resetting the repository's initialized flag.
 */
package com.obteria.com.vanek_core.viewmodel.all

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.obteria.com.vanek_core.model.inhome.InhomeRepository
import com.obteria.com.vanek_core.utils.Util

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class InhomeViewModel @Inject constructor(val app: Application,
                                          internal val inhomeRepository: InhomeRepository) : AndroidViewModel(app) {

    /**
     * Set only when the system permission dialog is shown without a rationale. A denial then leads
     * to the app settings step instead of straight to the Wi-Fi check. It is reset after every
     * result for this request code.
     */
    private var showInfoIfFailed = false

    /**
     * Starts as null. Values are posted, so they reach observers later on the main thread, and
     * quick successive posts may collapse into the last one.
     */
    val inhomeWizardView = MutableLiveData<InhomeWizardView>(null)
    enum class InhomeAction { INHOME_ACTION_CONFIRM, INHOME_ACTION_ASK_LATER, INHOME_ACTION_TRY_AGAIN}
    enum class InhomeWizardView { INHOME_WIZARD_NONE, INHOME_WIZARD_EMPTY, INHOME_WIZARD_REQUEST_LOCATION_PERMISSION, INHOME_WIZARD_SHOW_APP_SETTINGS, INHOME_WIZARD_SHOW_LOCATION_SETTINGS, INHOME_WIZARD_SHOW_WLAN_INFO }

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private val fineLocationRequestCode = 666
    private val compositeDisposable = CompositeDisposable()

    /**
     * Runs at most once while the repository flag stays true. The flag is set before fetching, so
     * a repeated call during the fetch also returns early. Null info posts NONE and skips
     * initialization.
     */
    fun initializeInhome(activity: Activity) {
        if (inhomeRepository.inhomeInitialized)
            return
        inhomeRepository.inhomeInitialized = true
        inhomeRepository.getInhomeInfos(activity, null) { inhomeInfoProxy ->
            if (inhomeInfoProxy != null) {
                // If permission is already granted, the flow goes straight to the location
                // provider check. Otherwise, on M and above, it either asks the UI to explain the
                // rationale or requests the permission directly. Below M it falls back to the app
                // settings step.
                if (ContextCompat.checkSelfPermission(activity,
                                android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {
                    checkIfGpsIsEnabled(activity)
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (activity.shouldShowRequestPermissionRationale(
                                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                            inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_REQUEST_LOCATION_PERMISSION)
                        } else {
                            showInfoIfFailed = true
                            // EMPTY clears the visible step while the system permission dialog is
                            // on screen.
                            inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_EMPTY)
                            activity.requestPermissions(
                                    arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                                    fineLocationRequestCode)
                        }
                    } else {
                        showWizardForAppSettings(activity)
                    }
                }

                // Initialization is subscribed whatever the permission outcome above; its result
                // is only logged and does not change the wizard state.
                inhomeRepository.initializeInhome(inhomeInfoProxy)
                        .subscribe({
                            Timber.e("INHOME => initializeInhome success")
                        },{
                            Timber.e("INHOME => initializeInhome failed with message = ${it.localizedMessage}")
                        }).addTo(compositeDisposable)
            } else {
                Timber.e("INHOME => initializeInhome inhomeInfos null - no initialization needed")
                inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_NONE)
            }
        }
    }

    /**
     * Does nothing below M, where Activity.requestPermissions is unavailable. showInfoIfFailed is
     * left as it is, so after a denial here the flow moves on to the Wi-Fi check.
     */
    fun requestLocationPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_EMPTY)
            activity.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    fineLocationRequestCode)
        }
    }

    fun showAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
        // The Wi-Fi check runs right after the settings screen is started, not when the user
        // returns from it.
        checkIfWifiIsEnabled(activity)
    }

    fun showLocationSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        activity.startActivity(intent)
        checkIfWifiIsEnabled(activity)
    }

    /**
     * An entry counts as denied only if it is ACCESS_FINE_LOCATION and has a matching grant result
     * equal to PERMISSION_DENIED. Missing grant entries count as granted: permissions [FINE] with
     * grants [] leaves allGranted true and goes to the GPS check. A denial while showInfoIfFailed
     * is set shows the app settings step and skips the Wi-Fi check.
     */
    fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            fineLocationRequestCode -> {
                var allGranted = true
                permissions.forEachIndexed { index, s ->
                    if ((s == Manifest.permission.ACCESS_FINE_LOCATION) &&
                            (grantResults.size > index) && grantResults[index] == PackageManager.PERMISSION_DENIED) {
                        if (showInfoIfFailed)
                            showWizardForAppSettings(activity)
                        allGranted = false
                    }
                }
                if (allGranted)
                    checkIfGpsIsEnabled(activity)
                else if (!showInfoIfFailed)
                    checkIfWifiIsEnabled(activity)
                showInfoIfFailed = false
            }
        }
    }

    /**
     * Skips to the Wi-Fi check when no screen handles location settings. On devices with GPS
     * hardware, the GPS provider must be on. After that, or without GPS hardware, the network
     * provider must also be enabled before moving on to Wi-Fi. If no LocationManager is returned,
     * nothing is posted.
     */
    internal fun checkIfGpsIsEnabled(activity: Activity) {
        val packageManager = activity.packageManager
        val hasGps = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
        if (Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).resolveActivity(packageManager) == null) {
            checkIfWifiIsEnabled(activity)
            return
        }
        (activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.let { locationManager ->
            if (hasGps && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_SHOW_LOCATION_SETTINGS)
            } else {
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_SHOW_LOCATION_SETTINGS)
                } else
                    checkIfWifiIsEnabled(activity)
            }
        }
    }

    /**
     * The WLAN info step applies only to non-TV devices for which Util.hasWifi reports false. It
     * is posted after 350 ms, and a timer error posts the same step. Every other case hides the
     * wizard with the default delay.
     */
    private fun checkIfWifiIsEnabled(activity: Activity) {
        if (!Util.isTV && !Util.hasWifi(activity.applicationContext))
            Single.timer(350, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({
                        inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_SHOW_WLAN_INFO)
                    }, {
                        inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_SHOW_WLAN_INFO)
                    }).addTo(compositeDisposable)
        else
            hideInhomeWizard()
    }

    /**
     * Falls back to the Wi-Fi check when no activity resolves the app details intent, so the UI is
     * not asked to offer a screen that cannot open.
     */
    internal fun showWizardForAppSettings(activity: Activity) {
        val packageManager = activity.packageManager
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        if (intent.resolveActivity(packageManager) == null) {
            checkIfWifiIsEnabled(activity)
            return
        }
        inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_SHOW_APP_SETTINGS)
    }

    /**
     * Posts NONE after the delay from an io thread; both the success and error paths end in NONE.
     * If the view model is cleared first, the timer is disposed and nothing is posted.
     */
    fun hideInhomeWizard(delay: Long = 350) {
        Single.timer(delay, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_NONE)
                },{
                    inhomeWizardView.postValue(InhomeWizardView.INHOME_WIZARD_NONE)
                }).addTo(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Resetting the flag lets a later instance run initializeInhome again.
        inhomeRepository.inhomeInitialized = false
        compositeDisposable.clear()
    }
}

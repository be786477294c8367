/*
 * Sets up process-wide services in a fixed order in onCreate: localization from the device
 * language, Sentry reporting, the download provider, the shared context, the core library with
 * this flavor, login theme colors, and the Dagger graph. The companion's lateinit graph, instance
 * and appContext are set only once onCreate runs, so reading them earlier throws. Injection
 * supplies appLifeCycleObserver, which is then registered on the process lifecycle.
 */
package com.obteria.tvfellow

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.obteria.com.vanek_core.dependency_injection.ApplicationModule
import com.obteria.com.vanek_core.dependency_injection.DaggerWrapper
import com.obteria.com.vanek_core.dependency_injection.NetworkModule
import com.obteria.com.vanek_core.model.LoginThemeColors
import com.obteria.com.vanek_core.model.util.Localization
import com.obteria.com.vanek_core.utils.AppLifeCycleObserver
import com.obteria.com.vanek_core.utils.VanekCore
import com.obteria.tvfellow.dependencyinjection.ApplicationComponent
import com.obteria.tvfellow.dependencyinjection.DaggerApplicationComponent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber
import unnamed.DownloadClassProvider

class MobileApplication : MultiDexApplication() {

    companion object {
        @JvmStatic
        lateinit var graph: ApplicationComponent

        lateinit var instance: MobileApplication

        lateinit var appContext: Context

        /**
         * Reads instance, so calling this before onCreate has assigned it throws
         * UninitializedPropertyAccessException.
         */
        fun hasNetwork(): Boolean{
            return instance.checkIfHasNetwork()
        }
    }
    @Inject
    lateinit var appLifeCycleObserver: AppLifeCycleObserver

    fun checkIfHasNetwork(): Boolean {
        // Returns false when there is no active network, and true only when the active network
        // reports connected.
        val cm = instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
    }

    override fun onCreate() {
        super.onCreate()

        val locale = Locale.getDefault().language
        Localization.setDefaultLocalization(applicationContext, Localization.AppLanguage.from(locale))

        SentryAndroid.init(this) { options ->
            // Report ANRs from earlier sessions
            options.isReportHistoricalAnrs = true
            // Attach stack dump to ANR reports
            options.isAttachAnrThreadDump = true

            // Only FATAL and ERROR events are logged and sent; returning null drops every
            // lower-level event.
            options.beforeSend = SentryOptions.BeforeSendCallback { event, hint ->
                if (event.level == SentryLevel.FATAL || event.level == SentryLevel.ERROR) {
                    Timber.e("Sentry: Event.Throwable = ${event.throwable}")
                    event
                }
                else{
                    null
                }
            }
        }

        DownloadClassProvider.init(this)

        // Must be assigned before MobileBuildFlavor(appContext) below reads it, or that call
        // throws.
        appContext = applicationContext
        instance = this

        VanekCore.initialize(MobileBuildFlavor(appContext))

        // A null default core also makes this comparison unequal, so the shared default login
        // theme is overwritten for every flavor except tvfellow.
        if (VanekCore.default?.buildFlavor?.flavorString != "tvfellow") {
            val loginTheme = LoginThemeColors.defaultLoginThemeColors
            loginTheme.screenBackColor = getString(R.color.window_background).parseToHexColor()
            loginTheme.screenBackgroundOverlay = "0x00000000"
            loginTheme.screenForeColor = getString(R.color.windowBackgroundText).parseToHexColor()
            loginTheme.cellBackground = getString(R.color.colorAccent).parseToHexColor()
            loginTheme.cellForeground = getString(R.color.colorPrimary).parseToHexColor()
            loginTheme.buttonBackColor = getString(R.color.colorAccent).parseToHexColor()
            loginTheme.buttonForeColor = getString(R.color.colorPrimary).parseToHexColor()
            loginTheme.errorBackColor = "0xFFFF0000"
            loginTheme.errorForeColor = "0xFFFFFFFF"
        }

        DaggerWrapper.initDaggerWrapper(this)

        graph =
            DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .networkModule(NetworkModule(this))
                .build()
        // Must run before the observer is registered below, because appLifeCycleObserver is
        // lateinit and only this injection assigns it.
        graph.inject(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifeCycleObserver)

    }
    /**
     * Turns a color string into 0x form: "#FF112233" has each # replaced, giving "0xFF112233",
     * while "FF112233" without # gets the prefix added, giving the same result.
     */
    private fun String.parseToHexColor() : String {
        if(contains("#"))
            return replace("#","0x",true)

        return "0x$this"
    }
}

package com.obteria.tvfellow

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.obteria.com.vanek_core.utils.PrefManager

/**
 * Named in the manifest for CastContext.getSharedInstance: the receiver is the Chromecast app id that
 * the launch stores from the provider parameters, or the default media receiver before that.
 */
class CastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions =
        CastOptions.Builder()
            .setReceiverApplicationId(
                PrefManager.getInstance(context).getChromeCastAppId()
                    ?: CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID
            )
            .build()

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
}

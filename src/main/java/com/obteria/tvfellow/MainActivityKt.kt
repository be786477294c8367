/*
 * Returns true only when Google Play services report SUCCESS and the shared Cast context can be
 * obtained; any exception there prints its stack trace and returns false.
 */
package com.obteria.tvfellow

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

fun Context.isCastApiAvailable(): Boolean {
    val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    try {
        CastContext.getSharedInstance(this)
    }
    catch (e: Exception) {
        e.printStackTrace()
        return false
    }

    return result
}

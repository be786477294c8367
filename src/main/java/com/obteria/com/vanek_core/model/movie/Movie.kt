package com.obteria.com.vanek_core.model.movie

import android.content.Context
import com.obteria.com.vanek_core.utils.PrefManager

/**
 * Building the URL is left to PrefManager, which needs a Context to obtain its instance.
 */
fun ImageProxy.getUrl(requireContext: Context): String {
    return PrefManager.getInstance(requireContext).getImageProxyUrl(this)
}

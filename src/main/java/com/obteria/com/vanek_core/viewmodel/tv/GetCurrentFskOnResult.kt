/*
 * Passes the loaded parental-control fsk to the callback, or 21 when that value comes out null,
 * for example when the resource has no data.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.settings.ParentalControlObject

class GetCurrentFskOnResult(
    private val onResult: (Int) -> Unit
) : (Resource<ParentalControlObject>) -> Unit {

    override fun invoke(resource: Resource<ParentalControlObject>) {
        onResult(resource.data?.fsk ?: 21)
    }
}

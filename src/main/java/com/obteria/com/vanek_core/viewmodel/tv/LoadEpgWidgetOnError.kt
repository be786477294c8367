/*
 * On a details failure, the widget still gets a success holding the shared pair as it stands,
 * without details, and the error is logged afterwards.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import kotlin.Pair
import kotlin.jvm.internal.Ref
import timber.log.Timber

class LoadEpgWidgetOnError(
    private val widgetData: MutableLiveData<Resource<Pair<ProgramEntry.Epg?, ChannelData>>>,
    private val result: Ref.ObjectRef<Pair<ProgramEntry.Epg?, ChannelData>>

) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // result.element must be set before this runs, otherwise the !! throws.
        widgetData.postValue(Resource.success(result.element!!))
        Timber.e(throwable)
    }
}

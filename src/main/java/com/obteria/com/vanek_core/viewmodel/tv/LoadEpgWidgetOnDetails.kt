/*
 * Attaches loaded details to the epg held in the shared reference, then posts the whole pair to
 * the widget LiveData as a success.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import kotlin.Pair
import kotlin.jvm.internal.Ref

class LoadEpgWidgetOnDetails(
    private val result: Ref.ObjectRef<Pair<ProgramEntry.Epg?, ChannelData>>,
    private val widgetData: MutableLiveData<Resource<Pair<ProgramEntry.Epg?, ChannelData>>>
) : (ProgramEntry.Epg.Details) -> Unit {

    override fun invoke(details: ProgramEntry.Epg.Details) {
        result.element?.first?.details = details
        // postValue lets this run off the main thread; result.element must already be set, or the
        // !! throws.
        widgetData.postValue(Resource.success(result.element!!))
    }
}

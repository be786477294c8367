/*
 * Error callback for the EPG widget load: the failure is posted as an error Resource before it is
 * logged.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import timber.log.Timber

internal class MenuViewModelLoadEpgWidgetError(
    private val widgetData: MutableLiveData<Resource<Pair<ProgramEntry.Epg?, ChannelData>>>

) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        // postValue, unlike setValue, may be called off the main thread.
        widgetData.postValue(Resource.error(t))
        Timber.e(t)
    }
}

/*
 * Two-argument result callback for the recordings widget: a non-null list is posted as a success
 * Resource.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.recording.Recording
import timber.log.Timber

internal class MenuViewModelLoadPvrWidgetResult(

    private val widgetData: MutableLiveData<Resource<List<Recording>>>

    ) : Function2<List<Recording>?, Throwable?, Unit> {

    override fun invoke(recordings: List<Recording>?, throwable: Throwable?) {
        recordings?.let { widgetData.postValue(Resource.success(it)) }
        // A throwable is only logged, and no error Resource is posted, so observers keep the
        // previous value.
        throwable?.let { Timber.e("loadRecordingsForWidget = throwable = ${it.localizedMessage}") }
    }
}

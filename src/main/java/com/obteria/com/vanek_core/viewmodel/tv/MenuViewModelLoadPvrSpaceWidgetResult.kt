/*
 * Result callback for the recording-space widget: a non-null space is posted as a success
 * Resource, while a null space posts nothing and the throwable is ignored.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import androidx.lifecycle.MutableLiveData
import com.obteria.com.vanek_core.model.Resource
import com.obteria.com.vanek_core.model.recording.RecordingSpace

internal class MenuViewModelLoadPvrSpaceWidgetResult(
    private val widgetData: MutableLiveData<Resource<RecordingSpace>>

) : Function2<RecordingSpace?, Throwable?, Unit> {
    override fun invoke(recordingSpace: RecordingSpace?, throwable: Throwable?) {
        recordingSpace?.let { widgetData.postValue(Resource.success(it))}
    }
}

/*
 * Forwards each received list of recording mappings to the repository's mapping subject, so that
 * its subscribers get the list.
 */
package com.obteria.com.vanek_core.model.recording

internal class RecordingMappingSubjectPusher(
    private val repository: RecordingRepository
) : (List<RecordingMapping>) -> Unit {

    override fun invoke(value: List<RecordingMapping>) {
        repository.recordingMappingSubject.onNext(value)
    }
}

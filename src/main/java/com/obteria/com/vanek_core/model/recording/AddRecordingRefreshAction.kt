/*
 * Ignores the returned job id and asks the repository to fetch the recording mapping again.
 */
package com.obteria.com.vanek_core.model.recording

import com.obteria.com.vanek_core.infrastructure.RecordingsService

internal class AddRecordingRefreshAction(
    private val repository: RecordingRepository
) : (RecordingsService.RecordingJobId) -> Unit {

    override fun invoke(id: RecordingsService.RecordingJobId) {
        repository.fetchRecordingMapping()
    }
}

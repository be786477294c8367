/*
 * Carries the job id of the recording to watch next.
 */
package com.obteria.com.vanek_core.model.recording

import com.fasterxml.jackson.annotation.JsonProperty

data class PvrWatchNext(
    @JsonProperty
    val jobId: Int
)

/*
 * Callback on the user's rights that, when multiroom is enabled, stores in the program repository
 * how many whole seconds have passed between the content's epgMinDate and the status time.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.rights.Rights
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import com.obteria.com.vanek_core.model.streaming.StreamingStatusJson

internal class MultiroomWatchedSecondsUpdater(
    private val tvStreamContent: StreamingContentTypeTv,
    private val streamingStatus: StreamingStatusJson,
    private val streamingManager: StreamingManager,
) : (Rights) -> Unit {
    override fun invoke(rights: Rights) {
        if (rights.multiroom == true) {
            val p = tvStreamContent.program
            val epgM = tvStreamContent.epgMinDate
            if (p != null && epgM != null) {
                // Integer division truncates, so a status time 90,500 ms after epgMinDate gives
                // 90.
                val watchedSeconds = ((streamingStatus.time.millis - epgM.millis) / 1000)
                if (watchedSeconds > 0) {
                    streamingManager.programRepository.updateWatchedSeconds(p.id, watchedSeconds.toInt())
                }
            }
        }
    }
}

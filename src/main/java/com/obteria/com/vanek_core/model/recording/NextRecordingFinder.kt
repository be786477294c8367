package com.obteria.com.vanek_core.model.recording

/**
 * Finds the recording of the same series relay whose episode number follows the given recording.
 */
internal class NextRecordingFinder(private val recording: Recording) : (List<Recording>) -> Recording? {

    /**
     * Returns the first match in list order, or null. For example, episode 4 of a relay matches
     * episode 5 of the same relay.
     */
    override fun invoke(list: List<Recording>): Recording? {
        for (rec in list) {
            if (rec.series?.relay == recording.series?.relay
                && rec.series?.number == recording.series?.number?.plus(1)
            ) {
                return rec
            }
        }
        return null
    }
}

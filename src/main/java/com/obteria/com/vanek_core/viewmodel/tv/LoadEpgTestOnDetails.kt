/*
 * Stores loaded EPG details onto the pair's program entry in place; if the entry or its epg is
 * null, the details are dropped.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry
import kotlin.Pair

class LoadEpgTestOnDetails(
    private val pair: Pair<ChannelData?, ProgramEntry?>
) : (ProgramEntry.Epg.Details) -> Unit {

    override fun invoke(details: ProgramEntry.Epg.Details) {
        pair.second?.epg?.details = details
    }
}

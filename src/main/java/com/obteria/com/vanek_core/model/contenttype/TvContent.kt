/*
 * Player content pairing one EPG programme entry with its channel data.
 */
package com.obteria.com.vanek_core.model.contenttype

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.program.ProgramEntry

class TvContent(val programEntry: ProgramEntry.Epg, val channelData: ChannelData) :
    BasePlayerContent

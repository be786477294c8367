/*
 * Callback for taps in an EPG grid, with one method for a program event and one for a channel,
 * each given a position and the tapped item.
 */
package com.obteria.tvfellow.epgmatrix;

import com.obteria.com.vanek_core.model.channel.ChannelData;
import com.obteria.com.vanek_core.model.program.ProgramEntry;

public interface EPGClickListener {
    void onEventClicked(int position, ProgramEntry.Epg data);
    void onChannelClicked(int position, ChannelData data);
}

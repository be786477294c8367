/*
 * Draws the channel search result at a lazy-list index as a ChannelCover that sends taps to
 * clickAction, with an icon chosen per channel.
 */
package com.obteria.tvfellow.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obteria.com.vanek_core.model.search.ChannelSearchResult
import com.obteria.com.vanek_core.model.util.IconData
import com.obteria.tvfellow.composables.ChannelCover
import com.obteria.tvfellow.ui_extension.FontAwesomeIconTypography

internal class ChannelsContentLaneItem(
    private val items: List<Any?>,
    private val clickAction: (ChannelSearchResult?) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Each item must be a non-null ChannelSearchResult, or this cast throws.
        val channelResult = items[index] as ChannelSearchResult
        // TV channels and radio channels get different icons
        ChannelCover(channelResult, clickAction, if (channelResult.channel?.isTV == true) {
            IconData("\uF26C", FontAwesomeIconTypography.faLight, null)
        } else {
            IconData("\uF8D7", FontAwesomeIconTypography.faLight, null)
        })
    }
}

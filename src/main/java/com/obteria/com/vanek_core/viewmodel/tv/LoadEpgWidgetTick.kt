/*
 * On each tick, picks one channel by the widget's configured channel type and pushes it into the
 * channel subject, reading the list from the source subject's current value. If the source has no
 * value yet, nothing is emitted. The random variants draw an index below the list size, or below a
 * cap of 10, 15 or 20, whichever is smaller.
 */
package com.obteria.com.vanek_core.viewmodel.tv

import com.obteria.com.vanek_core.model.channel.ChannelData
import com.obteria.com.vanek_core.model.menu.EEpgWidgetChannelType
import com.obteria.com.vanek_core.model.menu.Widget
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeRadio
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeTv
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.min
import kotlin.random.Random

class LoadEpgWidgetTick(
    private val widget: Widget,
    private val model: MenuViewModel,
    private val source: BehaviorSubject<List<ChannelData>>,
    private val channel: BehaviorSubject<ChannelData>
) : (Long) -> Unit {

    /**
     * The tick value p1 is unused; each call re-reads the subjects' latest values, so a later tick
     * picks from any changed list or stream.
     */
    override fun invoke(p1: Long) {
        when (widget.channelType) {
            // No channel type configured: fall back to the first channel
            null -> {
                source.value?.let { channel.onNext(it.first()) }
            }

            EEpgWidgetChannelType.CurrentChannel -> {
                // Follows the channel currently streamed for radio or TV content; other content
                // types fall back to the first channel, and no stream value means no emission.
                model.streamingManager.streamContentSubject.value?.let {
                    when (it) {
                        is StreamingContentTypeRadio -> channel.onNext(it.channel)
                        is StreamingContentTypeTv -> channel.onNext(it.channel)
                        else -> source.value?.let { channels ->
                            channel.onNext(
                                channels.first()
                            )
                        }
                    }
                }
            }

            EEpgWidgetChannelType.SpecificChannel -> {
                // Looks up the configured channel id and falls back to the first channel when it
                // is absent; first() throws if the list is empty.
                source.value?.let { channels ->
                    channel.onNext(channels.firstOrNull { it.id == widget.channelId }
                        ?: channels.first())
                }
            }

            EEpgWidgetChannelType.FirstChannel -> {
                source.value?.let { channel.onNext(it.first()) }
            }

            EEpgWidgetChannelType.RandomChannel -> {
                // nextInt(size) throws on an empty list, so this branch, like the first()
                // branches, needs at least one channel.
                source.value?.let {
                    channel.onNext(
                        it[Random.nextInt(
                            it.size
                        )]
                    )
                }
            }

            // With 7 channels, min(7, 10) is 7, so the index comes from 0 to 6; with 40 channels
            // it comes from 0 to 9.
            EEpgWidgetChannelType.RandomTop10Channels -> {
                source.value?.let {
                    channel.onNext(
                        it[Random.nextInt(
                            0,
                            min(it.size, 10)
                        )]
                    )
                }
            }

            EEpgWidgetChannelType.RandomTop15Channels -> {
                source.value?.let {
                    channel.onNext(
                        it[Random.nextInt(
                            0,
                            min(it.size, 15)
                        )]
                    )
                }
            }

            EEpgWidgetChannelType.RandomTop20Channels -> {
                source.value?.let {
                    channel.onNext(
                        it[Random.nextInt(
                            0,
                            min(it.size, 20)
                        )]
                    )
                }
            }

            else -> Unit
        }
    }
}

/*
 * Jackson model of a stream reported by a remote device, mapped from short JSON keys. The numeric
 * stream type code is resolved into a StreamType, which is null when no constant matches.
 */
package com.obteria.com.vanek_core.model.remote

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonInclude(JsonInclude.Include.ALWAYS)
@JsonIgnoreProperties(ignoreUnknown = true)
data class RemoteStream (
  @JsonProperty("type")
  val type: String,
  @JsonProperty("cid")
  val channelId: Int?,
  @JsonProperty("pid")
  val pid: String?,
  @JsonProperty("jid")
  val jobId: Int?,
  @JsonProperty("time")
  val timeStamp: Date?,
  @JsonProperty("playing")
  val isPlaying: Boolean = false,
  @JsonProperty("streamType")
  val streamType: Int
) {
  // pid parsed as unsigned event id, 0 when missing or not numeric
  val eventId: ULong = pid?.toULongOrNull() ?: 0UL

  /**
   * Resolved once at construction; a code such as 5 has no constant and gives null.
   */
  val remoteStreamType: StreamType? = StreamType.from(streamType)
}

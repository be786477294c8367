/*
 * Maps stream type codes and case-insensitive names to StreamType constants, returning null when
 * none matches.
 */
package com.obteria.com.vanek_core.model.remote

enum class StreamType(val value: Int) {
  None(0),
  Live(1),
  Replay(2),
  InstantRestart(3);
  
  companion object {
    fun from(findValue: Int): StreamType? = StreamType.values().firstOrNull { it.value == findValue }
    fun from(streamType: String): StreamType? = StreamType.values().firstOrNull { it.name.contentEquals(streamType, true) }
  }
}

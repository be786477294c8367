/*
 * Filter predicate that passes every streaming content type except StreamingContentTypeOff and its
 * subtypes.
 */
package com.obteria.com.vanek_core.utils

import com.obteria.com.vanek_core.model.streaming.StreamingContentType
import com.obteria.com.vanek_core.model.streaming.StreamingContentTypeOff

internal object NotOffFilter : (StreamingContentType) -> Boolean {
  override fun invoke(it: StreamingContentType) = it !is StreamingContentTypeOff
}

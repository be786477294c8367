/*
 * A two-argument combiner that pairs the stream quality with the temp quality, in the shape a
 * two-source combining operator expects.
 */
package com.obteria.com.vanek_core.viewmodel.all

import com.obteria.com.vanek_core.model.streaming.StreamingSettingQuality

internal object PlayerViewModelQualityPairCombiner : Function2<StreamingSettingQuality, StreamingSettingQuality, Pair<StreamingSettingQuality, StreamingSettingQuality>> {
  override fun invoke(streamQuality: StreamingSettingQuality, tempQuality: StreamingSettingQuality)
  : Pair<StreamingSettingQuality, StreamingSettingQuality>
  {
    // Order matters: first holds the stream quality, second the temp quality.
    return Pair(streamQuality, tempQuality)
  }
}

package com.obteria.tvfellow.coverflow

import com.obteria.com.vanek_core.model.provider.Coverflow

/**
 * Data class to hold all relevant coverflow settings
 */
data class CoverflowSettings(val coverFlowParams : Coverflow,
                             val colors : CoverViewHolderColors,
                             val displayType: CoverFlowDisplayType) {
}

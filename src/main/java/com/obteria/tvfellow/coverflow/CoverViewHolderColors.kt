package com.obteria.tvfellow.coverflow

/**
 *  Util class to hold all required colors for CoverflowViewHolder item
 */
data class CoverViewHolderColors (
        val foregroundColor : Int,
        val backgroundColor : Int,
        val footerBackColor: Int,
        val headerBackColor : Int,
        val iconForeColor : Int,
        val iconBackColor : Int,
        val selectorColor : Int,
        val buttonBackColor : Int? = null,
        val buttonForeColor : Int? = null,
        val buttonSelectedColor : Int? = null,
        val progressbarBackColor : Int? = null,
        val progressbarProgressBackColor : Int? = null,
        val lockedForeColor : Int? = null,
        val pvrFlagColor : Int? = null,
        val expireDateColor : Int? = null,
        val unavailableBackgroundColor : Int? = null,
        val unavailableForegroundColor : Int? = null

) {
}

package com.obteria.com.vanek_core.model.gt12

/**
 * Represents data for a pre roll ad.
 */
class PrerollAd : NonLinearAd {

    override var isCommercial: Boolean = false
    var startOffsetSeconds: Int = 0

    /**
     * Constructor. Create a pre roll ad instance.
     * @param isCommercial [Boolean] indicates whether this ad is a commercial or not.
     * @param startOffsetSeconds [Int] describing the time offset in seconds from which this ad is to be played.
     */
    constructor(isCommercial: Boolean, startOffsetSeconds: Int) : super(isCommercial) {
        // Re-assigned because the override's initializer runs after super() and would leave false.
        this.isCommercial = isCommercial
        this.startOffsetSeconds = startOffsetSeconds
    }
}

package com.obteria.com.vanek_core.model.gt12

/**
 * Represents data for a fast forward ad.
 */
class FastForwardAd : NonLinearAd {

    override var isCommercial: Boolean = false
    var skipOffsetSeconds: Int = 0
    var adIndex: Int = 0
    var adCount: Int = 0

    /**
     * Constructor. Create a fast forward ad instance.
     * @param isCommercial [Boolean] indicates whether this ad is a commercial or not.
     * @param skipOffsetSeconds [Int] describing the time offset in seconds after which this ad can be skipped.
     * @param adIndex [Int] the index of this ad.
     * @param adCount [Int] the ad count.
     */
    constructor(isCommercial: Boolean, skipOffsetSeconds: Int, adIndex: Int, adCount: Int) : super(isCommercial) {
        // Needed: the override's initializer runs after super() and resets this field to false,
        // dropping the value the base constructor set.
        this.isCommercial = isCommercial
        this.skipOffsetSeconds = skipOffsetSeconds
        this.adIndex = adIndex
        this.adCount = adCount
    }
}

package com.obteria.com.vanek_core.model.gt12

/**
 * Base class for Non-linear ad data.
 */
open class NonLinearAd : Ad {

    /**
     * Open so subclasses can override it, but overrides must re-set it after super().
     */
    open var isCommercial: Boolean = false

    /**
     * Constructor. Create an ad instance with an initial isCommercial flag.
     * @param isCommercial [Boolean] flag indicating whether this ad is a commercial or not.
     */
    constructor(isCommercial: Boolean) : super() {
        this.isCommercial = isCommercial
    }
}

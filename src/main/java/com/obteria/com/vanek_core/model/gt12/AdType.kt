package com.obteria.com.vanek_core.model.gt12

/**
 * Types of GT12 ads.
 */
enum class AdType {
    /**
     * None stands for no ad, beside the three concrete ad kinds.
     */
    None,
    Preroll,
    FastForward,
    Pause
}

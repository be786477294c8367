/*
 * Process-wide holder of the build flavor; default stays null until initialize runs.
 */
package com.obteria.com.vanek_core.utils

class VanekCore private constructor(val buildFlavor: BuildFlavor){
    companion object {
        var default: VanekCore? = null

        /**
         * Each call replaces the previous instance.
         */
        fun initialize(buildFlavor: BuildFlavor) {
            default =
                VanekCore(
                    buildFlavor
                )
        }
    }
}

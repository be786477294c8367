package com.obteria.com.vanek_core.model.rights

enum class DeviceType(val value: Int) {
    Firstscreen(0),

    MobileOtt(1),

    MobileInhome(2);

    companion object {
        /**
         * Gets the corresponding enum for a String representation.
         * @param deviceType String representation of the DeviceType
         */
        fun from(deviceType: String): DeviceType? =
            DeviceType.values().find {
                // Matches the constant name ignoring case, not the numeric value, and returns null
                // when nothing matches.
                it.name.equals(deviceType, ignoreCase = true)
            }
    }
}

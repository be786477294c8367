/*
 * Decodes a string of digits into per-device flags for live, replay, instant restart and nPVR,
 * then answers lookups against that table. Positions are counted back from the string's last
 * character, so the same layout works whatever comes before the last sixteen characters. The
 * characters at lastIndex, lastIndex-4, lastIndex-8 and lastIndex-12 are not read, nor is anything
 * before lastIndex-15. The table is built once in the constructor, and the check methods only read
 * it.
 */
package com.obteria.com.vanek_core.model.rights

import com.obteria.com.vanek_core.utils.toBooelan
import java.io.Serializable

class EmissionRights(binaryString: String) : Serializable {
    /**
     * A 16-character input has lastIndex 15, so Live/Firstscreen reads index 0 and
     * Npvr/MobileInhome reads index 14. With a 4-character input only the Npvr indexes 0 to 2
     * exist. Every other index is negative, and getOrNull then gives false. A non-digit character
     * also yields false through digitToIntOrNull.
     */
    private val emissionRights = mapOf(
        RightsType.Live to mapOf(
            DeviceType.Firstscreen to
                    (binaryString.getOrNull(binaryString.lastIndex - 15)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
            DeviceType.MobileOtt to
                    (binaryString.getOrNull(binaryString.lastIndex - 14)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
            DeviceType.MobileInhome to
                    (binaryString.getOrNull(binaryString.lastIndex - 13)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
        ),
        RightsType.Replay to mapOf(
            DeviceType.Firstscreen to
                    (binaryString.getOrNull(binaryString.lastIndex - 11)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
            DeviceType.MobileOtt to
                    (binaryString.getOrNull(binaryString.lastIndex - 10)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
            DeviceType.MobileInhome to
                    (binaryString.getOrNull(binaryString.lastIndex - 9)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
        ),
        RightsType.InstantRestart to mapOf(
            DeviceType.Firstscreen to
                    (binaryString.getOrNull(binaryString.lastIndex - 7)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
            DeviceType.MobileOtt to
                    (binaryString.getOrNull(binaryString.lastIndex - 6)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
            DeviceType.MobileInhome to
                    (binaryString.getOrNull(binaryString.lastIndex - 5)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),

            ),
        RightsType.Npvr to mapOf(
            DeviceType.Firstscreen to
                    (binaryString.getOrNull(binaryString.lastIndex - 3)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
            DeviceType.MobileOtt to
                    (binaryString.getOrNull(binaryString.lastIndex - 2)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
            DeviceType.MobileInhome to
                    (binaryString.getOrNull(binaryString.lastIndex - 1)?.digitToIntOrNull()
                        ?.toBooelan() ?: false),
        )
    )

    /**
     * Every DeviceType has an entry in each group, so the trailing false is only reached if the
     * table lacks the key.
     */
    fun checkLive(deviceType: DeviceType) = emissionRights[RightsType.Live]?.get(deviceType)
        ?: false

    /**
     * Reads the replay group, which takes lastIndex-11 to lastIndex-9.
     */
    fun checkReplay(deviceType: DeviceType) =
        emissionRights[RightsType.Replay]?.get(deviceType) ?: false

    /**
     * Reads the instant restart group, which takes lastIndex-7 to lastIndex-5.
     */
    fun checkInstantRestart(deviceType: DeviceType) =
        emissionRights[RightsType.InstantRestart]?.get(deviceType) ?: false

    /**
     * Reads the nPVR group, which takes lastIndex-3 to lastIndex-1.
     */
    fun checkNpvr(
        deviceType: DeviceType,
    ) = emissionRights[RightsType.Npvr]?.get(deviceType) ?: false
}

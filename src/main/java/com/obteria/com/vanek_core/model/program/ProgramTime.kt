package com.obteria.com.vanek_core.model.program

/**
 * Helper Enum in order to differentiate the programs started date/time.
 */
enum class ProgramTime {
    /**
     * Declaration order sets each constant's ordinal; reordering changes ordinal and compareTo
     * results.
     */
    NOW,
    LATER,
    PRIME_TIME,
    LATE_TIME,
    OTHER
}

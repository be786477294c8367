/*
 * Defines the fixed sleep-timer choices as AssetSelection entries, each with a label read from the
 * Context, a duration and a unit; the off and end-of-program labels fall back to English text when
 * the lookup returns null.
 */
package com.obteria.com.vanek_core.model.streaming

import android.content.Context

import com.obteria.com.vanek_core.model.util.Label
import com.obteria.com.vanek_core.model.util.getLabel

import java.util.concurrent.TimeUnit

data class SleepTimerOption(
    override val id: Int,
    override var isPlayingIndex: Boolean,
    override var isSelectedIndex: Boolean,
    var description: String = "",
    val timerDuration: Int = 0,
    val timeUnit: TimeUnit? = null,
    val sleepAfterProgram: Boolean = false,
) : AssetSelection {
    companion object {

        /**
         * Has the same fields as the first entry of getSleepTimerOptions, with id 1 and duration
         * 0.
         */
        fun getSleepTimerOffOption(c: Context) =
            SleepTimerOption(1, false, false, c.getLabel(Label.txt_off) ?: "Off", 0, TimeUnit.SECONDS)

        /**
         * Ids 1 to 8 are what selectOptionWithId matches on; the last entry has duration -1, no
         * unit and sleepAfterProgram set.
         */
        fun getSleepTimerOptions(c: Context) = listOf(
            SleepTimerOption(1, false, false, c.getLabel(Label.txt_off) ?: "Off", 0, TimeUnit.SECONDS),
            SleepTimerOption(2, false, false, "5 ${c.getLabel(Label.txt_minutes)}", 5, TimeUnit.MINUTES),
            SleepTimerOption(3, false, false, "10 ${c.getLabel(Label.txt_minutes)}", 10, TimeUnit.MINUTES),
            SleepTimerOption(4, false, false, "15 ${c.getLabel(Label.txt_minutes)}", 15, TimeUnit.MINUTES),
            SleepTimerOption(5, false, false, "30 ${c.getLabel(Label.txt_minutes)}", 30, TimeUnit.MINUTES),
            SleepTimerOption(6, false, false, "45 ${c.getLabel(Label.txt_minutes)}", 45, TimeUnit.MINUTES),
            SleepTimerOption(7, false, false, "60 ${c.getLabel(Label.txt_minutes)}", 60, TimeUnit.MINUTES),
            SleepTimerOption(8, false, false, c.getLabel(Label.txt_sleeptimer_end_of_program) ?: "after end of program", -1, null, true),
        )
    }
}

/*
 * Wraps one nullable Joda DateTime as a seek position value.
 */
package com.obteria.com.vanek_core.viewmodel.all

import org.joda.time.DateTime

data class SeekPositionDate(
    val seekDatePosition : DateTime?
)

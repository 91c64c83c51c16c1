package com.minonia.android.search.ui.fragments

import java.util.concurrent.TimeUnit

/**
 * Converts a duration between time units, e.g. microseconds of a media track to seconds.
 */
object TimeUnitConverter {

    fun convert(value: Long, from: TimeUnit, to: TimeUnit): Long = to.convert(value, from)
}

/** This duration, counted in [from], expressed in [to]. */
fun Long.convert(from: TimeUnit, to: TimeUnit): Long = TimeUnitConverter.convert(this, from, to)

fun Int.convert(from: TimeUnit, to: TimeUnit): Long = TimeUnitConverter.convert(toLong(), from, to)

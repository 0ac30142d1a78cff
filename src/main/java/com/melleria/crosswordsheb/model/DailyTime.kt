/*
 * Pairs a date string with the milliseconds left until the next day, and renders each of them for
 * display.
 */
package com.melleria.crosswordsheb.model

import java.io.Serializable

import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class DailyTime(val curDate: String, val millisUntilNextDay: Long) : Serializable {

    val date: String
        get() = curDate.replace("-", "/")

    val timeLeft: String
        get() {
            return millisUntilNextDay.toDuration(DurationUnit.MILLISECONDS).toComponents { hours, minutes, seconds, nanoseconds ->
                when {
                    hours == 0L -> "${minutes}\u05d3\u05e7\u05f3"
                    minutes == 0 -> "${hours}\u05e9\u05f3"
                    else -> {
                        "${hours}\u05e9\u05f3 ${minutes}\u05d3\u05e7\u05f3"
                    }
                }
            }
        }
}

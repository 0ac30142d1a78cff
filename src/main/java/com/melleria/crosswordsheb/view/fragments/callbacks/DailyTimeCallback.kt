package com.melleria.crosswordsheb.view.fragments.callbacks

import com.melleria.crosswordsheb.model.DailyTime

/**
 * Implemented by screens that show the daily date or the time left until the next day.
 */
interface DailyTimeCallback {
    /**
     * Can arrive many times a day; compare curDate to detect a new day.
     */
    fun onDailyTimeUpdated(dailyTime: DailyTime)
}

/*
 * Wraps a MainActivity as a DailyTime callback that passes curDate to goToDailyCrossword.
 */
package com.melleria.crosswordsheb.view.activities

import com.melleria.crosswordsheb.model.DailyTime

internal class DailyCrosswordOpener(private val activity: MainActivity) : (DailyTime) -> Unit {
    override fun invoke(it: DailyTime) {
        activity.goToDailyCrossword(it.curDate)
    }
}

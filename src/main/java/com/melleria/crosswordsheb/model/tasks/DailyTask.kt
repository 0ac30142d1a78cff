/*
 * Defines three daily tasks, each with a reward and a target count, and keeps per-day progress and
 * claim state in preferences keyed by date and task name. Callers pass the same curDate string to
 * read, add to, check and claim a task, and claiming also logs an analytics event.
 */
package com.melleria.crosswordsheb.model.tasks

import android.content.Context
import android.os.Bundle
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.google.firebase.analytics.FirebaseAnalytics

enum class DailyTask(val reward: Int) {
    SOLVE_100_CLUES(50),
    FINISH_3_GAMES(100),
    WIN_3_MULTIPLAYER_GAMES(200);

    fun getTitle(context: Context) = when (this) {
        SOLVE_100_CLUES -> context.getString(R.string.daily_task_solve_100)
        FINISH_3_GAMES -> context.getString(R.string.daily_task_finish_3_games)
        WIN_3_MULTIPLAYER_GAMES -> context.getString(R.string.daily_task_win_3_games)
    }

    /**
     * This is the target the progress is measured against, and it matches the number in each
     * constant's name, e.g. 3 games for FINISH_3_GAMES.
     */
    val maxProgress: Int
        get() = when (this) {
            SOLVE_100_CLUES -> 100
            FINISH_3_GAMES -> 3
            WIN_3_MULTIPLAYER_GAMES -> 3
        }

    /**
     * Reads the counter stored under a key formatted from curDate and the constant's name, so each
     * new date starts at the default 0.
     */
    fun getCurrentProgress(context: Context, curDate: String) =
        NewPrefsUtil.getIntPref(
            context,
            context.getString(R.string.daily_task_progress, curDate, name),
            0
        )

    /**
     * Reads the current value and then writes the sum back as is. For example, a stored 40 with
     * byProgress 3 saves 43.
     */
    fun updateProgress(context: Context, curDate: String, byProgress: Int) {
        val currentProgress = getCurrentProgress(context, curDate)
        NewPrefsUtil.setIntPref(
            context,
            context.getString(R.string.daily_task_progress, curDate, name),
            currentProgress + byProgress
        )
    }

    fun didClaim(context: Context, curDate: String) =
        NewPrefsUtil.getBoolPref(
            context,
            context.getString(R.string.daily_task_did_claim, curDate, name),
            false
        )

    /**
     * Sets the per-date claimed flag before logging daily_task_claim with the task name as its
     * type; no reward is added here.
     */
    fun claim(context: Context, curDate: String) {
        NewPrefsUtil.setBoolPref(
            context,
            context.getString(R.string.daily_task_did_claim, curDate, name),
            true
        )

        val fa = FirebaseAnalytics.getInstance(context)
        val params = Bundle().apply {
            putString("type", name)
        }
        fa.logEvent("daily_task_claim", params)
    }
}

/*
 * Formats a time leaderboard score, held in milliseconds, as minutes, seconds and milliseconds.
 */
package com.melleria.crosswordsheb.model.leaderboard

import java.util.Locale
import java.util.concurrent.TimeUnit

class DailyTimeStandardLeaderboardUser : StandardLeaderboardUser() {

    override fun getDisplayScore(): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(getScore().toLong())
        val seconds = TimeUnit.MILLISECONDS.toSeconds(
            getScore() - TimeUnit.MINUTES.toMillis(minutes)
        )
        // Example: a score of 83456 gives 1 minute, 23 seconds and 456 ms, so it shows as
        // 01:23.456.
        val milliseconds = getScore() % 1000

        return String.format(Locale.getDefault(), "%02d:%02d.%03d", minutes, seconds, milliseconds)
    }
}

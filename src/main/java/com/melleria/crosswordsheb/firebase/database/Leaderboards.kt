/*
 * Writes the signed-in user's progress from local preferences to the realtime database
 * leaderboards. Each method reads one value through NewPrefsUtil and returns without writing when
 * that value is out of range. Otherwise it merges name, score and isProUser under the user's uid
 * with updateChildren, so other children already at that node stay. Daily boards are split by game
 * type, and the time boards are further split by date.
 */
package com.melleria.crosswordsheb.firebase.database

import android.content.Context
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase

object Leaderboards {

    /**
     * Score is the stored current challenging crossword minus one; a stored 1 gives 0, so nothing
     * is sent, while a stored 5 sends 4.
     */
    fun reportChallengingScore(context: Context, user: FirebaseUser, isProUser: Boolean) {
        var score = NewPrefsUtil.getCurrentChallengingCrossword(context)
        --score

        if (score <= 0) {
            return
        }

        val userScoreRef = FirebaseDatabase.getInstance().reference.child("leaderboards")
            .child("challenging")
            .child(user.uid)

        // Add scores
        val username = NewPrefsUtil.getUsername(user)
        val actualScoreValues: MutableMap<String, Any> = java.util.HashMap()
        actualScoreValues["name"] = username
        actualScoreValues["score"] = score
        actualScoreValues["isProUser"] = isProUser

        userScoreRef.updateChildren(actualScoreValues)
    }

    fun reportDailyScore(context: Context, user: FirebaseUser, gameType: GameType, isProUser: Boolean) {
        // The when is used as an expression and must be exhaustive, so a new GameType needs a
        // board name here before this compiles.
        val leaderboardName = when (gameType) {
            GameType.Crossword -> "daily"
            GameType.Crosslate -> "dailyCrosslate"
        }
        val score = NewPrefsUtil.getNumOfDailiesFinished(context, gameType)
        // Zero or negative counts are skipped, so a user with no finished dailies gets no entry.
        if (score <= 0) {
            return
        }

        val userScoreRef = FirebaseDatabase.getInstance().reference.child("leaderboards")
            .child(leaderboardName)
            .child(user.uid)

        // Add scores
        val username = NewPrefsUtil.getUsername(user)
        val actualScoreValues: MutableMap<String, Any> = java.util.HashMap()
        actualScoreValues["name"] = username
        actualScoreValues["score"] = score
        actualScoreValues["isProUser"] = isProUser

        userScoreRef.updateChildren(actualScoreValues)
    }

    fun reportDailyGameTimeScore(context: Context, user: FirebaseUser, gameType: GameType, curDailyDate: String, isProUser: Boolean) {
        val leaderboardName = when (gameType) {
            GameType.Crossword -> "dailyTime"
            GameType.Crosslate -> "dailyCrosslateTime"
        }
        // curDailyDate must be day-month-year joined by dashes; fewer than three parts or a
        // non-number part throws here, before anything is written. Parsing drops leading zeros, so
        // a part "05" becomes the child key "5".
        val dateSplit = curDailyDate.split("-")
        val day = dateSplit[0].toInt()
        val month = dateSplit[1].toInt()
        val year = dateSplit[2].toInt()
        // Adds a random 0 to 999 ms to the stored time. The range check below runs after this
        // addition, so a stored 29600 ms passes only when the addition is at least 400.
        val scoreWithRand = NewPrefsUtil.getCurrentDailyGameTime(context, gameType) + (1000 * Math.random()).toLong()

        // safety: ignore times outside 30 seconds .. 1 hour
        if (scoreWithRand < 30000L
            || 3600000L < scoreWithRand) {
            return
        }

        // The path is leaderboards/board/year/month/day/uid, giving one entry per user per daily.
        val userScoreRef = FirebaseDatabase.getInstance().reference.child("leaderboards")
            .child(leaderboardName)
            .child(year.toString())
            .child(month.toString())
            .child(day.toString())
            .child(user.uid)

        // Add score
        val username = NewPrefsUtil.getUsername(user)
        val actualScoreValues: MutableMap<String, Any> = java.util.HashMap()
        actualScoreValues["name"] = username
        actualScoreValues["score"] = scoreWithRand
        actualScoreValues["isProUser"] = isProUser

        userScoreRef.updateChildren(actualScoreValues)
    }

}

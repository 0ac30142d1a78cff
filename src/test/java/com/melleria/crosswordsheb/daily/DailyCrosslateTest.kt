package com.melleria.crosswordsheb.daily

import android.graphics.drawable.ColorDrawable
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyCrosslateTest : DailyAppTest() {

    @Test
    fun todaysDailyCrosslateIsFinishedAndTheUserFindsItOnTheBoard() {
        start()
        signIn()
        assertEquals("13/12/2026", text(R.id.daily_crosslate_time_tv))

        openGame(R.id.daily_crosslate_card)
        val dialog = solveAndGoHome(CROSSLATE_FILE)

        assertTrue(dialog.containsAll(listOf("כל הכבוד! פתרת 1 קרוסלייטים יומיים", "+60")))
        assertEquals(110, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(mapOf("name" to "Player", "score" to 1L, "isProUser" to false), stored("leaderboards/dailyCrosslate/local-user"))
        assertEquals("1", text(R.id.dailies_crosslates_solved_tv))
        assertEquals("100%", view<CircularProgressBar>(R.id.daily_crosslate_cpb).title)

        click(R.id.crosslates_leaderboards)
        val mine = boardRows(LeaderboardType.DAILY_CROSSLATE).single()
        assertEquals(listOf("Player", "1"), AppHost.visibleTexts(mine))
        assertFalse("the user's own row is marked", mine.background is ColorDrawable)
    }
}

/*
 * Plays three games from the home cards, then checks the daily tasks dialog: its reset countdown
 * matches the home screen's, each task's progress and reward, which claim button is enabled, and
 * that a claim pays once and stays claimed after the dialog is reopened.
 */
package com.melleria.crosswordsheb.daily

import android.widget.TextView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.dialog
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyTasksTest : DailyAppTest() {

    /**
     * Each task row as its visible texts, read from the open dialog's task list.
     */
    private fun tasks() = rows(dialog(), R.id.daily_tasks_recycler_view)

    private fun claimButtons() = AppHost.views(dialog().window!!.decorView).filter { it.id == R.id.claim_btn }

    @Test
    fun threeGamesFinishedTodayEarnTheTaskCoinsOnce() {
        start()
        openGame(R.id.daily_card)
        solveAndGoHome(CROSSWORD_FILE)
        openGame(R.id.daily_crosslate_card)
        solveAndGoHome(CROSSLATE_FILE)
        openGame(R.id.standard_card)
        solveAndGoHome(Play.FIRST_CROSSWORD)
        // The clue task's progress is summed with the same clues() rule over all three game files,
        // so the expected text follows the files and not a fixed number.
        val clues = clues(CROSSWORD_FILE) + clues(CROSSLATE_FILE) + clues(Play.FIRST_CROSSWORD)

        click(view(R.id.daily_tasks_btn))
        assertEquals(text(R.id.daily_time_left_tv), dialog().findViewById<TextView>(R.id.time_reset_tv).text.toString())
        assertEquals(listOf(
            listOf("פתרו 100 הגדרות", "$clues/100", "50", "אסוף"),
            listOf("סיימו 3 משחקים", "3/3", "100", "אסוף"),
            listOf("נצחו ב־3 משחקים מרובי משתתפים", "0/3", "200", "אסוף"),
        ), tasks())
        // Only the finished-games task, at 3/3, can be claimed.
        assertEquals(listOf(false, true, false), claimButtons().map { it.isEnabled })

        val coins = NewPrefsUtil.getNumOfCoins(activity)
        click(claimButtons()[1])
        assertEquals(coins + 100, NewPrefsUtil.getNumOfCoins(activity))
        // A claimed row loses its claim label, leaving three texts.
        assertEquals(listOf("סיימו 3 משחקים", "3/3", "100"), tasks()[1])

        // Opened again, the claimed task stays claimed.
        dialog().onBackPressed()
        AppHost.idle()
        click(view(R.id.daily_tasks_btn))
        assertEquals(listOf("סיימו 3 משחקים", "3/3", "100"), tasks()[1])
        // The coins are unchanged after reopening, so the reward was paid once.
        assertEquals(coins + 100, NewPrefsUtil.getNumOfCoins(activity))
    }
}

/*
 * Tests the daily crossword and the daily crosslate on the main screen through the helpers of
 * DailyAppTest, such as start, openGame, solveAndGoHome, text and view. The current day comes from
 * the crosswords.today system property. The tests change it to move to the next day or to make the
 * day's fetch fail, and the two that change it put it back in finally. Each test plays the day's
 * game from its card and checks the coins, the dailies counters in NewPrefsUtil, the leaderboard
 * rows in the user tree, the daily tasks dialog and the game timer. dailyGameService is also
 * called directly to check which storage path a day maps to. Robolectric's main looper shadow is
 * advanced to reach a few minutes later and the next midnight.
 */
package com.melleria.crosswordsheb.daily

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.dialogTexts
import com.melleria.crosswordsheb.AppHost.read
import com.melleria.crosswordsheb.AppHost.signIn
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class DailyCrosswordTest : DailyAppTest() {

    /**
     * Turns a clock text into seconds by folding each colon-separated part in base 60: 00:01:05
     * gives (0*60+1)*60+5 = 65.
     */
    private fun seconds(time: String) = time.split(":").fold(0) { total, part -> total * 60 + part.toInt() }

    /** The daily crossword and the daily crosslate of the day, and the user's rows on their boards. */
    @Test
    fun todaysDailiesArePlayedFinishedReportedAndStaySolved() {
        start()
        signIn(activity)
        // Both cards show the day with slashes.
        assertEquals("13/12/2026", text(R.id.daily_time_tv))
        assertEquals("13/12/2026", text(R.id.daily_crosslate_time_tv))
        assertTrue(text(R.id.daily_time_left_tv).isNotBlank())

        openGame(R.id.daily_card)
        AppHost.idleUntil { text(R.id.game_time_tv).isNotEmpty() }
        // The game clock counts up from zero, so just after opening it is still under a minute.
        assertTrue(text(R.id.game_time_tv).matches(Regex("00:00:\\d\\d")))
        val dialog = solveAndGoHome(CROSSWORD_FILE)

        // The daily crossword pays 35, taking the balance from 50 to 85, and the leaderboard row
        // holds the name, score 1 and the pro flag.
        assertTrue(dialog.containsAll(listOf("כל הכבוד! פתרת 1 תשבצים יומיים", "+35")))
        assertEquals(85, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(mapOf("name" to "Player", "score" to 1L, "isProUser" to false), read("leaderboards/daily/local-user"))
        assertEquals("1", text(R.id.dailies_solved_tv))
        assertEquals("100%", view<CircularProgressBar>(R.id.daily_cpb).title)

        // The same day the card opens the solved game again, without a second finish.
        openGame(R.id.daily_card)
        // Reopening on the same day fills every cell with its answer and shows all of the file's
        // clues solved. The counter and coins stay where the first finish left them.
        assertEquals(Play.answers(CROSSWORD_FILE), Play.cells(activity).map { it.getLetter() })
        assertEquals("${clues(CROSSWORD_FILE)}/${clues(CROSSWORD_FILE)}", view<CircularProgressBar>(R.id.game_score_cpb).title)
        assertEquals(1, NewPrefsUtil.getNumOfDailiesFinished(activity, GameType.Crossword))
        assertEquals(85, NewPrefsUtil.getNumOfCoins(activity))
        AppHost.back(activity)

        openGame(R.id.daily_crosslate_card)
        val crosslate = solveAndGoHome(CROSSLATE_FILE)

        assertTrue(crosslate.containsAll(listOf("כל הכבוד! פתרת 1 קרוסלייטים יומיים", "+60")))
        // The crosslate pays 60: 85 plus 60 is 145.
        assertEquals(145, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(mapOf("name" to "Player", "score" to 1L, "isProUser" to false), read("leaderboards/dailyCrosslate/local-user"))
        assertEquals("1", text(R.id.dailies_crosslates_solved_tv))
        assertEquals("100%", view<CircularProgressBar>(R.id.daily_crosslate_cpb).title)

        click(view(R.id.crosslates_leaderboards))
        // single() fails unless the crosslate board holds exactly one row, the user's own.
        val mine = boardRows(LeaderboardType.DAILY_CROSSLATE).single()
        assertEquals(listOf("Player", "1"), AppHost.visibleTexts(mine))
        assertFalse("the user's own row is marked", mine.background is ColorDrawable)
    }

    @Test
    fun aHintCostsCoinsAndAddsFiveSecondsToTheTime() {
        start()
        openGame(R.id.daily_card)
        Play.cells(activity).first().performClick()
        click(view(R.id.hint_btn))
        val confirm = AppHost.dialog() as AlertDialog
        assertTrue(dialogTexts(confirm).contains("לחשוף את הפתרון תמורת 15 מטבעות? יתווספו שניות לזמן הפתרון"))

        AppHost.idleUntil { text(R.id.game_time_tv).isNotEmpty() }
        // The clock is read in seconds just before the hint is confirmed.
        val before = seconds(text(R.id.game_time_tv))
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Plain ticks add a second each: within three seconds only the hint reaches five.
        AppHost.idleUntil(3000) { seconds(text(R.id.game_time_tv)) >= before + 5 }
        // The hint costs 15: 50 minus 15 is 35.
        assertEquals(35, NewPrefsUtil.getNumOfCoins(activity))
    }

    @Test
    fun theDailyFilesAreFoundByDayMonthAndYear() {
        start()
        val service = (activity.application as MyApplication).dailyGameService
        // Turns the callback API into a blocking call: whichever listener fires stores its Game or
        // Exception, and the looper is idled until one has.
        fun load(date: String, type: GameType): Any? {
            var result: Any? = null
            service.getCurrentDailyGame(date, type, OnSuccessListener<Game> { result = it }, OnFailureListener { result = it })
            AppHost.idleUntil { result != null }
            return result
        }
        // The sample crossword is 5 by 6 (rowLength to colLength) and the crosslate 5 by 3, which
        // tells the two files apart.
        assertEquals(5 to 6, (load("13-12-2026", GameType.Crossword) as Game).let { it.rowLength to it.colLength })
        assertEquals(5 to 3, (load("13-12-2026", GameType.Crosslate) as Game).let { it.rowLength to it.colLength })
        // Days and months go unpadded; the crosslates are kept per day of a month, in no year.
        assertTrue((load("1-2-2027", GameType.Crossword) as Exception).message!!.endsWith("crosswords/he/daily/2027/2/1.json"))
        assertTrue((load("1-2-2027", GameType.Crosslate) as Exception).message!!.endsWith("crosswords/he/crosslates_daily/2/1.json"))
    }

    @Test
    fun atMidnightTheCardsAndTasksTurnToTheNextDayWhoseMissingFileIsReported() {
        // The property is changed below, so its value is kept here to be put back in finally for
        // the tests that follow.
        val today = System.getProperty("crosswords.today")
        try {
            start()
            openGame(R.id.daily_card)
            solveAndGoHome(CROSSWORD_FILE)
            click(view(R.id.daily_tasks_btn))
            val tasks = AppHost.dialog()
            fun progress() = rows(tasks, R.id.daily_tasks_recycler_view).map { it[1] }
            // The second text of each task row is its progress; after one daily crossword the
            // first task counts the file's clues out of 100.
            assertEquals(listOf("${clues(CROSSWORD_FILE)}/100", "1/3", "0/3"), progress())

            val timeLeft = text(R.id.daily_time_left_tv)
            val looper = shadowOf(Looper.getMainLooper())
            // Two minutes of looper time must change the countdown, and the tasks dialog must show
            // the same countdown as the card.
            looper.idleFor(Duration.ofMinutes(2))
            assertNotEquals(timeLeft, text(R.id.daily_time_left_tv))
            assertEquals(text(R.id.daily_time_left_tv), tasks.findViewById<TextView>(R.id.time_reset_tv).text.toString())

            // The property changes before the looper reaches midnight, so the refresh run there
            // sees the next day.
            System.setProperty("crosswords.today", "14-12-2026")
            // Idles from now until one minute past the next local midnight.
            looper.idleFor(Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).plusMinutes(1))
            AppHost.idle()
            // All task progress starts over for the new day.
            assertEquals(listOf("0/100", "0/3", "0/3"), progress())
            tasks.onBackPressed()
            AppHost.idle()
            assertEquals("14/12/2026", text(R.id.daily_time_tv))
            assertEquals("14/12/2026", text(R.id.daily_crosslate_time_tv))

            // The sample data has no daily for the 14th: the game says so and the main screen returns.
            click(view(R.id.daily_card))
            // The test waits for the main fragment to be resumed again before reading the toast.
            AppHost.idleUntil { activity.supportFragmentManager.findFragmentByTag("Main Fragment Tag")?.isResumed == true }
            assertEquals(activity.getString(R.string.error_creating_crossword), ShadowToast.getTextOfLatestToast())
            assertEquals("14/12/2026", text(R.id.daily_time_tv))
        } finally {
            System.setProperty("crosswords.today", today)
        }
    }

    @Test
    fun whenTheDayCannotBeFetchedTheCardsSaySoAndATapTriesAgain() {
        val today = System.getProperty("crosswords.today")
        try {
            System.setProperty("crosswords.today", "no date") // the functions server fails
            start()
            // The failure is shown as a toast and as a message on both cards.
            assertEquals(activity.getString(R.string.error_loading_daily), ShadowToast.getTextOfLatestToast())
            assertTrue(AppHost.visibleTexts(view(R.id.daily_card)).contains("לא ניתן לטעון את המשחק היומי"))
            assertTrue(view<View>(R.id.daily_crosslate_load_failure_tv).isShown)
        } finally {
            System.setProperty("crosswords.today", today)
        }
        // The property was restored before this tap, so the retry fetches the usual day and the
        // card shows its date without the failure text.
        click(view(R.id.daily_card))
        assertEquals("13/12/2026", text(R.id.daily_time_tv))
        assertFalse(view<View>(R.id.daily_load_failure_tv).isShown)
    }
}

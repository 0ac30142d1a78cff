/*
 * Writes other players' rows to leaderboard paths in the test Firebase databases, opens the
 * leaderboards dialogs from the home screen and checks each board as shown: order, time and count
 * formats, who is left out, the user's own row, month paging and empty boards. serverBoard keys
 * each row by its uid and gives it that uid as its name with isProUser false, so the shown names
 * are the uids. The monthly test sets the crosswords.today system property for its run and sets it
 * back in finally.
 */
package com.melleria.crosswordsheb.daily

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.dialogTexts
import com.melleria.crosswordsheb.AppHost.read
import com.melleria.crosswordsheb.AppHost.signIn
import com.melleria.crosswordsheb.AppHost.write
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.firebase.database.Leaderboards
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LeaderboardsTest : DailyAppTest() {

    /** Other players' rows, as the server holds them. */
    private fun serverBoard(path: String, vararg rows: Pair<String, Map<String, Any>>, db: FirebaseDatabase = FirebaseDatabase.getInstance()) =
        write(path, rows.associate { (uid, fields) -> uid to mapOf("name" to uid, "isProUser" to false) + fields }, db)

    @Test
    fun theCrosswordBoardsRankThePlayersByTimeAndByCount() {
        start()
        // Scores are milliseconds, shown as mm:ss.mmm: 95000 becomes 01:35.000 and 125500 becomes
        // 02:05.500.
        serverBoard("leaderboards/dailyTime/2026/12/13", "Ann" to mapOf("score" to 95000), "Bob" to mapOf("score" to 61000),
            "Dan" to mapOf("score" to 125500), "Eve" to mapOf("score" to 40250))
        // Cid's score of 0 is the row the daily board leaves out.
        serverBoard("leaderboards/daily", "Ann" to mapOf("score" to 12), "Bob" to mapOf("score" to 40), "Cid" to mapOf("score" to 0),
            "Dan" to mapOf("score" to 7), "Eve" to mapOf("score" to 25))
        serverBoard("leaderboards/challenging", "Ann" to mapOf("score" to 3))

        click(view(R.id.crosswords_leaderboards))
        // These are the three tab labels of the crossword leaderboards dialog.
        assertTrue(dialogTexts().containsAll(listOf("יומי - זמן", "יומי", "התשחץ האתגרי")))
        // The fastest time first; the first three rows show a trophy in place of their rank.
        assertEquals(listOf(listOf("Eve", "00:40.250"), listOf("Bob", "01:01.000"), listOf("Ann", "01:35.000"), listOf("4", "Dan", "02:05.500")),
            boardTexts(LeaderboardType.DAILY_TIME))
        // The most dailies first; a player with none is left out.
        assertEquals(listOf(listOf("Bob", "40"), listOf("Eve", "25"), listOf("Ann", "12"), listOf("4", "Dan", "7")),
            boardTexts(LeaderboardType.DAILY))
        assertEquals(listOf(listOf("Ann", "3")), boardTexts(LeaderboardType.CHALLENGING))
    }

    @Test
    fun theDailyTimeBoardTakesTimesBetweenHalfAMinuteAndAnHour() {
        start()
        signIn(activity)
        val user = FirebaseAuth.getInstance().currentUser!!
        // Stores a crossword daily time, reports it for 13-12-2026 as the signed-in user, then
        // reads the user's entry under that date; null means the time was not written.
        fun report(gameTime: Long): Any? {
            NewPrefsUtil.setCurrentDailyGameTime(activity, GameType.Crossword, gameTime)
            Leaderboards.reportDailyGameTimeScore(activity, user, GameType.Crossword, "13-12-2026", false)
            return read("leaderboards/dailyTime/2026/12/13/local-user")
        }
        // 29000 ms is just under half a minute and 3600001 ms just over an hour, so both are
        // refused.
        assertNull(report(29_000))
        assertNull(report(3_600_001))
        val score = (report(31_000) as Map<*, *>)["score"] as Long
        // The stored score may differ from 31000 in its milliseconds, so only the range 31000 to
        // 31999 is checked.
        assertTrue(score in 31_000..31_999)

        click(view(R.id.crosswords_leaderboards))
        val mine = boardRows(LeaderboardType.DAILY_TIME).single()
        // The expected time is built from the stored score: 31042, say, gives 00:31.042.
        assertEquals(listOf("Player", String.format("00:31.%03d", score % 1000)), AppHost.visibleTexts(mine))
        assertFalse("the user's own row is marked", mine.background is ColorDrawable)
    }

    @Test
    fun inJanuaryTheMultiplayerBoardsBreakTiesByLossesAndGoBackToDecember() {
        // Kept so that finally can put the property back.
        val today = System.getProperty("crosswords.today")
        try {
            // A January date makes the previous month December of the year before.
            System.setProperty("crosswords.today", "13-1-2027")
            start()
            signIn(activity)
            // The matchmaking server keeps the month's wins and losses, the user's own among them.
            serverBoard("leaderboards/crossword/monthly/2027/1", "Ann" to mapOf("gamesWon" to 5, "gamesLost" to 2),
                "local-user" to mapOf("gamesWon" to 5, "gamesLost" to 1), "Bob" to mapOf("gamesWon" to 7, "gamesLost" to 4), db = FirebaseUtils.getMultiplayerDb())
            // December's row sits under the 2026 path and is shown only after paging back a month.
            serverBoard("leaderboards/crossword/monthly/2026/12", "Cid" to mapOf("gamesWon" to 9, "gamesLost" to 0), db = FirebaseUtils.getMultiplayerDb())

            click(view(R.id.multiplayer_leaderboards))
            val dialog = AppHost.dialog()
            assertTrue(dialogTexts(dialog).containsAll(listOf("טבלת המנצחים 1/2027", "1/2027", "12/2026", "אלוף התשחצים", "אלוף התרחצים")))
            val rows = boardRows(LeaderboardType.MULTIPLAYER_CROSSWORDS_MONTHLY)
            // Rows are sorted by wins; the tie at 5 wins goes to fewer losses, so local-user at
            // 5/1 comes before Ann at 5/2.
            assertEquals(listOf(listOf("Bob", "7/4"), listOf("local-user", "5/1"), listOf("Ann", "5/2")), rows.map { AppHost.visibleTexts(it) })
            assertFalse("the user's own row is marked", rows[1].background is ColorDrawable)
            // No crosslate rows were written, so that board is empty.
            assertTrue(boardRows(LeaderboardType.MULTIPLAYER_CROSSLATES_MONTHLY).isEmpty())

            // Paging back from 1/2027 changes the title and rows to 12/2026.
            click(dialog.findViewById(R.id.prev_month_chip))
            assertEquals("טבלת המנצחים 12/2026", dialog.findViewById<TextView>(R.id.title_tv).text.toString())
            assertEquals(listOf(listOf("Cid", "9/0")), boardTexts(LeaderboardType.MULTIPLAYER_CROSSWORDS_MONTHLY))
        } finally {
            System.setProperty("crosswords.today", today)
        }
    }

    @Test
    fun emptyBoardsShowNoRowsAndStopLoading() {
        start()
        click(view(R.id.crosslates_leaderboards))
        // Nothing is written to the crosslate boards in this test.
        for (type in listOf(LeaderboardType.DAILY_CROSSLATE_TIME, LeaderboardType.DAILY_CROSSLATE)) {
            assertTrue(boardRows(type).isEmpty())
        }
        // Each progress bar in the dialog is gone once its board is found empty.
        assertTrue(AppHost.views(AppHost.dialog().window!!.decorView)
            .filter { it.id == R.id.progress_bar }.all { it.visibility == View.GONE })
    }
}

/*
 * Seeds one device's local state, in Room and in NewPrefsUtil, and a conflicting backup in the
 * user tree, then signs in once and checks field by field which side wins. Local game rows are
 * kept over backed-up ones. Backed-up solves are added with their times in milliseconds, and
 * counters take the higher value. The last daily date is taken from the backup even though the
 * local one is later, and values the device lacks, such as the achievement values and the referral
 * link, are copied in. The checks end on the screen, where the account header and the play tab
 * must show the merged values.
 */
package com.melleria.crosswordsheb.account

import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.write
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.account.AccountSteps.UID
import com.melleria.crosswordsheb.account.AccountSteps.signInFromAccountTab
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.entities.GameData
import com.melleria.crosswordsheb.util.NewPrefsUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SyncUserTask's merge rules: what this device already has against what another device backed up. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {

    @Test
    fun signInMergesTheOtherDevicesGamesAndCountersByTheirRules() {
        val activity = AppHost.startSignedOut().get()
        val dao = AppDatabase.getDatabase(activity).gameDataDao()
        // A local row for game 1 with time 1000 ms; the backup's 5000 for the same game must not
        // replace it.
        dao.upsert(GameData(GameType.Crossword, 1, 1, 100f, "", 1000L))
        NewPrefsUtil.setNumOfCoins(activity, 800)
        NewPrefsUtil.setCurrentChallengingCrossword(activity, 6)
        NewPrefsUtil.setCurrentChallengingCrosswordSavedState(activity, "{}")
        NewPrefsUtil.setNumOfDailiesFinished(activity, GameType.Crossword, 5)
        NewPrefsUtil.setLastDailyGameSolved(activity, GameType.Crossword, "13-12-2026")
        // Local achievement progress of 20 against the backup's 10.
        NewPrefsUtil.setIntPref(activity, "solve_progress", 20)
        write("users/$UID", mapOf(
            "solved" to mapOf("1" to mapOf(
                "1" to mapOf("isSolved" to true, "time" to 5000),  // solved here too: local time stays
                "2" to mapOf("isSolved" to true, "time" to 1500),  // an old backup in seconds
                "3" to mapOf("isSolved" to true),                  // no time: skipped
                "4" to mapOf("isSolved" to false, "time" to 60000),
                "5" to mapOf("isSolved" to true, "time" to 36000), // already milliseconds
            )),
            "crosslatesSolved" to mapOf("1" to mapOf("1" to mapOf("isSolved" to true, "time" to 70000))),
            "logicalCrosswordsSolved" to mapOf("sample_author" to mapOf("1" to mapOf("2" to mapOf("isSolved" to true, "time" to 1200)))),
            "coins" to 500,
            "challenge" to mapOf("currentChallenge" to 4),
            "daily" to mapOf("solvedCount" to 3, "lastDailySolved" to "11-12-2026"),
            "dailyCrosslate" to mapOf("solvedCount" to 2),
            "achievements" to mapOf(
                "solve" to mapOf("progress" to 10, "last_reward" to 1),
                "use_hints" to mapOf("progress" to 7),
                "youtube" to mapOf("last_reward" to true),
            ),
            "referral" to mapOf("referral_link" to "https://invite.crosswords.example/abc"),
        ))

        // Sign-in runs the merge, and everything below reads its result.
        signInFromAccountTab(activity)

        fun time(game: Int) = dao.getGameData(GameType.Crossword, 1, game)?.gameTime
        assertEquals(1000L, time(1))
        // 1500 becomes 1,500,000 here, and 1200 below becomes 1,200,000, while 36000 is kept as it
        // is. A game with no time, or one not solved, gets no row.
        assertEquals(1_500_000L, time(2))
        assertNull(time(3))
        assertNull(time(4))
        assertEquals(36000L, time(5))
        assertEquals(100f, dao.getGamePercentage(GameType.Crosslate, 1, 1))
        // Logical crosswords are keyed by an author name as well as by numbers.
        assertEquals(1_200_000L, AppDatabase.getDatabase(activity).logicalCrosswordsDataDao().getGameData("sample_author", 1, 2)?.gameTime)
        // The first crosslate is solved, so the next crossword is the first unsolved one; the
        // next crosslate moves past the solved first one.
        assertArrayEquals(intArrayOf(30, 1, 3), NewPrefsUtil.getLastGamePlayed(activity))
        assertEquals(2, NewPrefsUtil.getLastCrosslatePlayed(activity))

        // Counters take the higher value; the daily date is the cloud's.
        assertEquals(800, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(6, NewPrefsUtil.getCurrentChallengingCrossword(activity))
        // The local saved state is cleared even though the local challenge number, 6 over the
        // backup's 4, is the one kept.
        assertNull(NewPrefsUtil.getCurrentChallengingCrosswordSavedState(activity))
        assertEquals(5, NewPrefsUtil.getNumOfDailiesFinished(activity, GameType.Crossword))
        // The device had no crosslate dailies, so the backup's 2 is taken.
        assertEquals(2, NewPrefsUtil.getNumOfDailiesFinished(activity, GameType.Crosslate))
        assertEquals("11-12-2026", NewPrefsUtil.getLastDailyGameSolved(activity, GameType.Crossword))
        assertEquals(20, NewPrefsUtil.getIntPref(activity, "solve_progress", 0))
        // Achievement values land in preferences named <id>_progress and <id>_last_reward, the
        // social one as a boolean.
        assertEquals(1, NewPrefsUtil.getIntPref(activity, "solve_last_reward", 0))
        assertEquals(7, NewPrefsUtil.getIntPref(activity, "use_hints_progress", 0))
        assertTrue(NewPrefsUtil.getBoolPref(activity, "youtube_last_reward", false))
        assertEquals("https://invite.crosswords.example/abc", NewPrefsUtil.getReferralLink(activity))
        // The account header's first two texts are the name and the merged coin count.
        assertEquals(listOf("Player", "800"), AppHost.visibleTexts(activity).take(2))
        AppHost.selectTab(activity, R.id.action_play)
        // Game 3 is the first game in the solved tree without a merged solve.
        assertTrue(AppHost.visibleTexts(activity).contains("תשבץ 3"))
    }
}

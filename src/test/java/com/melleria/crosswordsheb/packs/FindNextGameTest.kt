/*
 * Checks FindNextGameDialog.findNextGame, which takes a crossword pack and game and returns the
 * pack and game to open next, or null when none is left. Each test marks games solved by writing
 * 100% rows. Those rows build up within a test, so each assertion depends on the ones before it.
 */
package com.melleria.crosswordsheb.packs

import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.entities.GameData
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.FindNextGameDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Which game "next" leads to. The server lists two crossword packs (packs.json); games
 * solved earlier are rows at 100% in games_data.
 */
@RunWith(RobolectricTestRunner::class)
class FindNextGameTest {

    /**
     * Upserts one row per game in the range, with 100 as its percentage. Writing a game a second
     * time replaces its row rather than adding another.
     */
    private fun solvedBefore(activity: MainActivity, pack: Int, games: IntRange) = games.forEach {
        AppDatabase.getDatabase(activity).gameDataDao().upsert(GameData(GameType.Crossword, pack, it, 100f, "", 60000))
    }

    private fun next(activity: MainActivity, pack: Int, game: Int) =
        FindNextGameDialog.findNextGame(activity, GameType.Crossword, pack, game)

    @Test
    fun laterGamesComeFirstThenTheNextPackThenEarlierGames() {
        val activity = AppHost.start().get()
        solvedBefore(activity, 1, 2..29)
        // Games 2 to 29 are solved, so from game 5 the search skips 6 to 29 and lands on 30.
        assertEquals(Pair(1, 30), next(activity, 1, 5))
        solvedBefore(activity, 1, 30..30)
        // Pack 1 has no unsolved game after 30, so the search moves on to game 1 of pack 2.
        assertEquals(Pair(2, 1), next(activity, 1, 30))
        solvedBefore(activity, 2, 2..30)
        // From the last game of the last pack the search wraps to the unsolved game 1 of the same
        // pack. It picks that game ahead of the unsolved game 1 of pack 1.
        assertEquals(Pair(2, 1), next(activity, 2, 30))
        solvedBefore(activity, 2, 1..1)
        // Pack 1 game 1 is still unsolved, yet the answer is null: from pack 2 the search does not
        // go back to pack 1.
        assertNull(next(activity, 2, 30))
    }

    @Test
    fun finishingTheLastUnsolvedGameSaysThereIsNoNextOne() {
        val activity = AppHost.start().get()
        solvedBefore(activity, 1, 2..30)
        solvedBefore(activity, 2, 1..30)
        click(activity.findViewById(R.id.standard_card))
        // This solves the only game left unsolved.
        Play.solve(activity, Play.FIRST_CROSSWORD)

        click(AppHost.dialog().findViewById(R.id.dialog_next_button))

        assertEquals("אין עוד תשבצים בחבילה", ShadowToast.getTextOfLatestToast())
        // The player stays on game 1's board.
        assertTrue(AppHost.visibleTexts(activity).any { it.startsWith("תשבץ 1 |") })
    }
}

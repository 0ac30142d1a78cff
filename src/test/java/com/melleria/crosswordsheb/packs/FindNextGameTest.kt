package com.melleria.crosswordsheb.packs

import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.entities.GameData
import com.melleria.crosswordsheb.packs.PackPlay.CROSSWORD_1_1
import com.melleria.crosswordsheb.packs.PackPlay.click
import com.melleria.crosswordsheb.packs.PackPlay.solve
import com.melleria.crosswordsheb.packs.PackPlay.texts
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.FindNextGameDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * J16: which game "next" leads to. The server lists two crossword packs (packs.json); games
 * solved earlier are rows at 100% in games_data.
 */
@RunWith(RobolectricTestRunner::class)
class FindNextGameTest {
    private lateinit var app: ActivityController<MainActivity>

    @After
    fun close() {
        app.pause().stop().destroy()
    }

    private fun solvedBefore(activity: MainActivity, pack: Int, games: IntRange) = games.forEach {
        AppDatabase.getDatabase(activity).gameDataDao().upsert(GameData(GameType.Crossword, pack, it, 100f, "", 60000))
    }

    private fun next(activity: MainActivity, pack: Int, game: Int) =
        FindNextGameDialog.findNextGame(activity, GameType.Crossword, pack, game)

    @Test
    fun laterGamesComeFirstThenTheNextPackThenEarlierGames() {
        app = AppHost.start()
        val activity = app.get()
        solvedBefore(activity, 1, 2..29)
        assertEquals(Pair(1, 30), next(activity, 1, 5))
        solvedBefore(activity, 1, 30..30)
        assertEquals(Pair(2, 1), next(activity, 1, 30))
        solvedBefore(activity, 2, 2..30)
        assertEquals(Pair(2, 1), next(activity, 2, 30))
        solvedBefore(activity, 2, 1..1)
        assertNull(next(activity, 2, 30))
    }

    @Test
    fun finishingTheLastUnsolvedGameSaysThereIsNoNextOne() {
        app = AppHost.start()
        val activity = app.get()
        solvedBefore(activity, 1, 2..30)
        solvedBefore(activity, 2, 1..30)
        click(activity.findViewById(R.id.standard_card))
        solve(activity, CROSSWORD_1_1)

        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_button))

        assertEquals("אין עוד תשבצים בחבילה", ShadowToast.getTextOfLatestToast())
        assertTrue(texts(activity).any { it.startsWith("תשבץ 1 |") })
    }
}

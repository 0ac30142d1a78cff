/*
 * Plays crosswords from packs. The first test opens game 1 from the main screen's card, solves it,
 * and checks the win dialog, the coins, the saved state, the pack and game grids, and the offer to
 * skip an already solved game. The second test reaches game 2 through next and checks that home
 * returns to the play tab with an empty back stack, and that a fresh start's card names game 2.
 */
package com.melleria.crosswordsheb.packs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.dialog
import com.melleria.crosswordsheb.AppHost.dialogTexts
import com.melleria.crosswordsheb.AppHost.item
import com.melleria.crosswordsheb.AppHost.visibleTexts
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A crossword from a pack, from the main screen's card to the next game. */
@RunWith(RobolectricTestRunner::class)
class CrosswordFromPackTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun crosswordCardOpensGameOneWhichSolvedPaysCoinsIsSavedAndOffersTheNextGame() {
        val activity = AppHost.start().get()
        click(activity.findViewById(R.id.standard_card))
        assertTrue(visibleTexts(activity).any { it.startsWith("תשבץ 1 |") })

        Play.solve(activity, Play.FIRST_CROSSWORD)

        // The crossword prize is 20, shown whole in the dialog.
        assertTrue(dialogTexts().containsAll(listOf("כל הכבוד! פתרת את התשבץ", "+20")))
        assertTrue(AppHost.textsWhole(dialog().window!!.decorView))
        assertTrue(visibleTexts(activity).contains("70"))
        // The 50 coins a new user has, plus 20, gives 70, both in the top bar and in NewPrefsUtil.
        assertEquals(70, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(100f, Play.saved(activity, GameType.Crossword, 1, 1)!!.percentage)

        click(dialog().findViewById(R.id.dialog_home_button))
        AppHost.selectTab(activity, R.id.action_packs)
        val packs = activity.findViewById<RecyclerView>(R.id.packs_grid)
        // The first pack counts 30 games, one of them solved.
        assertTrue(visibleTexts(item(packs, 0)).contains("1/30"))
        assertTrue(visibleTexts(item(packs, 1)).contains("עוד 14"))
        click(item(packs, 0).findViewById(R.id.card))
        val games = activity.findViewById<RecyclerView>(R.id.games_grid)
        assertTrue(visibleTexts(item(games, 0)).containsAll(listOf("1", "100%")))
        // An unplayed game shows 0% and a zero timer.
        assertEquals(listOf("2", "0%", "00:00:00"), visibleTexts(item(games, 1)))

        click(item(games, 0).findViewById(R.id.card))
        // Tapping a solved game does not open it. It asks whether to move to the next unsolved
        // game, and next opens game 2.
        assertTrue(dialogTexts().contains("התשבץ הזה כבר נפתר. לעבור לתשבץ הבא שלא נפתר?"))
        click(dialog().findViewById(R.id.next_button))
        assertTrue(visibleTexts(activity).any { it.startsWith("תשבץ 2 |") })
    }

    @Test
    fun homeFromAGameReachedByNextReturnsToThePlayTabWhoseCardThenOffersTheLastGame() {
        val activity = AppHost.start().get()
        click(activity.findViewById(R.id.standard_card))
        Play.solve(activity, Play.FIRST_CROSSWORD)
        click(dialog().findViewById(R.id.dialog_next_button))
        Play.awaitBoard(activity)
        Play.solve(activity, "crosswords/he/newpacks/1/2.json")

        click(dialog().findViewById(R.id.dialog_home_button))

        // Home clears the back stack left by next, so the play tab's card is shown.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(activity.findViewById<View>(R.id.standard_card).isShown)
        // A fresh start's card names game 2, the last game played.
        assertEquals("תשבץ 2", AppHost.start().get().findViewById<TextView>(R.id.current_standard_tv).text.toString())
    }
}

/*
 * Plays a crosslate from the packs tab. It selects packs and switches the TabLayout to its second
 * tab, whose page fragment is tagged "f1" under the current screen. It then opens pack 1 and its
 * first game, solves it with Play.solve on that crosslate's file, and checks the win dialog, coins
 * and saved progress. Next opens crosslate 2. A fresh start of the app then shows the main
 * screen's crosslates card pointing at crosslate 2.
 */
package com.melleria.crosswordsheb.packs

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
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

/** A crosslate from the packs tab's crosslates page, the next crosslate and the main screen's crosslates card. */
@RunWith(RobolectricTestRunner::class)
class CrosslateFromPackTest {

    @Test
    fun crosslatePackGameSolvedPaysCoinsAndNextOpensTheFollowingCrosslate() {
        val activity = AppHost.start().get()
        AppHost.selectTab(activity, R.id.action_packs)
        click(activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
        // The page at tab index 1 is tagged "f1".
        val crosslatesPage = AppHost.screen(activity)!!.childFragmentManager.findFragmentByTag("f1")!!.requireView()
        val packs = crosslatesPage.findViewById<RecyclerView>(R.id.packs_grid)
        // Pack 1 holds 20 crosslates, none solved yet.
        assertEquals(listOf("חבילה 1", "0/20"), visibleTexts(item(packs, 0)))
        click(item(packs, 0).findViewById(R.id.card))
        click(item(activity.findViewById(R.id.games_grid), 0).findViewById(R.id.card))
        assertTrue(visibleTexts(activity).any { it.startsWith("קרוסלייט 1 |") })

        Play.solve(activity, "crosswords/he/crosslates/1/1.json")

        assertTrue(dialogTexts().containsAll(listOf("כל הכבוד! פתרת את הקרוסלייט", "+50")))
        // The 50 coins a new user has, plus the 50 prize, gives 100.
        assertEquals(100, NewPrefsUtil.getNumOfCoins(activity))
        // The saved state of pack 1, game 1 is fully solved.
        assertEquals(100f, Play.saved(activity, GameType.Crosslate, 1, 1)!!.percentage)
        click(dialog().findViewById(R.id.dialog_next_button))
        assertTrue(visibleTexts(activity).any { it.startsWith("קרוסלייט 2 |") })

        // Back later, the crosslates card of the main screen shows and opens the crosslate to play next.
        val later = AppHost.start().get()
        assertTrue(visibleTexts(later).containsAll(listOf("קרוסלייט 2", "1/20")))
        click(later.findViewById(R.id.standard_crosslates_card))
        assertTrue(visibleTexts(later).any { it.startsWith("קרוסלייט 2 |") })
    }
}

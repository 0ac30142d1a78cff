package com.melleria.crosswordsheb.packs

import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.packs.PackPlay.click
import com.melleria.crosswordsheb.packs.PackPlay.dialogTexts
import com.melleria.crosswordsheb.packs.PackPlay.item
import com.melleria.crosswordsheb.packs.PackPlay.screen
import com.melleria.crosswordsheb.view.fragments.packs.PacksTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Packs open as games get solved: how many a pack needs, and what a locked pack says. */
@RunWith(RobolectricTestRunner::class)
class PackLocksTest {

    @Test
    fun unlockThresholdsRiseInThreeSlopes() {
        val packs = listOf(1, 2, 5, 6, 10, 11, 12)
        assertEquals(listOf(0, 15, 60, 75, 155, 200, 225), packs.map { GameType.Crossword.getUnlock(it) })
        assertEquals(listOf(0, 10, 40, 50, 98, 125, 140), packs.map { GameType.Crosslate.getUnlock(it) })
    }

    @Test
    fun aLockedPackSaysHowManyGamesOpenItAndOffersTheSubscription() {
        val app = AppHost.start()
        val activity = app.get()
        AppHost.selectTab(activity, R.id.action_packs)
        assertTrue(screen(activity) is PacksTabFragment)
        val pack2 = item(activity.findViewById<RecyclerView>(R.id.packs_grid), 1)
        assertEquals(listOf("חבילה 2", "0/30", "עוד 15"), AppHost.visibleTexts(pack2))

        click(pack2.findViewById(R.id.locked_layout))

        assertEquals("פתרו עוד 15 משחקים כדי לפתוח את החבילה", ShadowToast.getTextOfLatestToast())
        assertTrue(dialogTexts().contains("מנוי פרו"))
        assertTrue(screen(activity) is PacksTabFragment)
        app.pause().stop().destroy()
    }
}

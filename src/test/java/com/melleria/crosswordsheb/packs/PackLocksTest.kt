/*
 * Checks how many solved games each pack needs, and how a locked pack behaves in the packs tab.
 * getUnlock is called directly for both game types. The tab is then opened on a fresh start with
 * nothing solved, so pack 2 is locked and shows its full threshold.
 */
package com.melleria.crosswordsheb.packs

import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.visibleTexts
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.view.fragments.packs.PacksTabFragment
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Packs open as games get solved, or with the subscription: how many a pack needs, and what a locked pack says. */
@RunWith(RobolectricTestRunner::class)
class PackLocksTest {

    @Test
    fun unlockThresholdsRiseInThreeSlopes() {
        val packs = listOf(1, 2, 5, 6, 10, 11, 12)
        // For crosswords each pack needs 15 more games than the last up to pack 6 (75), then 20
        // more a pack (155 for pack 10). Pack 1 is open at 0.
        assertEquals(listOf(0, 15, 60, 75, 155, 200, 225), packs.map { GameType.Crossword.getUnlock(it) })
        assertEquals(listOf(0, 10, 40, 50, 98, 125, 140), packs.map { GameType.Crosslate.getUnlock(it) })
    }

    @Test
    fun aLockedPackSaysHowManyGamesOpenItAndOffersTheSubscriptionWhichOpensIt() {
        val activity = AppHost.start().get()
        AppHost.selectTab(activity, R.id.action_packs)
        assertTrue(AppHost.screen(activity) is PacksTabFragment)
        val pack2 = AppHost.item(activity.findViewById<RecyclerView>(R.id.packs_grid), 1)
        // Grid position 1 is pack 2: its name, 0 of its 30 games solved, and the 15 more that
        // getUnlock(2) asks for.
        assertEquals(listOf("חבילה 2", "0/30", "עוד 15"), visibleTexts(pack2))

        click(pack2.findViewById(R.id.locked_layout))

        // Tapping the lock shows that count in a toast and opens the subscription dialog, without
        // leaving the tab.
        assertEquals("פתרו עוד 15 משחקים כדי לפתוח את החבילה", ShadowToast.getTextOfLatestToast())
        assertTrue(AppHost.dialogTexts().contains("מנוי פרו"))
        assertTrue(AppHost.screen(activity) is PacksTabFragment)

        // Subscribing there opens the locked packs.
        Purchases.sharedInstance.paidForTest = true
        click(AppHost.dialog().findViewById(R.id.purchase_btn))
        // Once paid, no lock overlay is shown anywhere in the pager, whatever a pack's threshold.
        assertTrue(AppHost.views(activity.findViewById(R.id.pager)).none { it.id == R.id.locked_layout && it.isShown })
    }
}

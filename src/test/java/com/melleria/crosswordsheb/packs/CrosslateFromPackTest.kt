package com.melleria.crosswordsheb.packs

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.packs.PackPlay.CROSSLATE_1_1
import com.melleria.crosswordsheb.packs.PackPlay.click
import com.melleria.crosswordsheb.packs.PackPlay.dialogTexts
import com.melleria.crosswordsheb.packs.PackPlay.gameData
import com.melleria.crosswordsheb.packs.PackPlay.item
import com.melleria.crosswordsheb.packs.PackPlay.screen
import com.melleria.crosswordsheb.packs.PackPlay.solve
import com.melleria.crosswordsheb.packs.PackPlay.texts
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** J2: a crosslate from the packs tab's crosslates page, the next crosslate and the main screen's crosslates card. */
@RunWith(RobolectricTestRunner::class)
class CrosslateFromPackTest {
    private lateinit var app: ActivityController<MainActivity>

    @After
    fun close() {
        app.pause().stop().destroy()
    }

    @Test
    fun crosslatePackGameSolvedPaysCoinsAndNextOpensTheFollowingCrosslate() {
        app = AppHost.start()
        val activity = app.get()
        AppHost.selectTab(activity, R.id.action_packs)
        click(activity.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view)
        val crosslatesPage = screen(activity)!!.childFragmentManager.findFragmentByTag("f1")!!.requireView()
        val packs = crosslatesPage.findViewById<RecyclerView>(R.id.packs_grid)
        assertEquals(listOf("חבילה 1", "0/20"), AppHost.visibleTexts(item(packs, 0)))
        click(item(packs, 0).findViewById(R.id.card))
        click(item(activity.findViewById(R.id.games_grid), 0).findViewById(R.id.card))
        assertTrue(texts(activity).any { it.startsWith("קרוסלייט 1 |") })

        solve(activity, CROSSLATE_1_1)

        assertTrue(dialogTexts().containsAll(listOf("כל הכבוד! פתרת את הקרוסלייט", "+50")))
        assertEquals(100, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(100f, gameData(activity, GameType.Crosslate, 1, 1)!!.percentage)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_button))
        assertTrue(texts(activity).any { it.startsWith("קרוסלייט 2 |") })

        // Back later, the crosslates card of the main screen shows and opens the crosslate to play next.
        app.pause().stop().destroy()
        app = AppHost.start()
        assertTrue(texts(app.get()).containsAll(listOf("קרוסלייט 2", "1/20")))
        click(app.get().findViewById(R.id.standard_crosslates_card))
        assertTrue(texts(app.get()).any { it.startsWith("קרוסלייט 2 |") })
    }
}

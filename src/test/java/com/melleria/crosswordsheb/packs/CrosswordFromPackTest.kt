package com.melleria.crosswordsheb.packs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.packs.PackPlay.CROSSWORD_1_1
import com.melleria.crosswordsheb.packs.PackPlay.click
import com.melleria.crosswordsheb.packs.PackPlay.dialogTexts
import com.melleria.crosswordsheb.packs.PackPlay.gameData
import com.melleria.crosswordsheb.packs.PackPlay.item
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

/** J1: a crossword from a pack, from the main screen's card to the next game. */
@RunWith(RobolectricTestRunner::class)
class CrosswordFromPackTest {
    private lateinit var app: ActivityController<MainActivity>

    @After
    fun close() {
        app.pause().stop().destroy()
    }

    @Test
    fun crosswordCardOpensGameOneWhichSolvedPaysCoinsIsSavedAndOffersTheNextGame() {
        app = AppHost.start()
        val activity = app.get()
        click(activity.findViewById(R.id.standard_card))
        assertTrue(texts(activity).any { it.startsWith("תשבץ 1 |") })

        solve(activity, CROSSWORD_1_1)

        assertTrue(dialogTexts().containsAll(listOf("כל הכבוד! פתרת את התשבץ", "+20")))
        assertTrue(texts(activity).contains("70"))
        assertEquals(70, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(100f, gameData(activity, GameType.Crossword, 1, 1)!!.percentage)

        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_home_button))
        AppHost.selectTab(activity, R.id.action_packs)
        val packs = activity.findViewById<RecyclerView>(R.id.packs_grid)
        assertTrue(AppHost.visibleTexts(item(packs, 0)).contains("1/30"))
        assertTrue(AppHost.visibleTexts(item(packs, 1)).contains("עוד 14"))
        click(item(packs, 0).findViewById(R.id.card))
        val games = activity.findViewById<RecyclerView>(R.id.games_grid)
        assertTrue(AppHost.visibleTexts(item(games, 0)).containsAll(listOf("1", "100%")))
        assertEquals(listOf("2", "0%", "00:00:00"), AppHost.visibleTexts(item(games, 1)))

        click(item(games, 0).findViewById(R.id.card))
        assertTrue(dialogTexts().contains("התשבץ הזה כבר נפתר. לעבור לתשבץ הבא שלא נפתר?"))
        click(ShadowDialog.getLatestDialog().findViewById<View>(R.id.next_button))
        assertTrue(texts(activity).any { it.startsWith("תשבץ 2 |") })
    }
}

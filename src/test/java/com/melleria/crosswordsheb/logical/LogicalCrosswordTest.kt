/*
 * Drives the logical crossword feature through the main activity on a right-to-left Hebrew device:
 * opening a game from the packs tab and from the home carousel, typing answers with the
 * LogicalScreens helpers, keeping letters and progress in the Room database, paying coins on
 * finishing and for hints, a locked pack, and the flag turned off. The coin numbers follow from a
 * start of 50: the finish pays 100 for 150, and the hint takes 40 to leave 10.
 */
package com.melleria.crosswordsheb.logical

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.logical.LogicalScreens.GAME_1
import com.melleria.crosswordsheb.logical.LogicalScreens.GROUP
import com.melleria.crosswordsheb.logical.LogicalScreens.LOGICAL_ON
import com.melleria.crosswordsheb.logical.LogicalScreens.awaitBoard
import com.melleria.crosswordsheb.logical.LogicalScreens.boardLetters
import com.melleria.crosswordsheb.logical.LogicalScreens.button
import com.melleria.crosswordsheb.logical.LogicalScreens.clickItem
import com.melleria.crosswordsheb.logical.LogicalScreens.select
import com.melleria.crosswordsheb.logical.LogicalScreens.solve
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** On a Hebrew (right-to-left) device, as the app's users have. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "iw-ldrtl")
class LogicalCrosswordTest {

    /**
     * Every test but the flag-off one starts with the LOGICAL_ON remote config.
     */
    private fun start() = AppHost.start(remoteConfig = LOGICAL_ON).get()

    /**
     * The home screen's carousel of logical games.
     */
    private fun carousel(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.logical_crosswords_recycler_view)

    @Test
    fun logicalCrosswordFromTheMainScreen() {
        val activity = start()
        val db = AppDatabase.getDatabase(activity)
        // The carousel shows its title, 0 of 4 games solved, and the card of game 1.
        assertEquals(listOf("תשבצי היגיון", "0/4", "תשבץ היגיון 1"), AppHost.visibleTexts(carousel(activity)))

        // The packs button opens the logical page of the packs tab; there pack 1, then its game 1.
        click(activity.findViewById(R.id.logical_packs_btn))
        // Grid position 1 holds pack 1, just as position 2 holds pack 2 in the locked-pack test.
        clickItem(activity.findViewById(R.id.packs_grid), 1)
        clickItem(activity.findViewById(R.id.games_grid), 0)
        var game = awaitBoard(activity)
        // Opening the game stores its JSON in Room under the group, pack 1 and game 1.
        assertNotNull(db.logicalCrosswordJsonDao().getGameJson(GROUP, 1, 1))
        // Nine empty cells: a 3x3 board with no letters yet.
        assertEquals(List(9) { "" }, boardLetters(game))
        // The across clue of the first row (cell 2) sits at the row's right end, where its answer starts.
        assertTrue(LogicalScreens.cell(game, 2).left > LogicalScreens.cell(game, 0).left)

        // A solved clue shows its letters and plays the sound; leaving keeps the letters.
        solve(game, GAME_1.take(1))
        // The first clue's answer fills cells 0 to 2.
        assertEquals(listOf("ר", "פ", "ס", "", "", "", "", "", ""), boardLetters(game))
        assertTrue(LogicalScreens.correctSoundPlayed(game))
        AppHost.back(activity)
        // Going back saves the typed letters to Room, keyed by cell index.
        assertEquals(mapOf(2 to "ס", 1 to "פ", 0 to "ר"), db.logicalCrosswordsDataDao().getGameData(GROUP, 1, 1)!!.typedLetters)

        // The main screen's card reopens the last game with its letters; finishing it pays 100 coins.
        AppHost.selectTab(activity, R.id.action_play)
        // Carousel item 0 reopens game 1.
        clickItem(carousel(activity), 0)
        game = awaitBoard(activity)
        // The letter saved earlier is back on the reopened board.
        assertEquals("ר", boardLetters(game)[0])
        solve(game, GAME_1.drop(1))
        val dialog = LogicalScreens.finishedDialog(game)!!.requireView()
        val texts = AppHost.visibleTexts(dialog)
        assertTrue(texts.toString(), texts.containsAll(listOf("פתרת את תשבץ 1 של צוות התשחץ", "+100")))
        // 150 is the starting 50 plus the 100 paid for finishing.
        assertEquals(150, NewPrefsUtil.getNumOfCoins(activity))
        // The finished game is stored at 100 percent.
        assertEquals(100f, db.logicalCrosswordsDataDao().getGamePercentage(GROUP, 1, 1))

        // Feedback is written to Firestore; next opens game 2 of the pack.
        dialog.findViewById<TextInputLayout>(R.id.logical_response_et).editText!!.setText("יפה")
        dialog.findViewById<View>(R.id.send_response_btn).performClick()
        // Exactly one feedback document is written, holding the typed text and game number 1.
        assertEquals(listOf("יפה" to "1"), LogicalScreens.firestoreDocuments("logical_response").map { it["response"] to "${it["gameNum"]}" })
        click(dialog.findViewById(R.id.next_game_btn))
        game = awaitBoard(activity)
        // The next game's title starts with game number 2.
        assertTrue((button(game, R.id.game_title_tv) as TextView).text.startsWith("תשבצי היגיון 2 |"))
    }

    @Test
    fun hintCostsItsCoinsAndIsRefusedWithTooFew() {
        val activity = start()
        clickItem(carousel(activity), 0)
        val game = awaitBoard(activity)

        // 50 coins: the hint asks, takes 40 and fills the clue.
        select(game, GAME_1[0])
        // The hint is asked for on the first clue, which is selected and not yet solved.
        button(game, R.id.hint_btn).performClick()
        val ask = AppHost.dialog() as AlertDialog
        assertEquals("לחשוף את הפתרון תמורת 40 מטבעות?", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        AppHost.pressAlert()
        assertEquals(listOf("ר", "פ", "ס"), boardLetters(game).take(3))
        // 50 minus the hint's 40 leaves 10 coins.
        assertEquals(10, NewPrefsUtil.getNumOfCoins(activity))

        // A solved clue needs no hint; with 10 coins another clue's hint is refused.
        button(game, R.id.hint_btn).performClick()
        // The first clue is still selected and already solved, so the hint is refused with a
        // toast.
        assertEquals("ההגדרה כבר נפתרה", ShadowToast.getTextOfLatestToast())
        select(game, GAME_1[2])
        button(game, R.id.hint_btn).performClick()
        assertEquals("אין מספיק מטבעות", ShadowToast.getTextOfLatestToast())
        // The same dialog is still the latest one, so no new confirmation opened when the coins
        // fell short.
        assertSame(ask, AppHost.dialog())
        assertEquals(10, NewPrefsUtil.getNumOfCoins(activity))
        // Indices 0, 3 and 6 are the cells stepped by 3; only cell 0 holds a letter, from the
        // hinted clue.
        assertEquals(listOf("ר", "", ""), boardLetters(game).filterIndexed { i, _ -> i % 3 == 0 })
    }

    @Test
    fun lockedPackShowsTheGamesStillNeeded() {
        val activity = start()
        click(activity.findViewById(R.id.logical_packs_btn))
        val pack2 = AppHost.item(activity.findViewById(R.id.packs_grid), 2)
        // The locked pack shows its name and the 5 games still needed.
        assertTrue(AppHost.visibleTexts(pack2).toString(), AppHost.visibleTexts(pack2).containsAll(listOf("חבילה 2", "עוד 5")))
        click(pack2.findViewById(R.id.locked_layout))
        assertEquals("פתרו עוד 5 משחקים כדי לפתוח את החבילה", ShadowToast.getTextOfLatestToast())
        // Tapping a locked pack opens no pack fragment.
        assertNull(activity.supportFragmentManager.findFragmentByTag("Logical Pack Fragment Tag"))
    }

    @Test
    fun withTheFlagOffTheLogicalPartsStayHidden() {
        // An empty remote config leaves the logical flag unset.
        val activity = AppHost.start(remoteConfig = "{}").get()
        listOf(R.id.logical_crosswords_title, R.id.logical_packs_btn, R.id.logical_crosswords_card)
            .forEach { assertFalse(activity.findViewById<View>(it).isShown) }
        AppHost.selectTab(activity, R.id.action_packs)
        // With the flag off, the packs pager has only 2 pages.
        assertEquals(2, activity.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
    }
}

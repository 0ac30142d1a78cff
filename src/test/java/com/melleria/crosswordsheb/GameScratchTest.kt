package com.melleria.crosswordsheb

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.melleria.crosswordsheb.keyboard.DelButton
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import com.melleria.crosswordsheb.view.fragments.game.StandardGameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class GameScratchTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun keys(v: View, out: MutableMap<String, View>) {
        if (v is KeyButton) out[v.text.toString()] = v
        else if (v is DelButton) out["DEL"] = v
        else if (v is ViewGroup) for (i in 0 until v.childCount) keys(v.getChildAt(i), out)
    }

    @Test
    fun crosswordOpensAndAcceptsLetters() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        activity.goToGame(GameType.Crossword, 1, 1, false)
        idle()
        Thread.sleep(300)
        idle()
        val f = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)
        println("fragment = $f")
        assertTrue(f is StandardGameFragment)
        val fragment = f as StandardGameFragment
        val game = fragment._game
        assertNotNull("game loaded", game)
        game!!
        val root = fragment.requireView()
        println("views=${game.views.size} rowLength=${game.rowLength} total=${game.totalScore}")
        println("title=" + root.findViewById<android.widget.TextView>(R.id.game_time_tv).text)
        val keyMap = mutableMapOf<String, View>()
        keys(root.findViewById(R.id.keyboard), keyMap)
        println("keys=${keyMap.keys}")

        fun type(word: String) { for (c in word) { keyMap[c.toString()]!!.performClick(); idle() } }

        // quiz at 0 (DOWN): cells 5, 10 = הנ
        (game.views[5] as LetterTextView).performClick(); idle()
        println("quiz tv=" + fragment.quizTextView.text + " focused=" + game.focusedLetterViews?.map { game.views.indexOf(it) })
        type("הן")
        assertEquals("ה", (game.views[5] as LetterTextView).getLetter())
        assertEquals("נ", (game.views[10] as LetterTextView).getLetter())
        println("score=${game.currentScore}/${game.totalScore}")
        assertEquals(1, game.currentScore)

        // Delete works
        (game.views[6] as LetterTextView).performClick(); idle()
        type("ל"); keyMap["DEL"]!!.performClick(); idle()
        assertEquals("", (game.views[6] as LetterTextView).getLetter())

        // Solve the whole board by clicking each quiz line and typing
        val answers = listOf(6 to "לו", 7 to "מי", 8 to "שן", 20 to "תה", 21 to "דל", 22 to "לי", 23 to "קל")
        for ((cell, word) in answers) { (game.views[cell] as LetterTextView).performClick(); idle(); println("focused=" + game.focusedLetterViews?.map { game.views.indexOf(it) }); type(word) }
        println("score=${game.currentScore}/${game.totalScore}")
        // horizontal words through the next-quiz button
        for (cell in listOf(14, 24, 25, 8)) {
            val l = game.views[cell] as LetterTextView
            l.performClick(); idle(); if (game.focusedLetterViews!!.size < 3) { l.performClick(); idle() }
            println("cell $cell focused=" + game.focusedLetterViews?.map { game.views.indexOf(it) })
        }
        (game.views[14] as LetterTextView).performClick(); idle()
        if (game.focusedLetterViews!!.size < 3) { (game.views[14] as LetterTextView).performClick(); idle() }
        type("קניון")
        (game.views[24] as LetterTextView).performClick(); idle()
        if (game.focusedLetterViews!!.size < 3) { (game.views[24] as LetterTextView).performClick(); idle() }
        type("מקלדת")
        (game.views[28] as LetterTextView).performClick(); idle()
        if (game.focusedLetterViews!!.size < 3) { (game.views[28] as LetterTextView).performClick(); idle() }
        type("לילה")
        (game.views[8] as LetterTextView).performClick(); idle()
        if (game.focusedLetterViews!!.size < 3) { (game.views[8] as LetterTextView).performClick(); idle() }
        type("שמלה")
        idle()
        println("score=${game.currentScore}/${game.totalScore} percentage=${game.getGameSolutionPercentage()}")
        println("finished dialog=" + fragment.childFragmentManager.findFragmentByTag("finished_dialog"))
        println("coins=" + root.findViewById<android.widget.TextView>(R.id.coins_count_tv).text)
    }
}

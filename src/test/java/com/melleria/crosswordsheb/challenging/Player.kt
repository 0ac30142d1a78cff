package com.melleria.crosswordsheb.challenging

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.QuizTextView
import com.melleria.crosswordsheb.view.fragments.game.GameFragment

/** What a player does on the game screens: waits for a board, answers its clues on the app's keyboard. */
object Player {

    fun <T : GameFragment> awaitBoard(activity: MainActivity, type: Class<T>): T {
        AppHost.idleUntil {
            val f = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)
            type.isInstance(f) && f!!.view?.findViewById<View>(R.id.loading_progress_bar)?.visibility == View.GONE
        }
        return type.cast(activity.supportFragmentManager.findFragmentById(R.id.main_fragment))!!
    }

    fun clues(fragment: GameFragment): List<QuizTextView> =
        descendants(fragment.requireView().findViewById(R.id.game_layout)).filterIsInstance<QuizTextView>()

    /** Clicks the clue on the board and types its answer on the app's keyboard. */
    fun answer(fragment: GameFragment, clue: QuizTextView) {
        val keys = descendants(fragment.requireView().findViewById(R.id.keyboard)).filterIsInstance<KeyButton>()
        clue.performClick()
        for (letter in clue.letters) keys.first { it.letterToShow == letter.solLetter }.performClick()
        AppHost.idle(1)
    }

    fun solve(fragment: GameFragment) {
        for (clue in clues(fragment)) if (!clue.isSolCorrect) answer(fragment, clue)
        AppHost.idle()
    }

    fun dialog(fragment: GameFragment): DialogFragment? =
        fragment.childFragmentManager.findFragmentByTag("finished_dialog") as DialogFragment?

    fun descendants(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { descendants(view.getChildAt(it)) }
        else listOf(view)
}

/*
 * Plays challenge crosswords from the main screen's challenge card. Each test opens the card,
 * waits for Play.awaitBoard to build the board, and then answers single clues on the in-app
 * keyboard or solves a whole sample file. It then checks the finish dialog, the coins, the
 * preferences and the server tree. The current challenge number is kept both in NewPrefsUtil and
 * under users/local-user/challenge, and the card, the board title and the next button all follow
 * it, so each solve moves it on by one. The tests also cover progress kept when a challenge is
 * left midway, and numbers past the last challenge reusing early files. Finally they cover a
 * missing file, which sends the user back to the play tab with a toast.
 */
package com.melleria.crosswordsheb.challenging

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.answerSignIn
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.read
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.QuizTextView
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChallengingGameTest {

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The sample file of challenge [n] (challenging/<n/100+1>/<n%100>.json). */
    private fun challenge(n: Int) = "crosswords/he/challenging/1/$n.json"

    /**
     * Collects every clue view on the game fragment's board, in the order AppHost.views yields
     * them.
     */
    private fun clues(game: Fragment) = AppHost.views(game.requireView().findViewById(R.id.game_layout)).filterIsInstance<QuizTextView>()

    /** Taps the clue on the board and types its answer on the app's keyboard. */
    private fun answer(activity: MainActivity, clue: QuizTextView) {
        click(clue)
        // The typed text is built from each cell's solLetter, so the clue is filled with its
        // stored solution.
        Play.type(activity, clue.letters.joinToString("") { it.solLetter })
    }

    /**
     * The finish dialog is a child of the game fragment under the tag finished_dialog; the helper
     * returns null when it is not shown.
     */
    private fun finishedDialog(game: Fragment) = game.childFragmentManager.findFragmentByTag("finished_dialog") as DialogFragment?

    @Test
    fun challengeFromTheMainCardIsSolvedRewardedReportedAndLeadsToTheNext() {
        val activity = AppHost.start().get()
        answerSignIn(activity)
        assertEquals("תשבץ 1", text(activity, R.id.current_challenging_tv))
        val coins = NewPrefsUtil.getNumOfCoins(activity)

        click(activity.findViewById(R.id.challenging_card))
        val game = Play.awaitBoard(activity)
        assertEquals("תשבץ מאתגר 1", text(activity, R.id.game_time_tv))
        Play.solve(activity, challenge(1))

        val dialog = finishedDialog(game)!!.requireView()
        // Challenge 1 pays 40 coins. Reading the balance before the game keeps the check
        // independent of the starting amount.
        assertEquals("+40", dialog.findViewById<TextView>(R.id.coins_count_tv).text.toString())
        assertEquals("כל הכבוד! פתרת את התשבץ המאתגר מספר 1", dialog.findViewById<TextView>(R.id.body_tv).text.toString())
        assertEquals(coins + 40, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(2, NewPrefsUtil.getCurrentChallengingCrossword(activity))
        // The solve is reported to the leaderboard with score 1, the next challenge number 2 and
        // the coin total are backed up, and the challenging achievement counts one.
        assertEquals(1L, read("leaderboards/challenging/local-user/score"))
        assertEquals(2L, read("users/local-user/challenge/currentChallenge"))
        assertEquals(1L, read("users/local-user/achievements/challenging/progress"))
        assertEquals(coins + 40L, read("users/local-user/coins"))

        click(dialog.findViewById(R.id.dialog_next_button))
        val next = Play.awaitBoard(activity)
        // The next button opens a new game fragment rather than reusing the solved one.
        assertTrue(next !== game)
        assertEquals("תשבץ מאתגר 2", text(activity, R.id.game_time_tv))

        AppHost.back(activity)
        // Back from the next challenge returns straight to the main screen, with no game left on
        // the back stack.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals("תשבץ 2", text(activity, R.id.current_challenging_tv))
        assertEquals("1", text(activity, R.id.challenging_solved_tv))
    }

    @Test
    fun theCurrentChallengeKeepsItsProgressWhenLeft() {
        val activity = AppHost.start().get()
        val card = activity.findViewById<View>(R.id.challenging_card)
        click(card)
        var game = Play.awaitBoard(activity)
        answer(activity, clues(game).first())
        AppHost.back(activity)
        // Leaving keeps the partial answer: one answered clue shows as 17% on the card's progress
        // ring.
        assertEquals("17%", activity.findViewById<CircularProgressBar>(R.id.challenging_cpb).title)

        click(card)
        game = Play.awaitBoard(activity)
        // Opening the card again restores the typed answer.
        assertTrue(clues(game).first().isSolCorrect)
    }

    @Test
    fun challengeNumbersWrapAfterTheLastAndAMissingChallengeReturnsToThePlayTab() {
        val activity = AppHost.start().get()
        // The backup on the server holds a player past the last challenge (431).
        AppHost.write("users/local-user/challenge/currentChallenge", 434)
        answerSignIn(activity)
        assertEquals("תשבץ 434", text(activity, R.id.current_challenging_tv))

        click(activity.findViewById(R.id.challenging_card))
        val game = Play.awaitBoard(activity)
        assertEquals("תשבץ מאתגר 434", text(activity, R.id.game_time_tv))
        assertEquals("משקה חם", (clues(game).first().getChildAt(0) as TextView).text) // challenge 3
        // Challenge 3's file solves board 434 because 434 minus the last challenge, 431, is 3.
        Play.solve(activity, challenge(3))

        // 435 is challenge 4, which the storage does not have.
        click(finishedDialog(game)!!.requireView().findViewById(R.id.dialog_next_button))
        // The failed load is reported only by a toast, so the test idles until that toast appears.
        AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_creating_crossword) }
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        // The number still advances to 435 even though its game could not be built.
        assertEquals("תשבץ 435", text(activity, R.id.current_challenging_tv))
        assertEquals(435, NewPrefsUtil.getCurrentChallengingCrossword(activity))
    }
}

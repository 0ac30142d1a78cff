package com.melleria.crosswordsheb.challenging

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar
import com.melleria.crosswordsheb.view.fragments.game.ChallengingGameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChallengingGameTest {

    private fun signIn(activity: MainActivity) {
        val signIn = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        AppHost.idle()
    }

    private fun text(activity: MainActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun stored(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        AppHost.idle(1)
        return value
    }

    @Test
    fun challengeFromTheMainCardIsSolvedRewardedReportedAndLeadsToTheNext() {
        val activity = AppHost.start().get()
        signIn(activity)
        assertEquals("תשבץ 1", text(activity, R.id.current_challenging_tv))
        val coins = NewPrefsUtil.getNumOfCoins(activity)

        activity.findViewById<View>(R.id.challenging_card).performClick()
        val game = Player.awaitBoard(activity, ChallengingGameFragment::class.java)
        assertEquals("תשבץ מאתגר 1", text(activity, R.id.game_time_tv))
        Player.solve(game)

        val dialog = Player.dialog(game)!!.requireView()
        assertEquals("+40", dialog.findViewById<TextView>(R.id.coins_count_tv).text.toString())
        assertEquals("כל הכבוד! פתרת את התשבץ המאתגר מספר 1", dialog.findViewById<TextView>(R.id.body_tv).text.toString())
        assertEquals(coins + 40, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(2, NewPrefsUtil.getCurrentChallengingCrossword(activity))
        assertEquals(1L, stored("leaderboards/challenging/local-user/score"))
        assertEquals(2L, stored("users/local-user/challenge/currentChallenge"))
        assertEquals(1L, stored("users/local-user/achievements/challenging/progress"))
        assertEquals(coins + 40L, stored("users/local-user/coins"))

        dialog.findViewById<View>(R.id.dialog_next_button).performClick()
        AppHost.idle()
        val next = Player.awaitBoard(activity, ChallengingGameFragment::class.java)
        assertTrue(next !== game)
        assertEquals("תשבץ מאתגר 2", text(activity, R.id.game_time_tv))

        while (activity.supportFragmentManager.backStackEntryCount > 0) {
            activity.onBackPressedDispatcher.onBackPressed()
            AppHost.idle()
        }
        assertEquals("תשבץ 2", text(activity, R.id.current_challenging_tv))
        assertEquals("1", text(activity, R.id.challenging_solved_tv))
    }

    @Test
    fun onlyTheCurrentChallengeKeepsProgressAndRewards() {
        val activity = AppHost.start().get()
        val card = activity.findViewById<View>(R.id.challenging_card)
        card.performClick()
        var game = Player.awaitBoard(activity, ChallengingGameFragment::class.java)
        Player.answer(game, Player.clues(game).first())
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        assertEquals("17%", activity.findViewById<CircularProgressBar>(R.id.challenging_cpb).title)

        card.performClick()
        game = Player.awaitBoard(activity, ChallengingGameFragment::class.java)
        assertTrue(Player.clues(game).first().isSolCorrect)
        Player.solve(game)
        val coins = NewPrefsUtil.getNumOfCoins(activity)
        Player.dialog(game)!!.requireView().findViewById<View>(R.id.dialog_next_button).performClick()
        AppHost.idle()
        Player.awaitBoard(activity, ChallengingGameFragment::class.java)

        // Back from challenge 2 leads to challenge 1 again, solved before: a fresh board that earns nothing.
        activity.onBackPressedDispatcher.onBackPressed()
        val replay = Player.awaitBoard(activity, ChallengingGameFragment::class.java)
        assertEquals("תשבץ מאתגר 1", text(activity, R.id.game_time_tv))
        assertTrue(Player.clues(replay).none { it.isSolCorrect })
        Player.solve(replay)
        assertNull(Player.dialog(replay))
        assertEquals(coins, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(2, NewPrefsUtil.getCurrentChallengingCrossword(activity))
    }

    @Test
    fun challengeNumbersWrapAfterTheLastAndAMissingChallengeGoesBack() {
        val activity = AppHost.start().get()
        // The backup on the server holds a player past the last challenge (431).
        FirebaseDatabase.getInstance().getReference("users/local-user/challenge/currentChallenge").setValue(434)
        signIn(activity)
        assertEquals("תשבץ 434", text(activity, R.id.current_challenging_tv))

        activity.findViewById<View>(R.id.challenging_card).performClick()
        val game = Player.awaitBoard(activity, ChallengingGameFragment::class.java)
        assertEquals("תשבץ מאתגר 434", text(activity, R.id.game_time_tv))
        assertEquals("משקה חם", (Player.clues(game).first().getChildAt(0) as TextView).text) // challenge 3
        Player.solve(game)

        // 435 is challenge 4, which the storage does not have.
        Player.dialog(game)!!.requireView().findViewById<View>(R.id.dialog_next_button).performClick()
        AppHost.idleUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.error_creating_crossword) }
        Player.awaitBoard(activity, ChallengingGameFragment::class.java)
        assertEquals("תשבץ מאתגר 434", text(activity, R.id.game_time_tv))
        assertEquals(435, NewPrefsUtil.getCurrentChallengingCrossword(activity))
    }
}

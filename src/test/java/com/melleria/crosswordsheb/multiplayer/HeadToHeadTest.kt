/*
 * Tests head-to-head play against a random opponent through the multiplayer database. A test signs
 * in, opens the entrance, picks a tier card and taps start, which queues the user under
 * tiersQueue/<game type>/<tier>/<uid>. serveGame then pairs the user into game g1. Writes under
 * games/g1 play the rival's progress and the declared winner. Assertions follow coins (a new user
 * has 50, the first tier's fee), the prize, the leaderboard, cancelling a queue entry and the
 * penalty for leaving a game early.
 */
package com.melleria.crosswordsheb.multiplayer

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.dialogTexts
import com.melleria.crosswordsheb.AppHost.visibleTexts
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.UID
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.click
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.read
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.serveGame
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.write
import com.melleria.crosswordsheb.util.NewPrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Head-to-head against a random opponent: tiers, entry fee, prize, penalty. */
@RunWith(RobolectricTestRunner::class)
class HeadToHeadTest {
    /**
     * Not signed in here, since the first test starts signed out. The other tests sign in
     * themselves.
     */
    private val activity = AppHost.start().get()

    /** The tier's card, scrolled into view as the user swipes to it. */
    private fun tier(entrance: View, position: Int): View {
        // A RecyclerView binds only the holders it has laid out. Scrolling, then measuring and
        // laying out at the list's current size, makes the holder at position exist; without that,
        // findViewHolderForAdapterPosition returns null and the !! throws.
        val tiers = entrance.findViewById<RecyclerView>(R.id.tiers_recycler_view)
        tiers.scrollToPosition(position)
        tiers.measure(exactly(tiers.width), exactly(tiers.height))
        tiers.layout(tiers.left, tiers.top, tiers.right, tiers.bottom)
        return tiers.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.card)
    }

    /**
     * EXACTLY keeps the list at its present size, so the relayout does not resize it.
     */
    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    /** Queues for the first tier (fee 50, the coins a new user has) and is paired with Rival in game g1. */
    private fun queueAndPair(): View {
        AppHost.signIn(activity)
        val entrance = MultiplayerScreens.openMultiplayer(activity)
        tier(entrance, 0).performClick()
        click(entrance, R.id.start_btn)
        // An entrance fee of 50 and a prize of 100, as in the main test.
        serveGame(activity, "g1", mapOf(UID to "Player", "rival" to "Rival"), mapOf("entranceFee" to 50, "winningPrize" to 100))
        return entrance
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun randomOpponentFromTheMainScreen() {
        // Signed out, the multiplayer card asks to sign in first; its snackbar's action does.
        val main = activity.window.decorView
        click(main, R.id.multiplayer_card)
        assertTrue(visibleTexts(main).containsAll(listOf("לא מחובר", "התחברות")))
        // Signed out, the entrance dialog is not opened at all.
        assertNull(AppHost.screen(activity)!!.childFragmentManager.findFragmentByTag("multiplayer_entrance_dialog"))
        click(main, com.google.android.material.R.id.snackbar_action)
        AppHost.answerSignIn(activity)

        val entrance = MultiplayerScreens.openMultiplayer(activity)
        assertTrue(visibleTexts(entrance).containsAll(listOf("יריב אקראי", "דמי כניסה", "50", "100")))
        assertTrue(AppHost.textsWhole(entrance))
        tier(entrance, 0).performClick()
        click(entrance, R.id.start_btn)
        assertTrue(visibleTexts(entrance).contains("נמצא יריב, מתחילים…"))
        // The first crossword tier maps to the reg1 queue, and the user's entry starts as
        // awaiting.
        assertEquals(mapOf("name" to "Player", "status" to "awaiting"), read("tiersQueue/crosswords/reg1/$UID"))

        serveGame(activity, "g1", mapOf(UID to "Player", "rival" to "Rival"), mapOf("entranceFee" to 50, "winningPrize" to 100))
        // The fee is taken once the game is served: 50 - 50 = 0. The app also clears the gameId
        // the server wrote.
        assertEquals(0, NewPrefsUtil.getNumOfCoins(activity))
        assertNull(read("players/$UID/gameId"))
        assertEquals(listOf("0", "Player", "0/6", "Rival", "0/6"), visibleTexts(activity).take(5))

        write("games/g1/users/rival/solvedCount", 2)
        // The rival's solved count shows as soon as it is written.
        assertEquals("2/6", activity.findViewById<TextView>(R.id.multiplayer_opponent_score_tv).text)

        MultiplayerScreens.solve(activity)
        assertEquals(UID, read("games/g1/winner"))
        // The app writes the winner and its own count. The database hands integers back as Long,
        // hence 6L.
        assertEquals(6L, read("games/g1/users/$UID/solvedCount"))
        assertEquals(listOf("ניצחת!", "ניצחת את Rival", "+100", "Player", "6/6", "Rival", "2/6"), dialogTexts())
        // 0 coins after the fee, plus the prize of 100, gives 100. A finished game sets no
        // penalty.
        assertEquals(100, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals(0L, NewPrefsUtil.getMultiplayerPenaltyTime(activity))

        // Back home, the server's monthly tally of the win shows on the multiplayer board.
        AppHost.click(AppHost.dialog().findViewById(R.id.dialog_home_button))
        // The server's tally for the month shown; the board prints games won/lost, here "1/0".
        write("leaderboards/crossword/monthly/2026/12/$UID", mapOf("name" to "Player", "gamesWon" to 1, "gamesLost" to 0))
        click(activity.window.decorView, R.id.multiplayer_leaderboards)
        assertTrue(dialogTexts().containsAll(listOf("טבלת המנצחים 12/2026", "Player", "1/0")))
    }

    @Test
    fun theTierAndGameTypeDecideTheQueueAndTooFewCoinsAreRefused() {
        AppHost.signIn(activity)
        val entrance = MultiplayerScreens.openMultiplayer(activity)
        // The second tier costs more than the 50 coins a new user has, so start is refused, reg2
        // gets no entry, and start stays visible.
        tier(entrance, 1).performClick()
        click(entrance, R.id.start_btn)
        assertTrue(dialogTexts().contains("אין מספיק מטבעות"))
        assertNull(read("tiersQueue/crosswords/reg2/$UID"))
        assertEquals(View.VISIBLE, entrance.findViewById<View>(R.id.start_btn).visibility)

        // The crosslate game type moves the same first tier to the crosslates queue, and nothing
        // is written under crosswords.
        click(entrance, R.id.radio_btn_crosslate)
        tier(entrance, 0).performClick()
        click(entrance, R.id.start_btn)
        assertEquals("awaiting", read("tiersQueue/crosslates/reg1/$UID/status"))
        assertNull(read("tiersQueue/crosswords/reg1/$UID"))
    }

    @Test
    fun cancellingLeavesTheQueueUnlessTheServerAlreadyPairedTheUser() {
        AppHost.signIn(activity)
        val entrance = MultiplayerScreens.openMultiplayer(activity)
        val cancel = entrance.findViewById<TextView>(R.id.cancel_btn)
        // No tier card is tapped, so start queues for reg1. The random card is disabled while the
        // user waits.
        click(entrance, R.id.start_btn)
        assertFalse(entrance.findViewById<View>(R.id.multiplayer_random_card).isEnabled)
        // Cancel becomes enabled only after a wait, so the tap is made once it is.
        AppHost.idleUntil(10_000) { cancel.isEnabled }
        click(entrance, R.id.cancel_btn)
        assertNull(read("tiersQueue/crosswords/reg1/$UID"))
        assertEquals(View.VISIBLE, entrance.findViewById<View>(R.id.start_btn).visibility)
        assertTrue(entrance.findViewById<View>(R.id.multiplayer_random_card).isEnabled)

        click(entrance, R.id.start_btn)
        // When the server has already marked the entry paired, cancelling keeps it.
        write("tiersQueue/crosswords/reg1/$UID/status", "paired")
        AppHost.idleUntil(10_000) { cancel.isEnabled }
        click(entrance, R.id.cancel_btn)
        assertEquals("paired", read("tiersQueue/crosswords/reg1/$UID/status"))
    }

    @Test
    fun theOpponentFinishingFirstWinsAndTheLoserGetsNoPrize() {
        queueAndPair()
        // The rival reaches 6/6 and is declared winner before the user solves anything.
        write("games/g1/users/rival/solvedCount", 6)
        write("games/g1/winner", "rival")
        assertEquals(listOf("הפסדת", "Rival ניצח הפעם", "Player", "0/6", "Rival", "6/6"), dialogTexts())

        // Solving afterwards neither replaces the winner nor pays; the coins stay at 0 after the
        // fee.
        MultiplayerScreens.solve(activity)
        assertEquals("rival", read("games/g1/winner"))
        assertEquals(0, NewPrefsUtil.getNumOfCoins(activity))
    }

    @Test
    fun leavingAGameEarlyBarsHeadToHeadForFifteenMinutes() {
        queueAndPair()
        // Back during a game asks to confirm leaving, which counts as a loss. Confirming sets the
        // penalty time.
        AppHost.back(activity)
        assertTrue(dialogTexts().contains("לצאת מהמשחק? המשחק ייחשב כהפסד"))
        AppHost.pressAlert()
        assertTrue(NewPrefsUtil.getMultiplayerPenaltyTime(activity) > 0)

        val entrance = MultiplayerScreens.openMultiplayer(activity)
        // The countdown reads 14:xx or 15:xx, depending on how much time passed since leaving.
        // Start stays disabled until it ends.
        assertTrue(visibleTexts(entrance).any { it.matches(Regex("אפשר לשחק שוב בעוד 1[45]:\\d\\d")) })
        assertFalse(entrance.findViewById<View>(R.id.start_btn).isEnabled)
    }
}

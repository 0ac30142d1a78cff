/*
 * Checks the main screen's tournament card, shown according to a remote config flag. start passes
 * the flag as JSON and signs in; shownDialog finds a dialog the current screen holds under a tag.
 * With the flag on, the test checks the card's texts, its info and ranking dialogs, and its play
 * button against a leaderboard entry written to a separate tournaments database. With the flag
 * off, the card is gone.
 */
package com.melleria.crosswordsheb.multiplayer

import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.firebase.database.FirebaseDatabase
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.dialogTexts
import com.melleria.crosswordsheb.AppHost.visibleTexts
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tournament card of the main screen, switched on by remote config. */
@RunWith(RobolectricTestRunner::class)
class TournamentTest {
    private fun start(tournamentEnabled: Boolean): MainActivity =
        AppHost.start(remoteConfig = "{\"is_tournament_enabled\": $tournamentEnabled}").get().also { AppHost.signIn(it) }

    private fun shownDialog(activity: MainActivity, tag: String) =
        AppHost.screen(activity)!!.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    @Test
    fun tournamentCardInfoLeaderboardAndPlay() {
        // Written to the tournaments database, not the multiplayer one, and before the app starts.
        // The ranking shows won/lost as "7/2".
        AppHost.write("leaderboards/tournaments/sample/champ", mapOf("name" to "Champion", "gamesWon" to 7, "gamesLost" to 2),
            FirebaseDatabase.getInstance("https://tournaments-db.example/"))
        val activity = start(tournamentEnabled = true)
        val card = activity.findViewById<View>(R.id.tournament_card)
        val shown = visibleTexts(card)
        assertEquals(listOf("טורניר לדוגמה", "מי יפתור הכי הרבה?", "- משחקים ראש בראש\n- הזוכה מקבל פרס"), shown.take(3))
        // The remaining time changes as the test runs, so only its prefix is checked.
        assertTrue(shown[3].startsWith("מסתיים בעוד "))
        assertEquals(listOf("פרטים", "דירוג", "שחק"), shown.drop(4))

        AppHost.click(activity.findViewById(R.id.tournament_info_btn))
        assertTrue(dialogTexts().containsAll(listOf("טורניר לדוגמה", "1000 מטבעות")))
        // The info and ranking dialogs share the tag "dialog". Each is dismissed and idled before
        // the next tap, so the lookup finds the new dialog.
        shownDialog(activity, "dialog").dismiss()
        AppHost.idle()

        AppHost.click(activity.findViewById(R.id.tournament_leaderboard_btn))
        assertTrue(dialogTexts().containsAll(listOf("דירוג הטורניר", "הטורניר עדיין פעיל", "Champion", "7/2")))
        shownDialog(activity, "dialog").dismiss()
        AppHost.idle()

        // Play opens the same multiplayer entrance as head-to-head.
        AppHost.click(activity.findViewById(R.id.tournament_play_btn))
        assertTrue(visibleTexts(MultiplayerScreens.entrance(activity).requireView()).containsAll(listOf("יריב אקראי", "דמי כניסה")))
    }

    @Test
    fun withoutTheRemoteConfigFlagThereIsNoTournamentCard() {
        val activity = start(tournamentEnabled = false)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tournament_card).visibility)
    }
}

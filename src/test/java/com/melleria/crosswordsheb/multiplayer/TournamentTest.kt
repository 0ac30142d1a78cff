package com.melleria.crosswordsheb.multiplayer

import android.view.View
import androidx.fragment.app.DialogFragment
import com.google.firebase.database.FirebaseDatabase
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.dialogTexts
import com.melleria.crosswordsheb.multiplayer.MultiplayerScreens.texts
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The tournament card of the main screen, switched on by remote config (J10). */
@RunWith(RobolectricTestRunner::class)
class TournamentTest {
    private val config = File.createTempFile("remoteconfig", ".json")
    private var app: ActivityController<MainActivity>? = null

    private fun start(tournamentEnabled: Boolean): MainActivity {
        config.writeText("{\"is_tournament_enabled\": $tournamentEnabled}")
        System.setProperty("crosswords.remoteconfig.file", config.path)
        return MultiplayerScreens.startSignedIn().also { app = it }.get()
    }

    @After
    fun end() {
        app?.let { MultiplayerScreens.finish(it) }
        System.clearProperty("crosswords.remoteconfig.file")
        config.delete()
    }

    private fun shownDialog(activity: MainActivity, tag: String) =
        activity.supportFragmentManager.findFragmentById(R.id.main_fragment)!!.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    @Test
    fun tournamentCardInfoLeaderboardAndPlay() {
        FirebaseDatabase.getInstance("https://tournaments-db.example/").getReference("leaderboards/tournaments/sample/champ")
            .setValue(mapOf("name" to "Champion", "gamesWon" to 7, "gamesLost" to 2))
        val activity = start(tournamentEnabled = true)
        val card = activity.findViewById<View>(R.id.tournament_card)
        val shown = texts(card)
        assertEquals(listOf("טורניר לדוגמה", "מי יפתור הכי הרבה?", "- משחקים ראש בראש\n- הזוכה מקבל פרס"), shown.take(3))
        assertTrue(shown[3].startsWith("מסתיים בעוד "))
        assertEquals(listOf("פרטים", "דירוג", "שחק"), shown.drop(4))

        activity.findViewById<View>(R.id.tournament_info_btn).performClick()
        AppHost.idle()
        assertTrue(dialogTexts().containsAll(listOf("טורניר לדוגמה", "1000 מטבעות")))
        shownDialog(activity, "dialog").dismiss()
        AppHost.idle()

        activity.findViewById<View>(R.id.tournament_leaderboard_btn).performClick()
        AppHost.idle()
        assertTrue(dialogTexts().containsAll(listOf("דירוג הטורניר", "הטורניר עדיין פעיל", "Champion", "7/2")))
        shownDialog(activity, "dialog").dismiss()
        AppHost.idle()

        activity.findViewById<View>(R.id.tournament_play_btn).performClick()
        AppHost.idle()
        assertTrue(texts(MultiplayerScreens.entrance(activity).requireView()).containsAll(listOf("יריב אקראי", "דמי כניסה")))
    }

    @Test
    fun withoutTheRemoteConfigFlagThereIsNoTournamentCard() {
        val activity = start(tournamentEnabled = false)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tournament_card).visibility)
    }
}

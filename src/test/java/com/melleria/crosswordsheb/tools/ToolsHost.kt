package com.melleria.crosswordsheb.tools

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.RemoteMessage
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.firebase.notifications.MyFirebaseMessagingService
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import com.melleria.crosswordsheb.view.fragments.game.GameFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Shared steps of the tools tests. The sample crossword of pack 1 game 1 (5 wide, 6 high):
 * row 1 holds "שמלה" (cells 8..5, read right to left), row 2 "קניונ" (14..10), row 4 "מקלדת"
 * (24..20), row 5 "לילה" (28..25); cell 1 is the quiz "אילו" (answer "לו" in cells 6, 11), cell 3
 * the image quiz "tooth" (answer "שנ" in cells 8, 13).
 */
object ToolsHost {

    /** Starts the app and taps the crossword card, which opens pack 1 game 1 on a first run. */
    fun openFirstCrossword(): Pair<MainActivity, GameFragment> {
        val activity = AppHost.start().get()
        AppHost.click(activity.findViewById(R.id.standard_card))
        return activity to Play.awaitBoard(activity) as GameFragment
    }

    /** Taps the board's cell at [index] (row-major, as in the game JSON). */
    fun tapCell(game: GameFragment, index: Int) = AppHost.click(game.game.views[index])

    /**
     * With [long] the button is long-pressed; idling afterwards lets the click's queued work
     * finish before the caller checks.
     */
    fun tapButton(game: GameFragment, buttonId: Int, long: Boolean = false) {
        val button = game.requireView().findViewById<View>(buttonId)
        if (long) button.performLongClick() else button.performClick()
        AppHost.idle()
    }

    /** The letters of the given cells, empty cells as "_". */
    fun letters(game: GameFragment, vararg cells: Int) =
        cells.joinToString("") { (game.game.views[it] as LetterTextView).getLetter().ifEmpty { "_" } }

    fun quizText(game: GameFragment) = game.requireView().findViewById<TextView>(R.id.quiz_tv).text.toString()

    /** The alert dialog shown last, or null when none is showing. */
    fun shownAlert() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    /** FCM hands a data message to the app's messaging service. */
    fun receiveMessage(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
        // Idles so that work the service posted, such as starting an activity, has run.
        AppHost.idle()
    }

    /** The host's part: the MainActivity the app starts is the running singleTop one, which gets it as a new intent. */
    fun deliverStartedActivity(controller: ActivityController<MainActivity>) {
        // Null when the service started nothing; reading it also removes it from the queue.
        val intent = shadowOf(controller.get()).nextStartedActivity
        // A start of any other activity, or none, leaves the screen as it is.
        if (intent?.component?.className != MainActivity::class.java.name) return
        controller.newIntent(intent)
        AppHost.idle()
    }
}

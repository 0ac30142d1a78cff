package com.melleria.crosswordsheb.tools

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.RemoteMessage
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.firebase.notifications.MyFirebaseMessagingService
import com.melleria.crosswordsheb.keyboard.KeyButton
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

    private var running: ActivityController<MainActivity>? = null

    /** AppHost.start, remembering the activity so that [close] can end it. */
    fun start(intent: Intent? = null) = AppHost.start(intent).also { running = it }

    /**
     * Ends the test's activity, so that its screens stop their timers (a game's clock would
     * otherwise go on posting to the next test's main looper).
     */
    fun close() {
        AppHost.idle(1)
        running?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        running = null
    }

    /** Starts the app and taps the crossword card, which opens pack 1 game 1 on a first run. */
    fun openFirstCrossword(): Pair<MainActivity, GameFragment> {
        val activity = start().get()
        activity.findViewById<View>(R.id.standard_card).performClick()
        AppHost.idleUntil { gameFragment(activity)?.view?.findViewById<View>(R.id.loading_progress_bar)?.visibility == View.GONE }
        return activity to gameFragment(activity)!!
    }

    fun gameFragment(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as? GameFragment

    /** Taps the board's cell at [index] (row-major, as in the game JSON). */
    fun tapCell(game: GameFragment, index: Int) {
        (game.game.views[index] as View).performClick()
        AppHost.idle(1)
    }

    fun tapButton(game: GameFragment, buttonId: Int, long: Boolean = false) {
        val button = game.requireView().findViewById<View>(buttonId)
        if (long) button.performLongClick() else button.performClick()
        AppHost.idle()
    }

    /** The letters of the given cells, empty cells as "_". */
    fun letters(game: GameFragment, vararg cells: Int) =
        cells.joinToString("") { (game.game.views[it] as LetterTextView).getLetter().ifEmpty { "_" } }

    fun quizText(game: GameFragment) = game.requireView().findViewById<TextView>(R.id.quiz_tv).text.toString()

    /** Types [letters] on the app's own keyboard. */
    fun type(game: GameFragment, letters: String) {
        val keys = mutableListOf<KeyButton>()
        fun walk(v: View) {
            if (v is KeyButton) keys.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(game.requireView().findViewById(R.id.keyboard))
        letters.forEach { c -> keys.first { it.text.toString() == c.toString() }.performClick() }
        AppHost.idle(1)
    }

    /** The alert dialog shown last, or null when none is showing. */
    fun shownAlert() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

    fun AlertDialog.press(which: Int = DialogInterface.BUTTON_POSITIVE) {
        getButton(which).performClick()
        AppHost.idle()
    }

    /** FCM hands a data message to the app's messaging service. */
    fun receiveMessage(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
        AppHost.idle()
    }

    /** The host's part: the MainActivity the app starts is the running singleTop one, which gets it as a new intent. */
    fun deliverStartedActivity(controller: ActivityController<MainActivity>) {
        val intent = shadowOf(controller.get()).nextStartedActivity
        if (intent?.component?.className != MainActivity::class.java.name) return
        controller.newIntent(intent)
        AppHost.idle()
    }

    /**
     * Completes the sign-in flow the first start opens: the local user signs in, and the app's
     * sync and backup run (the backup writes the user's coins).
     */
    fun signIn(activity: MainActivity) {
        val signIn = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        AppHost.idleUntil { serverValue("users/local-user/coins") != null }
    }

    /** The value at [path] in the default realtime database stand-in. */
    fun serverValue(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        AppHost.idle(1)
        return value
    }
}

package com.melleria.crosswordsheb.daily

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import com.melleria.crosswordsheb.view.fragments.leaderboards.LeaderboardFragment
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * What the daily and leaderboard tests share: the app started as the user starts it (closed after
 * each test, so no game timer outlives it), the user's taps, and what the screens show.
 */
abstract class DailyAppTest {
    private var controller: ActivityController<MainActivity>? = null
    protected val activity: MainActivity get() = controller!!.get()

    protected fun start(): MainActivity {
        controller = AppHost.start()
        return activity
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        AppHost.idle()
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun click(id: Int) {
        view<View>(id).performClick()
        AppHost.idle()
    }

    /** Taps the login button; the sign-in screen answers OK, which signs in the local user. */
    fun signIn() {
        click(R.id.login_btn)
        val shadow = shadowOf(activity)
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        AppHost.idle()
    }

    /** Taps a daily card and waits until its game's board is drawn. */
    fun openGame(cardId: Int) {
        click(cardId)
        AppHost.idleUntil { (activity.findViewById<ViewGroup>(R.id.game_layout)?.childCount ?: 0) > 0 }
    }

    /** Types the game file's answers into the board with the app's keyboard, cell after cell. */
    fun solve(gameFile: String) {
        val cells = views(view(R.id.game_layout), LetterTextView::class.java)
        val keys = views(view(R.id.keyboard), KeyButton::class.java)
        cells.zip(answers(gameFile)).forEach { (cell, letter) ->
            cell.performClick()
            keys.first { it.text == letter }.performClick()
        }
        AppHost.idle()
    }

    /** Solves the open game and goes home from its finished dialog; returns what the dialog showed. */
    fun solveAndGoHome(gameFile: String): List<String> {
        solve(gameFile)
        val finished = latestDialog()
        val texts = texts(finished)
        finished.findViewById<View>(R.id.dialog_home_button).performClick()
        AppHost.idle()
        return texts
    }

    /** The rows of a dialog's list, each as the texts it shows. */
    fun rows(dialog: Dialog, listId: Int): List<List<String>> =
        views(dialog.window!!.decorView, RecyclerView::class.java).filter { it.id == listId }.map { list ->
            (0 until list.childCount).map { AppHost.visibleTexts(list.getChildAt(it)) }
        }.flatten()

    /** The rows of the open leaderboards dialog's board of [type]. */
    fun boardRows(type: LeaderboardType): List<View> {
        val main = activity.supportFragmentManager.findFragmentByTag("Main Fragment Tag")!!
        val dialog = main.childFragmentManager.findFragmentByTag("leaderboards_dialog")!!
        val page = dialog.childFragmentManager.fragments.filterIsInstance<LeaderboardFragment>()
            .single { it.leaderboardType == type && it.isAdded }
        val list = page.requireView().findViewById<RecyclerView>(R.id.leaders_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun boardTexts(type: LeaderboardType) = boardRows(type).map { AppHost.visibleTexts(it) }

    /** The value the database stand-in holds at [path], as the app's own reads see it. */
    fun stored(path: String, url: String = ""): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance(url).getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        AppHost.idle()
        return value
    }

    companion object {
        const val CROSSWORD_FILE = "crosswords/he/daily/2026/12/13.json"
        const val CROSSLATE_FILE = "crosswords/he/crosslates_daily/12/13.json"

        private fun board(gameFile: String) =
            Gson().fromJson(File(System.getProperty("crosswords.storage.dir", "stubs/storage"), gameFile).readText(), JsonObject::class.java)
                .getAsJsonArray("views").map { it.asJsonObject }

        /** The answer letters of a game file, in board order. */
        fun answers(gameFile: String) = board(gameFile).filter { it.has("0") }.map { it.getAsJsonObject("0").get("ltr").asString }

        /** The clues of a game file: a quiz or an image one, a duo quiz two. */
        fun clues(gameFile: String) = board(gameFile).sumOf { if (it.has("1") || it.has("3")) 1 else if (it.has("2")) 2 else 0 }

        fun <T : View> views(root: View, type: Class<T>): List<T> {
            val found = mutableListOf<T>()
            fun walk(view: View) {
                if (type.isInstance(view)) found.add(type.cast(view)!!)
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(root)
            return found
        }

        fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

        fun texts(dialog: Dialog) = AppHost.visibleTexts(dialog.window!!.decorView)
    }
}

package com.melleria.crosswordsheb.logical

import android.media.SoundPool
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.fragments.logical.LogicalGameFragment
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/**
 * The app for one test: remote-config values through the stand-in's file setting, then the start.
 * Afterwards the activity is destroyed (so the game screen's timer thread ends) and the setting cleared.
 */
class LogicalApp(private val json: String) : ExternalResource() {
    private lateinit var file: File
    private var controller: ActivityController<MainActivity>? = null
    override fun before() {
        file = File.createTempFile("logical-rc", ".json")
        write(json)
        System.setProperty(PROPERTY, file.path)
    }
    /** Other values, for a test that starts the app afterwards. */
    fun write(json: String) = file.writeText(json)
    fun start(): MainActivity = AppHost.start().also { controller = it }.get()
    override fun after() {
        controller?.pause()?.stop()?.destroy()
        System.clearProperty(PROPERTY)
        file.delete()
    }
    companion object {
        const val PROPERTY = "crosswords.remoteconfig.file"
        const val LOGICAL_ON = """{"is_logical_enabled": true, "is_logical_feedback_enabled": true}"""
    }
}

/** A clue of the sample games: the cell that holds it, its text and its answer. */
data class Clue(val cell: Int, val text: String, val answer: String)

/** What a player does on the logical screens, with the sample group "classic" (stubs/storage). */
object LogicalScreens {
    const val GROUP = "classic"

    /** The clues of game 1 of pack 1 (3x3: ספר across and סוס down from cell 2, ...), in solving order. */
    val GAME_1 = listOf(
        Clue(2, "קוראים בו", "ספר"), Clue(2, "רוכבים עליו", "סוס"),
        Clue(0, "הולכים עליה", "רגל"), Clue(8, "סימן מייצג", "סמל"),
    )

    fun game(activity: MainActivity): LogicalGameFragment =
        activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as LogicalGameFragment

    /** Waits for the game screen to show its board. */
    fun awaitBoard(activity: MainActivity): LogicalGameFragment {
        AppHost.idleUntil {
            val f = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)
            f is LogicalGameFragment && (f.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0
        }
        return game(activity)
    }

    fun board(fragment: LogicalGameFragment): RecyclerView = fragment.requireView().findViewById(R.id.recycler_view)

    fun cell(fragment: LogicalGameFragment, index: Int): View =
        board(fragment).findViewHolderForAdapterPosition(index)!!.itemView

    /** The letters the board shows, cell by cell ("" for empty or blackened cells). */
    fun boardLetters(fragment: LogicalGameFragment): List<String> =
        (0 until board(fragment).adapter!!.itemCount).map {
            cell(fragment, it).findViewById<TextView?>(R.id.letter_tv)?.text?.toString() ?: ""
        }

    /** The clue line under the board (the clue list's rows use the same id). */
    fun quizText(fragment: LogicalGameFragment): String = (fragment.requireView() as ViewGroup).let { root ->
        (0 until root.childCount).map(root::getChildAt).first { it.id == R.id.quiz_tv }.let { (it as TextView).text.toString() }
    }

    /** Taps the clue's cell until the clue line shows it (a second tap turns the direction). */
    fun select(fragment: LogicalGameFragment, clue: Clue) {
        repeat(3) {
            if (quizText(fragment).startsWith(clue.text + ":")) return
            cell(fragment, clue.cell).performClick()
            AppHost.idle(1)
        }
        check(quizText(fragment).startsWith(clue.text + ":")) { "not selected: ${clue.text}, shows ${quizText(fragment)}" }
    }

    /** Types on the app's keyboard. */
    fun type(fragment: LogicalGameFragment, letters: String) {
        val keys = views(fragment.requireView().findViewById(R.id.keyboard), KeyButton::class.java)
        letters.forEach { letter -> keys.first { it.letterToShow == letter.toString() }.performClick() }
        AppHost.idle(1)
    }

    fun solve(fragment: LogicalGameFragment, clues: List<Clue>) {
        clues.forEach { select(fragment, it); type(fragment, it.answer) }
        AppHost.idle()
    }

    fun button(fragment: LogicalGameFragment, id: Int) = fragment.requireView().findViewById<View>(id)

    fun <T : View> views(root: View, type: Class<T>): List<T> =
        (if (type.isInstance(root)) listOf(type.cast(root)!!) else listOf()) +
            (if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), type) } else listOf())

    /** Clicks the item at [position] of a RecyclerView, on the view with [id] inside it (the card). */
    fun clickItem(list: RecyclerView, position: Int, id: Int = R.id.card) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.let { it.findViewById<View>(id) ?: it }.performClick()
        AppHost.idle()
    }

    fun finishedDialog(fragment: LogicalGameFragment) =
        fragment.childFragmentManager.findFragmentByTag("finished_dialog") as DialogFragment?

    /** Whether the game screen played its "correct" sound (what the user hears). */
    fun correctSoundPlayed(fragment: LogicalGameFragment): Boolean {
        val pool = LogicalGameFragment::class.java.getDeclaredField("sp").apply { isAccessible = true }.get(fragment)
        return shadowOf(pool as SoundPool).wasResourcePlayed(R.raw.correct_sound_effect)
    }

    /** The documents the Firestore stand-in holds in [collection] (it has no query to list them). */
    @Suppress("UNCHECKED_CAST")
    fun firestoreDocuments(collection: String): List<Map<String, Any?>> =
        (FirebaseFirestore::class.java.getDeclaredField("documents").apply { isAccessible = true }
            .get(FirebaseFirestore.getInstance()) as Map<String, Map<String, Any?>?>)
            .filterKeys { it.startsWith("$collection/") }.values.filterNotNull()
}

package com.melleria.crosswordsheb.logical

import android.media.SoundPool
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.fragments.logical.LogicalGameFragment
import org.robolectric.Shadows.shadowOf

/** A clue of the sample games: the cell that holds it, its text and its answer. */
data class Clue(val cell: Int, val text: String, val answer: String)

/** What a player does on the logical screens, with the sample group "classic" (stubs/storage). */
object LogicalScreens {
    const val GROUP = "classic"
    const val LOGICAL_ON = """{"is_logical_enabled": true, "is_logical_feedback_enabled": true}"""

    /** The clues of game 1 of pack 1 (3x3: ספר across and סוס down from cell 2, ...), in solving order. */
    val GAME_1 = listOf(
        Clue(2, "קוראים בו", "ספר"), Clue(2, "רוכבים עליו", "סוס"),
        Clue(0, "הולכים עליה", "רגל"), Clue(8, "סימן מייצג", "סמל"),
    )

    /** Waits for the game screen to show its board. */
    fun awaitBoard(activity: MainActivity): LogicalGameFragment {
        AppHost.idleUntil {
            val f = AppHost.screen(activity)
            // Waits until the board has cells, not just until the game fragment is showing.
            f is LogicalGameFragment && (f.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0) > 0
        }
        return AppHost.screen(activity) as LogicalGameFragment
    }

    fun board(fragment: LogicalGameFragment): RecyclerView = fragment.requireView().findViewById(R.id.recycler_view)

    fun cell(fragment: LogicalGameFragment, index: Int): View = AppHost.item(board(fragment), index)

    /** The letters the board shows, cell by cell ("" for empty or blackened cells). */
    fun boardLetters(fragment: LogicalGameFragment): List<String> =
        (0 until board(fragment).adapter!!.itemCount).map {
            // Blackened cells have no letter view, so the lookup is nullable.
            cell(fragment, it).findViewById<TextView?>(R.id.letter_tv)?.text?.toString() ?: ""
        }

    /** The clue line under the board (the clue list's rows use the same id). */
    fun quizText(fragment: LogicalGameFragment): String = (fragment.requireView() as ViewGroup).let { root ->
        (0 until root.childCount).map(root::getChildAt).first { it.id == R.id.quiz_tv }.let { (it as TextView).text.toString() }
    }

    /** Taps the clue's cell until the clue line shows it (a second tap turns the direction). */
    fun select(fragment: LogicalGameFragment, clue: Clue) {
        // Up to three taps: a tap may first select the other direction, and the next one turns it.
        // check() fails if the clue never shows.
        repeat(3) {
            // The colon makes a clue that only starts with another clue's text fail to match.
            if (quizText(fragment).startsWith(clue.text + ":")) return
            cell(fragment, clue.cell).performClick()
            // Lets the tap's update reach the clue line before it is read again.
            AppHost.idle(1)
        }
        check(quizText(fragment).startsWith(clue.text + ":")) { "not selected: ${clue.text}, shows ${quizText(fragment)}" }
    }

    fun solve(fragment: LogicalGameFragment, clues: List<Clue>) {
        clues.forEach { select(fragment, it); Play.type(fragment.requireActivity(), it.answer) }
        // Lets the effects of typing, such as the sound and the finished dialog, happen before the
        // caller checks them.
        AppHost.idle()
    }

    fun button(fragment: LogicalGameFragment, id: Int) = fragment.requireView().findViewById<View>(id)

    /** Taps the card of the item at [position] of a list. */
    fun clickItem(list: RecyclerView, position: Int) = AppHost.click(AppHost.item(list, position).findViewById(R.id.card))

    fun finishedDialog(fragment: LogicalGameFragment) =
        fragment.childFragmentManager.findFragmentByTag("finished_dialog") as DialogFragment?

    /** Whether the game screen played its "correct" sound (what the user hears). */
    fun correctSoundPlayed(fragment: LogicalGameFragment): Boolean {
        // Reads the fragment's private field "sp" by name; if the field is renamed, this throws
        // NoSuchFieldException.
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

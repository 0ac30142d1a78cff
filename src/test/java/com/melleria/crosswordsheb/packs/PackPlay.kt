package com.melleria.crosswordsheb.packs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.ImageQuizView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What a player of the pack games does and sees, shared by this area's tests. */
internal object PackPlay {
    /** Stands for the image clue, which shows a picture instead of a text. */
    const val IMAGE = ""

    /** Clues and answers of crosswords/he/newpacks/1/1.json, as a player types them. */
    val CROSSWORD_1_1 = listOf(
        "כינוי גוף רבות" to "הן", "אילו" to "לו", "שואלים על אדם" to "מי", IMAGE to "שן",
        "בגד נשים" to "שמלה", "מרכז קניות" to "קניון", "משקה חם" to "תה", "עני" to "דל",
        "בשבילי" to "לי", "לא כבד" to "קל", "מקישים עליה" to "מקלדת", "ההפך מיום" to "לילה"
    )

    /** Clues and answers of crosswords/he/crosslates/1/1.json. */
    val CROSSLATE_1_1 = listOf(
        "they (fem.)" to "הן", "to me" to "לי", "nation" to "עם", "who" to "מי", "up" to "למעלה", "right" to "ימין"
    )

    fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    fun screen(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)

    fun texts(activity: MainActivity): List<String> = AppHost.visibleTexts(activity.window.decorView)

    fun dialogTexts(): List<String> = AppHost.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView)

    /** Lets a second pass on the clock, so animations end and the screens' double-click guards let the next click in. */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppHost.idle()
    }

    fun click(view: View) {
        assertTrue("not clickable: $view", view.performClick())
        settle()
    }

    fun item(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    fun withText(root: View, text: String): View = views(root).first { it is TextView && it.isShown && it.text.toString() == text }

    /** Taps a clue on the board: the clickable block or half that holds its text. */
    fun tapClue(activity: MainActivity, clue: String) {
        val board = activity.findViewById<ViewGroup>(R.id.game_layout)
        val target = if (clue == IMAGE) views(board).single { it is ImageQuizView }
        else generateSequence(withText(board, clue)) { it.parent as? View }.first { it.hasOnClickListeners() }
        click(target)
    }

    /** Types on the app's own keyboard. */
    fun type(activity: MainActivity, word: String) {
        val keys = views(activity.findViewById(R.id.keyboard)).filterIsInstance<KeyButton>()
        word.forEach { letter -> keys.single { it.text.toString() == letter.toString() }.performClick() }
        settle()
    }

    fun solve(activity: MainActivity, answers: List<Pair<String, String>>) = answers.forEach { (clue, word) ->
        tapClue(activity, clue)
        type(activity, word)
    }

    fun gameData(activity: MainActivity, type: GameType, pack: Int, game: Int) =
        AppDatabase.getDatabase(activity).gameDataDao().getGameData(type, pack, game)
}

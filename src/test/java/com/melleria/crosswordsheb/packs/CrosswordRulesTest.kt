package com.melleria.crosswordsheb.packs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.item
import com.melleria.crosswordsheb.AppHost.views
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.Play.type
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.keyboard.DelButton
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.entities.GameJson
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.Block
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The board's rules on a small crossword, read by DataServiceApiImpl's own Gson set-up from the
 * games_jsons cache, where a downloaded pack game waits: every arrow direction, the duo clues,
 * the letter check and the progress it saves.
 */
@RunWith(RobolectricTestRunner::class)
class CrosswordRulesTest {

    /**
     * 4x4, column 0 leftmost; answers read leftwards or downwards from the cell the arrow points at:
     * duo (1,3): "ברכה" UP_LEFT = שלום on row 0, "הר סיני" DOWN_LEFT = חורב on row 2;
     * duo (1,1): "הורה" LEFT_DOWN = אבא in column 0, "שותים ממנה" RIGHT_DOWN = כוס in column 2;
     * clue (3,3): "אבי האב" LEFT = סבא on row 3.
     */
    private val smallCrossword = """{"row length":4,"col length":4,"views":[
        {"0":{"ltr":"מ"}},{"0":{"ltr":"ו"}},{"0":{"ltr":"ל"}},{"0":{"ltr":"ש"}},
        {"0":{"ltr":"א"}},{"2":{"tQz":"הורה","tDir":2,"bQz":"שותים ממנה","bDir":5}},{"0":{"ltr":"כ"}},
        {"2":{"tQz":"ברכה","tDir":4,"bQz":"הר סיני","bDir":3}},
        {"0":{"ltr":"ב"}},{"0":{"ltr":"ר"}},{"0":{"ltr":"ו"}},{"0":{"ltr":"ח"}},
        {"0":{"ltr":"א"}},{"0":{"ltr":"ב"}},{"0":{"ltr":"ס"}},{"1":{"qz":"אבי האב","dir":0}}]}"""

    /**
     * The game row goes in before the card is tapped, so pack 1, game 1 opens as this 4x4 board.
     */
    private fun openSmallCrossword(): MainActivity {
        val activity = AppHost.start().get()
        AppDatabase.getDatabase(activity).gameJsonDao().insert(GameJson(GameType.Crossword, 1, 1, smallCrossword))
        click(activity.findViewById(R.id.standard_card))
        return activity
    }

    /** Taps a clue on the board: the clickable block or half that holds its text. */
    private fun tapClue(activity: MainActivity, clue: String) {
        // isShown skips hidden text views that carry the same clue, and the first shown match is
        // taken.
        val text = views(activity.findViewById(R.id.game_layout)).first { it is TextView && it.isShown && it.text.toString() == clue }
        // The text view may not be clickable itself, so the walk climbs its parents up to the
        // first one with a click listener.
        click(generateSequence(text) { it.parent as? View }.first { it.hasOnClickListeners() })
    }

    /** The board as rows of cells from left to right: a letter, "." for an empty cell, "#" for a clue. */
    private fun board(activity: MainActivity): List<String> =
        views(activity.findViewById(R.id.game_layout)).filterIsInstance<Block>().map { cell ->
            if (cell is LetterTextView) views(cell).filterIsInstance<TextView>().single().text.toString().ifEmpty { "." } else "#"
        }.chunked(4).map { it.joinToString("") }

    /**
     * The drawable's resource id tells the tick from the cross.
     */
    private fun quizSign(activity: MainActivity) =
        shadowOf(activity.findViewById<ImageView>(R.id.quiz_sign).drawable).createdFromResId

    @Test
    fun eachArrowDirectionLeadsTheTypedAnswerIntoItsCells() {
        val activity = openSmallCrossword()

        // Each clue is tapped before typing, so the cursor starts on the first cell of that
        // answer.
        listOf("ברכה" to "שלום", "הר סיני" to "חורב", "הורה" to "אבא", "שותים ממנה" to "כוס", "אבי האב" to "סבא")
            .forEach { (clue, answer) -> tapClue(activity, clue); type(activity, answer) }

        // Rows read left to right while answers read leftwards: row 0 "מולש" is שלום from column 3
        // to 0, and row 3 "אבס" is סבא.
        assertEquals(listOf("מולש", "א#כ#", "ברוח", "אבס#"), board(activity))
        // All five answers right gives 100.
        assertEquals(100f, Play.saved(activity, GameType.Crossword, 1, 1)!!.percentage)
    }

    @Test
    fun aWrongLetterIsNotSolvedAndTheFinalFormOfTheRightOneIs() {
        val activity = openSmallCrossword()
        tapClue(activity, "ברכה")
        // The fourth letter is wrong: ב where the answer has ם.
        type(activity, "שלוב")
        assertEquals("בולש", board(activity)[0])
        assertEquals(R.drawable.x_sign, quizSign(activity))

        click(views(activity.findViewById(R.id.keyboard)).filterIsInstance<DelButton>().single())
        // The final ם is accepted for the answer's last letter and is shown as מ.
        type(activity, "ם")
        assertEquals("מולש", board(activity)[0])
        assertEquals(R.drawable.vi_sign, quizSign(activity))

        AppHost.back(activity)
        AppHost.later()
        AppHost.selectTab(activity, R.id.action_packs)
        click(item(activity.findViewById(R.id.packs_grid), 0).findViewById(R.id.card))
        val games = activity.findViewById<RecyclerView>(R.id.games_grid)
        // 20% is one solved answer out of five.
        assertEquals("20%", item(games, 0).findViewById<TextView>(R.id.game_percentage_tv).text.toString())
        click(item(games, 0).findViewById(R.id.card))
        // Reopened, the board shows only row 0's saved letters and the rest is empty.
        assertEquals(listOf("מולש", ".#.#", "....", "...#"), board(activity))
    }
}

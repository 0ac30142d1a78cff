package com.melleria.crosswordsheb.logical

import com.melleria.crosswordsheb.game.LogicalGameEngine
import com.melleria.crosswordsheb.game.LogicalGameEngine.QuizState
import com.melleria.crosswordsheb.model.game.logical.LogicalGame
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The rules of the logical board, on game 2 of the sample (4x4, row-major, read right to left):
 *   ה ל מ ש      clue 1 at cell 3: across שמלה (3,2,1,0), down שעון (3,7,11,15)
 *   ו # # ע      clue 2 at cell 0: down הורה (0,4,8,12)
 *   ר # # ו      clue 3 at cell 15: across נמלה (15,14,13,12)
 *   ה ל מ נ
 */
@RunWith(RobolectricTestRunner::class)
class LogicalGameEngineTest {
    private val quizzes = mutableListOf<String>()
    private val states = mutableListOf<QuizState>()
    private val scores = mutableListOf<Pair<Int, Int>>()
    private val listener = object : LogicalGameEngine.GameListener {
        override fun onQuizUpdated(quiz: String, selectedLetter: Int, prevState: QuizState?, newState: QuizState) {
            quizzes.add(quiz); states.add(newState)
        }
        override fun onScoreUpdated(quizzesCount: Int, solvedCount: Int) { scores.add(quizzesCount to solvedCount) }
    }

    private val sample = File("stubs/storage/crosswords/he/logical/classic/1/2.json").readText()

    private fun engine(data: LogicalCrosswordData? = null, json: String = sample) =
        LogicalGameEngine(LogicalGame.fromJson(json), listener, data)

    private fun LogicalGameEngine.type(letters: String) = letters.forEach { letterClicked(it.toString(), false) }

    @Test
    fun answerRunsAndCluePlacement() {
        val engine = engine()
        assertEquals(4 to 0, scores.last())

        // A letter cell in a row run with a one-cell column run selects the row; its clue is the right end.
        assertEquals((12 to 15) to (13 to 13), engine.blockClicked(13))
        assertTrue(engine.isHorizontalQuiz)
        assertEquals(15, engine.curQuizIndex)
        assertTrue(quizzes.last().startsWith("חרק חרוץ: "))
        // A cell with no row run selects its column; the clue is the top end.
        engine.blockClicked(4)
        assertFalse(engine.isHorizontalQuiz)
        assertEquals(0 to 12, engine.selectedQuizStartIndex to engine.selectedQuizEndIndex)
        assertTrue(engine.isLetterHighlighted(8))
        assertFalse(engine.isLetterHighlighted(5))

        // A clue cell selects its across answer first; typing runs leftwards and stops at the row's end.
        engine.blockClicked(3)
        assertTrue(engine.isHorizontalQuiz)
        engine.type("שמלה")
        assertEquals(mapOf(3 to "ש", 2 to "מ", 1 to "ל", 0 to "ה"), engine.typedLetters)
        assertEquals(0, engine.selectedLetterIndex)
        assertEquals(QuizState.Solved, engine.curQuizState)
        assertTrue(quizzes.last().endsWith("\u2067שמלה\u2069"))
        assertEquals(4 to 1, scores.last())

        // Tapping the same cell again turns to its down answer; typing runs down, a final letter counts
        // as its regular form, and a solved cell is passed over when its letter is typed.
        engine.blockClicked(3)
        engine.blockClicked(3)
        assertFalse(engine.isHorizontalQuiz)
        engine.type("שעון")
        assertEquals("נ", engine.typedLetters[15])
        assertEquals(15, engine.selectedLetterIndex)
        assertEquals(QuizState.Solved, engine.curQuizState)
        assertEquals(4 to 2, scores.last())
        assertEquals(50f, engine.calculateGamePercentage())
    }

    @Test
    fun wrongLettersAndDelete() {
        val engine = engine()
        // A clue cell with only a down clue selects it.
        engine.blockClicked(0)
        assertFalse(engine.isHorizontalQuiz)
        engine.type("הורא")
        assertEquals(QuizState.Wrong, states.last())
        assertEquals(12, engine.selectedLetterIndex)
        // Delete erases the cell and steps back up; on an empty cell it erases the one before too.
        engine.deleteClicked()
        assertEquals(8, engine.selectedLetterIndex)
        engine.blockClicked(12)
        engine.deleteClicked()
        assertEquals(mapOf(0 to "ה", 4 to "ו"), engine.typedLetters)
        // A letter outside the Hebrew alphabet is ignored.
        assertNull(engine.letterClicked("x", false))

        // A solved cell keeps its letter: delete only moves back (rightwards across).
        engine.blockClicked(3)
        engine.type("שמלה")
        engine.deleteClicked()
        assertEquals("ה", engine.typedLetters[0])
        assertEquals(1, engine.selectedLetterIndex)
    }

    @Test
    fun nextQuizGoesByNumberDownBeforeAcross() {
        val engine = engine()
        engine.blockClicked(3)
        // From 1 across: 2 down, 3 across, then back to the lowest number, down first.
        val order = (1..4).map { engine.goToNextQuiz(); engine.curQuizIndex to engine.isHorizontalQuiz }
        assertEquals(listOf(0 to false, 15 to true, 3 to false, 3 to true), order)

        // Solved clues are skipped.
        engine.type("שמלה")
        engine.goToNextQuiz()
        engine.type("הורה")
        engine.blockClicked(13)
        engine.goToNextQuiz()
        assertEquals(3 to false, engine.curQuizIndex to engine.isHorizontalQuiz)
        engine.goToNextQuiz()
        assertEquals(15 to true, engine.curQuizIndex to engine.isHorizontalQuiz)
    }

    /** A solution cell stored as a final form counts once revealed, and in a game restored as solved. */
    @Test
    fun finalFormSolutionsCountAsSolved() {
        val json = sample.replace("\"letter\":\"נ\"", "\"letter\":\"ן\"")
        val engine = engine(json = json)
        engine.blockClicked(3)
        engine.blockClicked(3)
        assertFalse(engine.isHorizontalQuiz)
        engine.revealSolution()
        assertEquals(QuizState.Solved, engine.curQuizState)

        engine(LogicalCrosswordData("classic", 1, 2, 100f, mapOf(), 0), json)
        assertEquals(4 to 4, scores.last())
    }

    @Test
    fun clearKeepsSolvedCrossingLetters() {
        val engine = engine()
        engine.blockClicked(0)
        engine.type("הורה")
        engine.blockClicked(15)
        engine.type("נמא")
        assertEquals(setOf(13, 14, 15), engine.clearCurrentQuiz())
        assertEquals(mapOf(0 to "ה", 4 to "ו", 8 to "ר", 12 to "ה"), engine.typedLetters)
        assertEquals(QuizState.Undefined, engine.curQuizState)
        // A solved clue is not cleared.
        engine.blockClicked(4)
        assertEquals(emptySet<Int>(), engine.clearCurrentQuiz())
    }

    @Test
    fun savedGameIsRestored() {
        engine(LogicalCrosswordData("classic", 1, 2, 25f, mapOf(3 to "ש", 2 to "מ", 1 to "ל", 0 to "ה", 7 to "א"), 0))
            .let { assertEquals(25f, it.calculateGamePercentage()) }
        assertEquals(4 to 1, scores.last())
        // A game stored as solved shows every answer, whatever letters were kept.
        val solved = engine(LogicalCrosswordData("classic", 1, 2, 100f, mapOf(), 0))
        assertEquals("נ", solved.typedLetters[15])
        assertEquals(4 to 4, scores.last())
    }

    @Test
    fun nextGameOfTheGroupAndPackUnlockCost() {
        val group = LogicalPacksGroup("classic", "t", "a", 3, 10)
        assertEquals(1 to 2, group.calculateNextGameInGroup(1, 1))
        assertEquals(2 to 1, group.calculateNextGameInGroup(1, 10))
        assertEquals(3 to 10, group.calculateNextGameInGroup(3, 9))
        assertNull(group.calculateNextGameInGroup(3, 10))
        assertEquals(listOf(0, 5, 20, 25, 53, 70, 80), listOf(1, 2, 5, 6, 10, 11, 12).map(group::getUnlock))
    }
}

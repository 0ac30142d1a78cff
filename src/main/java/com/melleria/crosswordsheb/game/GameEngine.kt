/*
 * Declares what a crossword game needs from the screen hosting it: the CrosswordGame itself, the
 * scroll view, quiz text and sign views, the edit text and keyboard, score and coin updates, and
 * callbacks for a finished game or a changed solution. Implementations own these views, and the
 * interface only fixes their shape.
 */
package com.melleria.crosswordsheb.game

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.util.ViewsUtil
import com.melleria.crosswordsheb.view.blocks.Block
import com.melleria.crosswordsheb.view.blocks.HasArrow
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar
import com.melleria.crosswordsheb.view.customviews.XWordsScrollView

interface GameEngine {
    val game: CrosswordGame
    fun getXWordScrollView(): XWordsScrollView
    fun updateScore(pointsToAdd: Int)
    fun addCoins(coinsToAdd: Int)
    fun getScoreCPB(): CircularProgressBar?
    fun gameFinished()
    val quizTextView: TextView
    fun getEditText(): EditText
    fun setQuizTvText(hasArrow: HasArrow, text: String?)
    val isLocked: Boolean
    fun getQuizSign(): ImageView?
    fun showKeyboard()
    fun areLetterViewsCorrect(letterTextViews: List<LetterTextView?>): Boolean
    val gameType: GameType
    /**
     * Receives the clue, its letter views, whether they match the answer and its sign view, and
     * returns a Boolean to the caller.
     */
    fun onSolutionChanged(
        hasArrow: HasArrow,
        solLetters: List<LetterTextView?>,
        isSolCorrect: Boolean,
        solSign: ImageView?
    ): Boolean

    fun getCurViewLocation(block: Block): Int
    fun getLetterViewsByDirection(block: Block, direction: ViewsUtil.Direction): List<LetterTextView>
}

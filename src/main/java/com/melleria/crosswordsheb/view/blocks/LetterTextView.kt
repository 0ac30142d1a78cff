/*
 * Represents one letter cell of the crossword grid as a clickable view wrapping an auto-sizing
 * text view. Cells find their horizontal and vertical word lines by scanning the game's flat,
 * row-major views list in steps of 1 or rowLength. Keyboard input written through
 * setLetterFromKeyboard moves focus along the focused line or on to the crossing line. Each cell
 * keeps the clue views registered through addParent and calls onSolutionChanged on each of them
 * whenever its text is set, so clue state follows cell state. The background follows the solved
 * flag except while the cell is focused, when the highlight stays until lostFocus.
 */
package com.melleria.crosswordsheb.view.blocks

import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.TextViewCompat
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.game.GameEngine
import com.melleria.crosswordsheb.util.ViewsUtil

class LetterTextView(context: Context, gameEngine: GameEngine, solLetter: String) : Block(context, gameEngine, null), View.OnClickListener {
    lateinit var tv: AppCompatTextView
    var solLetter: String
    var isSolved = false
        set(solved) {
            if (field == solved)
                return
            field = solved
            // While focused, the highlight drawable stays; lostFocus later repaints from isSolved,
            // so the new value still shows once focus leaves.
            if (isBlockFocused) return
            if (solved) {
                setBackgroundColor(resources.getColor(R.color.letter_view_bg_color_solved))
            } else {
                setBackgroundColor(resources.getColor(R.color.letter_view_bg_color))
            }
        }
    /**
     * Set to true by getViewsAboveAndBelow when no letter cell touches this one above or below;
     * nothing here clears it.
     */
    var shouldAlwaysGoToSides: Boolean = false
    /**
     * Set to true by getViewsToTheSides when no letter cell touches this one on either side;
     * nothing here clears it.
     */
    var shouldAlwaysGoUpAndDown: Boolean = false
    var isBlockFocused: Boolean = false
    /**
     * Clue views whose line includes this cell; setLetter notifies each, and setLetterFromKeyboard
     * picks the one that is not the current clue to jump to the crossing line.
     */
    private val parents: MutableList<HasArrow>


    init {

        // -1 is View.NO_ID; a real id is needed because neighbouring cells reference it in their
        // RIGHT_OF and BELOW layout rules.
        if (id == -1)
            id = ViewsUtil.generateViewId()
        this.solLetter = solLetter
        parents = ArrayList(2)
        addTv()
    }

    private fun addTv() {
        tv = AppCompatTextView(context, null)
        tv.setTextColor(resources.getColor(R.color.letter_view_text_color))
        tv.gravity = Gravity.CENTER
        tv.typeface = ResourcesCompat.getFont(context, R.font.ktav_yad)
        // The text grows or shrinks in 1 sp steps between 14 and 30 sp to fit the cell.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 14, 30,
                1, TypedValue.COMPLEX_UNIT_SP)
        setBackgroundResource(R.color.letter_view_bg_color)

        setOnClickListener(this)

        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(tv, params)
    }

    override fun drawOnBoard(relativeLayout: RelativeLayout, viewToTheLeft: Block?, viewAbove: Block?) {
        val blockViewWidth = ViewsUtil.getBlockViewWidth(context)
        val blockViewHeight = ViewsUtil.getBlockViewHeight(context)
        val params = LayoutParams(blockViewWidth, blockViewHeight)
        val blockViewMargin = ViewsUtil.getBlockViewMargin(context)
        params.setMargins(blockViewMargin, blockViewMargin, blockViewMargin, blockViewMargin)
        if (viewToTheLeft == null)
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        else
            params.addRule(RelativeLayout.RIGHT_OF, viewToTheLeft.id)


        if (viewAbove == null)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        else
            params.addRule(RelativeLayout.BELOW, viewAbove.id)

        relativeLayout.addView(this, params)
    }

    override fun gainFocus() {
        val ltv = this
        // The scroll is posted to the current thread's looper rather than run now, so it happens
        // after this call returns and reads this view's bounds at that time.
        Handler().post { gameEngine.getXWordScrollView().smoothScrollTo(ltv.left, ltv.right, ltv.top, ltv.bottom) }
        setBackgroundResource(R.drawable.highlighted_tv)
        isBlockFocused = true
    }

    override fun lostFocus() {
        if (isSolved)
            setBackgroundColor(resources.getColor(R.color.letter_view_bg_color_solved))
        else
            setBackgroundColor(resources.getColor(R.color.letter_view_bg_color))

        isBlockFocused = false
    }

    /**
     * Partial focus uses a lighter highlight but still sets isBlockFocused, so isSolved changes
     * don't repaint over it either.
     */
    override fun gainPartialFocus() {
        setBackgroundResource(R.drawable.highlighted_partial_tv)
        isBlockFocused = true
    }

    override fun onClick(v: View) {
        gameEngine.game.viewClicked(this)
    }

    /**
     * A solved cell accepts only its own solution letter. Inside the focused line and not last,
     * this cell drops to partial focus and the next cell gains focus. At the last cell, once all
     * cells of the line are solved, it looks at the crossing line through this cell and may click
     * that line's clue with the cell after this one.
     */
    fun setLetterFromKeyboard(text: String) {
        var l = getFinalLetter(text)
        var ltvs: List<LetterTextView>? = gameEngine.game.focusedLetterViews
        if (isSolved && solLetter != l)
            return

        setLetter(l)
        // With no focused line or a locked engine, only the letter is written.
        if (ltvs == null || gameEngine.isLocked) return
        val curLtvLocation = ltvs.indexOf(this)
        if (curLtvLocation == -1)
            return

        if (curLtvLocation < ltvs.size - 1) {
            val nextLtv = ltvs[curLtvLocation + 1]
            gainPartialFocus()
            nextLtv.gainFocus()
            gameEngine.game.curLetterClicked = nextLtv
        } else if (curLtvLocation == ltvs.size - 1) {
            // Focus leaves the line only after each of its cells is solved.
            if (ltvs.any { !it.isSolved }) return
            ltvs = getNextQuizLine(gameEngine.game, ltvs)
            val nextQuizLocation = ltvs.indexOf(this)
            if (nextQuizLocation == -1)
                return

            if (ltvs.all { it.isSolved }) return
            var goingToSides = true
            // goingToSides ends true only if each cell before this one in the crossing line is
            // solved; for a line [a, this, b] with a solved, focus moves on to b.
            for (i in 0 until nextQuizLocation) {
                goingToSides = goingToSides && ltvs[i].isSolved
            }
            if (!goingToSides || nextQuizLocation + 1 >= ltvs.size) return
            // The crossing line's clue is the first parent other than the current clue; with no
            // such parent nothing happens.
            val quiz = parents.firstOrNull { x -> x != gameEngine.game.curQuiz }
            if (quiz != null) {
                val ltv = ltvs[nextQuizLocation + 1]
                if (quiz is DuoQuizTextView) {
                    quiz.setLblToHighlightBylLetterView(ltv)
                }
                gameEngine.game.viewClicked(quiz as Block, ltv)
            }
        }
    }

    /**
     * Maps the five Hebrew final letter forms to their regular forms; any other input is returned
     * unchanged.
     */
    private fun getFinalLetter(letter: String): String {
        var l = letter
        if (l == "ך")
            l = "כ"
        else if (l == "ם")
            l = "מ"
        else if (l == "ן")
            l = "נ"
        else if (l == "ץ")
            l = "צ"
        else if (l == "ף")
            l = "פ"
        return l
    }

    fun getLetter(): String {
        return tv.text.toString()
    }

    /**
     * Only null or empty text clears isSolved; a non-empty letter leaves the flag as it is. Each
     * parent clue is told afterwards, even if the text did not change.
     */
    fun setLetter(letter: String?) {
        tv.text = letter
        if (letter == null || letter == "")
            isSolved = false

        for (quiz in parents) {
            quiz.onSolutionChanged()
        }
    }

    fun isLetterEmpty(): Boolean {
        return tv.text == null || tv.text.toString() == ""
    }

    /**
     * Picks the line in which this cell has the smaller index. With horizontal [9, 8, 7, 6, 5] and
     * this at index 2, and vertical [2, 7] with this at index 1, the vertical line is returned. A
     * tie gives the horizontal line, and a horizontal line holding only this cell always gives the
     * vertical line.
     */
    fun getQuizLine(game: CrosswordGame): List<LetterTextView> {
        val ltvHorizontal = getViewsToTheSides(game)
        val ltvVertical = getViewsAboveAndBelow(game)
        var ltvHorizontalIndex = ltvHorizontal.indexOf(this)
        var ltvVerticalIndex = ltvVertical.indexOf(this)
        if (ltvHorizontal.size == 1 || ltvVertical.size != 1 && ltvHorizontalIndex > ltvVerticalIndex) {
            return ltvVertical
        }
        return ltvHorizontal
    }

    /**
     * Returns the line crossing curLtvs, unless that line holds only this cell, in which case the
     * same line comes back; lists are compared by content.
     */
    fun getNextQuizLine(game: CrosswordGame, curLtvs: List<LetterTextView>?): List<LetterTextView> {
        val ltvHorizontal = getViewsToTheSides(game)
        val ltvVertical = getViewsAboveAndBelow(game)
        return if (if (curLtvs == ltvHorizontal) ltvVertical.size > 1 else ltvHorizontal.size <= 1) {
            ltvVertical
        } else ltvHorizontal
    }

    /**
     * The line is built right to left: cells to the right from farthest to nearest, then this
     * cell, then cells to the left from nearest to farthest. With rowLength 5, cells 5..9 all
     * letters and this at 7, the result is [9, 8, 7, 6, 5]. An empty list means this view is not
     * in game.views.
     */
    private fun getViewsToTheSides(game: CrosswordGame): List<LetterTextView> {
        val ltvs = ArrayList<LetterTextView>()
        var curViewLocation = -1
        for ((index, v) in game.views.withIndex()) {
            if (this == v) {
                curViewLocation = index
                break
            }
        }

        if (curViewLocation == -1) {
            return ltvs
        }

        ltvs.addAll(addLetterViewsToTheRight(game, curViewLocation))
        ltvs.add(this)
        ltvs.addAll(addLetterViewsToTheLeft(game, curViewLocation))
        // A line holding only this cell means no horizontal word passes here, so movement has to
        // stay vertical.
        if (ltvs.size < 2) {
            shouldAlwaysGoUpAndDown = true
        }
        return ltvs
    }

    private fun addLetterViewsToTheRight(game: CrosswordGame, curViewLocation: Int): List<LetterTextView> {
        var i: Int
        val ltvs = ArrayList<LetterTextView>()
        // To the right
        i = curViewLocation + 1
        if (i > game.views.size - 1)
            return ltvs

        // The scan stops at the first non-letter or at an index that starts a new row, so it never
        // wraps. The do-while then walks back, collecting from farthest to nearest; with rowLength
        // 5 and cur 7, i stops at 10 and the list is [9, 8].
        while (i % game.rowLength != 0 && game.views[i] is LetterTextView)
            i++

        do {
            i--
            if (i == curViewLocation)
                break

            ltvs.add(game.views[i] as LetterTextView)
        } while (true)

        return ltvs
    }

    private fun addLetterViewsToTheLeft(game: CrosswordGame, curViewLocation: Int): List<LetterTextView> {
        var i: Int
        val ltvs = ArrayList<LetterTextView>()
        // To the left
        i = curViewLocation - 1
        if (i < 0) {
            return ltvs
        }
        // The scan stops at a non-letter, at the last column of the previous row, or below index
        // 0. Cells are then added from curViewLocation-1 outward up to that stop; with cur 7 and
        // cells 6 and 5 letters, i stops at 4 and gives [6, 5].
        while (i >= 0 && i % game.rowLength != game.rowLength - 1 && game.views[i] is LetterTextView) {
            i--
        }
        var j = 0
        do {
            j++
            if (curViewLocation - j == i)
                break
            ltvs.add(game.views[curViewLocation - j] as LetterTextView)
        } while (true)

        return ltvs
    }

    /**
     * Builds the vertical line top to bottom: cells above, this cell, then cells below, stepping
     * by rowLength through game.views.
     */
    private fun getViewsAboveAndBelow(game: CrosswordGame): List<LetterTextView> {
        val ltvs = ArrayList<LetterTextView>()
        var curViewLocation = -1
        for ((index, v) in game.views.withIndex()) {
            if (this == v) {
                curViewLocation = index
                break
            }
        }

        if (curViewLocation == -1) {
            return ltvs
        }

        ltvs.addAll(addLetterViewsAbove(game, curViewLocation))
        ltvs.add(this)
        ltvs.addAll(addLetterViewsBelow(game, curViewLocation))
        if (ltvs.size < 2) {
            shouldAlwaysGoToSides = true
        }
        return ltvs
    }

    private fun addLetterViewsAbove(game: CrosswordGame, curViewLocation: Int): List<LetterTextView> {
        var i: Int
        val ltvs = ArrayList<LetterTextView>()
        // To the top
        i = curViewLocation - game.rowLength
        if (i < 0) {
            return ltvs
        }
        // Walks up to a non-letter or past row 0, then steps back down, collecting top-first until
        // reaching this cell.
        while (i >= 0 && game.views[i] is LetterTextView) {
            i -= game.rowLength
        }
        do {
            i += game.rowLength
            if (i == curViewLocation)
                break

            ltvs.add(game.views[i] as LetterTextView)
        } while (true)

        return ltvs
    }

    private fun addLetterViewsBelow(game: CrosswordGame, curViewLocation: Int): List<LetterTextView> {
        var i: Int
        val ltvs = ArrayList<LetterTextView>()
        // To the bottom
        i = curViewLocation + game.rowLength
        if (i > game.views.size - 1) {
            return ltvs
        }
        // Walks down to a non-letter or past the end of views, then adds cells from just below
        // this one down to that stop.
        while (i < game.views.size && game.views[i] is LetterTextView) {
            i += game.rowLength
        }
        var j = 0
        do {
            j += game.rowLength
            if (curViewLocation + j == i)
                break
            ltvs.add(game.views[curViewLocation + j] as LetterTextView)
        } while (true)

        return ltvs
    }

    /**
     * Only compares the shown text with solLetter; isSolved is left untouched.
     */
    fun checkSolution(): Boolean {
        return tv.text != null && tv.text == solLetter
    }

    fun addParent(quiz: HasArrow) {
        parents.add(quiz)
    }

    /**
     * Writes only when the text differs, so parents are notified only on a real change; isSolved
     * is not set here.
     */
    fun revealSolution() {
        if (tv.text == null || tv.text != solLetter) {
            setLetter(solLetter)
        }
    }
}

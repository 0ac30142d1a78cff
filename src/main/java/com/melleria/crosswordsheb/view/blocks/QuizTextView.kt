/*
 * Shows a crossword clue as a board cell, using an auto-resizing text view plus a solved-sign
 * image in its bottom-right corner. drawOnBoard lays the cell out and adds the sign. drawArrow
 * then draws the direction arrow, asks the engine for the letter cells in the clue's direction and
 * registers this view as a parent of each. From then on those cells call onSolutionChanged
 * whenever their text is set. Focus, solution counting and the correctness flag are all handled by
 * the engine, working on that letter list.
 */
package com.melleria.crosswordsheb.view.blocks

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.res.ResourcesCompat
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.game.GameEngine
import com.melleria.crosswordsheb.model.game.blocks.Quiz
import com.melleria.crosswordsheb.util.ViewsUtil
import com.melleria.crosswordsheb.view.customviews.AutoResizeTextView

class QuizTextView(context: Context, gameEngine: GameEngine, quiz: Quiz) : Block(context, gameEngine, null), View.OnClickListener, HasArrow {
    lateinit var solSign: ImageView
    private val quiz: Quiz
    /**
     * Empty until drawArrow fills it with the cells this clue covers.
     */
    var letters: List<LetterTextView>
    /**
     * Last value returned by gameEngine.onSolutionChanged, passed back on the next call.
     */
    var isSolCorrect: Boolean = false


    override val solLetters: List<LetterTextView>
        get() = letters

    init {

        if (id == -1)
            id = ViewsUtil.generateViewId()
        this.quiz = quiz
        letters = ArrayList()
        addTv()
    }

    private fun addTv() {
        // Custom clues get a teal background, all others the regular clue color.
        if (quiz.isCustom)
            setBackgroundResource(R.color.systemTeal)

        else
            setBackgroundResource(R.color.quiz_view_bg_color)
        setPadding(1, 1, 1, 1)
        val tv = AutoResizeTextView(context, null)
        tv.text = quiz.quiz
        tv.setTextColor(resources.getColor(R.color.quiz_view_text_color))
        tv.gravity = Gravity.CENTER
        tv.typeface = ResourcesCompat.getFont(context, R.font.assistant_semi_bold)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getInteger(R.integer.quiz_tv_max_text_size).toFloat())
        // Text starts at the configured maximum size and may shrink down to 10 sp to fit.
        tv.minTextSize = 10f
        tv.setLineSpacing(0f, 0.8f)

        setOnClickListener(this)
        // The sign is created here but added only in drawOnBoard, so drawOnBoard can run just
        // once: adding a view that already has a parent throws.
        solSign = ImageView(context)

        solSign.visibility = View.INVISIBLE
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(tv, params)
    }

    override fun drawOnBoard(relativeLayout: RelativeLayout,
                             viewToTheLeft: Block?, viewAbove: Block?) {
        val width = ViewsUtil.getBlockViewWidth(context)
        val height = ViewsUtil.getBlockViewHeight(context)
        val params = LayoutParams(width, height)
        val margin = ViewsUtil.getBlockViewMargin(context)
        params.setMargins(margin, margin, margin, margin)
        if (viewToTheLeft == null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        } else {
            params.addRule(RelativeLayout.RIGHT_OF, viewToTheLeft.id)
        }

        if (viewAbove == null) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        } else {
            params.addRule(RelativeLayout.BELOW, viewAbove.id)
        }


        relativeLayout.addView(this, params)

        // The sign is the block size divided by SOL_SIGN_FACTOR in each dimension, pinned to the
        // bottom-right corner.
        val sol_width = params.width / ViewsUtil.SOL_SIGN_FACTOR
        val sol_height = params.height / ViewsUtil.SOL_SIGN_FACTOR
        val sol_params = LayoutParams(sol_width, sol_height)
        sol_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        sol_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        addView(solSign, sol_params)
    }

    override fun drawArrow(layout: RelativeLayout) {
        ViewsUtil.drawArrowOnBoard(layout, this, quiz.direction)
        letters = gameEngine.getLetterViewsByDirection(this, quiz.direction)
        for (letter in letters) {
            letter.addParent(this)
        }
    }

    /**
     * True when the engine's focused line equals this clue's line, compared by content.
     */
    override fun checkShouldFocus(game: CrosswordGame): Boolean {
        return letters == game.focusedLetterViews
    }


    override fun getSolutionsCount(game: CrosswordGame): Int {
        // A clue counts as one solution when the engine finds all its letter cells correct,
        // otherwise zero.
        return if (gameEngine.areLetterViewsCorrect(letters)) 1 else 0
    }


    override fun gainFocus() {
        gameEngine.setQuizTvText(this, quiz.quiz)
    }

    override fun gainPartialFocus() {
        gainFocus()
    }

    override fun lostFocus() {
        gameEngine.quizTextView.visibility = View.INVISIBLE
    }

    override fun onClick(v: View) {
        gameEngine.game.viewClicked(this)
    }

    override fun onSolutionChanged() {
        // The engine gets the previous flag and the sign view and returns the new flag, which is
        // kept for the next change.
        isSolCorrect = gameEngine.onSolutionChanged(this, letters, isSolCorrect, solSign)
    }

}

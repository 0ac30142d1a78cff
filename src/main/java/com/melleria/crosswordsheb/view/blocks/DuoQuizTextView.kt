/*
 * A board block that splits one cell into two clue halves, top and bottom, each pointing to its
 * own answer in its own direction. drawOnBoard places the block in the board layout and builds
 * both halves, the divider and the two correctness signs. drawArrow draws both arrows, caches each
 * answer's letter views and registers this block as their parent; until it runs, solLetters and
 * onSolutionChanged see empty lists. tvToHighlight is the shared state that picks the active half:
 * clicks, setLblToHighlightBylLetterView and gainPartialFocus write it, and solLetters and
 * gainFocus read it.
 */
package com.melleria.crosswordsheb.view.blocks

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.game.GameEngine
import com.melleria.crosswordsheb.model.game.blocks.DuoQuiz
import com.melleria.crosswordsheb.util.ViewsUtil
import com.melleria.crosswordsheb.view.customviews.AutoResizeTextView

class DuoQuizTextView (context: Context, gameEngine: GameEngine, private val duoQuiz: DuoQuiz): Block(context, gameEngine, null), HasArrow {

    /**
     * Null until drawOnBoard runs. Before then, a null tvToHighlight is identical to a null
     * topTextView, so the identity checks below pick the top branch.
     */
    var topTextView: TextView? = null
    var botTextView: TextView? = null
    /**
     * Which half is active; solLetters and gainFocus use it to pick top or bottom, and null
     * means neither has been chosen.
     */
    var tvToHighlight: TextView? = null

    /**
     * Filled only by drawArrow, from the engine's lookup by topDirection.
     */
    var topSolLetterViews: List<LetterTextView> = ArrayList()
    var botSolLetterViews: List<LetterTextView> = ArrayList()
    /**
     * The result gameEngine.onSolutionChanged returned for the top answer; it is passed back in on
     * the next change.
     */
    var isTopSolCorrect : Boolean = false
    var isBotSolCorrect : Boolean = false
    /**
     * Created invisible in init and positioned by drawOnBoard; onSolutionChanged hands it to the
     * engine together with the matching flag.
     */
    var topSolSign: ImageView
    var botSolSign: ImageView

    init {
        // Keep an existing id, otherwise generate one: neighbouring blocks anchor to it with
        // RIGHT_OF/BELOW, and drawArrow aligns its spacer views to it.
        if (id == -1) {
            id = ViewsUtil.generateViewId()
        }
        setBackgroundColor(resources.getColor(R.color.quiz_view_bg_color))
        setPadding(1, 1, 1, 1)


        // The signs are created here, not in drawOnBoard, so these non-null properties exist
        // before anything can pass them to the engine.
        topSolSign = ImageView(context)
        topSolSign.visibility = View.INVISIBLE
        botSolSign = ImageView(context)
        botSolSign.visibility = View.INVISIBLE
    }

    override fun drawOnBoard(relativeLayout: RelativeLayout, viewToTheLeft: Block?, viewAbove: Block?) {
        val blockViewWidth = ViewsUtil.getBlockViewWidth(context)
        val blockViewHeight = ViewsUtil.getBlockViewHeight(context)
        val blockMargin = ViewsUtil.getBlockViewMargin(context)
        val lp = RelativeLayout.LayoutParams(blockViewWidth, blockViewHeight)
        lp.setMargins(blockMargin, blockMargin, blockMargin, blockMargin)

        // Grid placement: the first column pins to the parent's left and the first row to its top;
        // any other block sits right of, or below, its neighbour's id.
        if (viewToTheLeft == null) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        } else {
            lp.addRule(RelativeLayout.RIGHT_OF, viewToTheLeft.id)
        }
        if (viewAbove == null) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        } else {
            lp.addRule(RelativeLayout.BELOW, viewAbove.id)
        }

        relativeLayout.addView(this, lp)
        // Each half gets half the block height, and integer division drops the odd pixel, e.g. 101
        // becomes 50 per half.
        val tvHeight = blockViewHeight/2

        val tvTopLp = RelativeLayout.LayoutParams(blockViewWidth, tvHeight)
        tvTopLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        tvTopLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)

        topTextView = drawHalfTextView(duoQuiz.topQuiz, tvTopLp, duoQuiz.tIsCustom)

        // A 3-pixel black line centred in the block; its id is the ABOVE anchor for the top sign.
        val divLine = View(context)
        val dividingLineLp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(blockViewWidth, 3)
        dividingLineLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        if (divLine.id == -1) {
            divLine.id = ViewsUtil.generateViewId()
        }
        divLine.setBackgroundColor(Color.BLACK)
        addView(divLine, dividingLineLp)

        // Each sign is a quarter of the block in each direction, e.g. a 120x100 block gives a
        // 30x25 sign.
        val solSignWidth = lp.width/4
        val solSignHeight = lp.height/4

        val topSolSignLp = RelativeLayout.LayoutParams(solSignWidth, solSignHeight)
        topSolSignLp.addRule(RelativeLayout.ABOVE, divLine.id)
        topSolSignLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        addView(topSolSign, topSolSignLp)

        val tvBotLp = RelativeLayout.LayoutParams(blockViewWidth, tvHeight)
        // ALIGN_PARENT_* are boolean rules, and RelativeLayout treats any non-zero subject as
        // true. Passing the top label's id therefore just pins this half to the block's
        // bottom-left corner.
        tvBotLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, topTextView!!.id)
        tvBotLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, topTextView!!.id)

        botTextView = drawHalfTextView(duoQuiz.botQuiz, tvBotLp, duoQuiz.bIsCustom)

        val botSolSignLp = RelativeLayout.LayoutParams(solSignWidth, solSignHeight)
        botSolSignLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        botSolSignLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        addView(botSolSign, botSolSignLp)
    }


    /**
     * The label is wrapped in its own RelativeLayout so that the whole half, not only the text,
     * takes clicks. A click stores this label in tvToHighlight before calling viewClicked, so the
     * game's focus handling already knows which half was picked. Custom halves get a teal
     * background.
     */
    private fun drawHalfTextView(quiz: String, params: RelativeLayout.LayoutParams, isCustom: Boolean): TextView {
        val tv = AutoResizeTextView(context)
        if (tv.id == -1) {
            tv.id = ViewsUtil.generateViewId()
        }
        tv.text = quiz
        tv.setTextColor(resources.getColor(R.color.quiz_view_text_color))
        // The size starts at the duo_quiz_tv_max_text_size integer, in sp, and the next line sets
        // a lower bound of 5.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, resources.getInteger(R.integer.duo_quiz_tv_max_text_size).toFloat())
        tv.minTextSize = 5.toFloat()
        tv.gravity = Gravity.CENTER
        tv.typeface = ResourcesCompat.getFont(context, R.font.assistant_semi_bold)
        // A line-spacing multiplier of 0.8 packs lines tighter than the default, so more clue text
        // fits in half a cell.
        tv.setLineSpacing(0.0f, 0.8f)
        val halfLayout = RelativeLayout(context)
        addView(halfLayout, params)
        val tvLp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        tvLp.addRule(RelativeLayout.CENTER_IN_PARENT)
        halfLayout.addView(tv, tvLp)
        halfLayout.setOnClickListener {
            tvToHighlight = tv
            gameEngine.game.viewClicked(this)

        }
        if(isCustom) {
            halfLayout.setBackgroundResource(R.color.systemTeal)
        }

        return tv
    }



    /**
     * Each arrow is anchored to a half-height spacer View with no background, aligned to this
     * block's top or bottom. ViewsUtil.drawArrowOnBoard receives that spacer and the half's
     * direction.
     */
    override fun drawArrow(layout: RelativeLayout) {
        val blockViewWidth = ViewsUtil.getBlockViewWidth(context)
        val blockViewHeight = ViewsUtil.getBlockViewHeight(context)
        val topLine = View(context)
        if (topLine.id == -1) {
            topLine.id = ViewsUtil.generateViewId()
        }
        val topLineLp = RelativeLayout.LayoutParams(blockViewWidth, blockViewHeight/2)
        topLineLp.addRule(RelativeLayout.ALIGN_TOP, id)
        topLineLp.addRule(RelativeLayout.ALIGN_LEFT, id)
        layout.addView(topLine, topLineLp)
        val botLine = View(context)
        if (botLine.id == -1) {
            botLine.id = ViewsUtil.generateViewId()
        }
        val botLineLp: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(blockViewWidth, blockViewHeight/2)
        botLineLp.addRule(RelativeLayout.ALIGN_BOTTOM, id)
        botLineLp.addRule(RelativeLayout.ALIGN_LEFT, id)
        layout.addView(botLine, botLineLp)

        ViewsUtil.drawArrowOnBoard(layout, topLine, duoQuiz.topDirection)
        ViewsUtil.drawArrowOnBoard(layout, botLine, duoQuiz.botDirection)

        // This is the only place the cached lists are filled. Registering this block as a parent
        // lets a letter map back to this clue.
        topSolLetterViews = gameEngine.getLetterViewsByDirection(this, duoQuiz.topDirection)
        botSolLetterViews = gameEngine.getLetterViewsByDirection(this, duoQuiz.botDirection)
        for (letterView in topSolLetterViews) {
            letterView.addParent(this)
        }
        for (letterView in botSolLetterViews) {
            letterView.addParent(this)
        }
    }

    /**
     * Looks both answers up afresh instead of using the cache, then compares them with the focused
     * letters using list equality. A match on either half returns true.
     */
    override fun checkShouldFocus(game: CrosswordGame): Boolean {
        val topLVs = findLetterViewsTop(game)
        val botLVs = findLetterViewsBot(game)
        val currFocusedLVs = game.focusedLetterViews
        if(topLVs == currFocusedLVs) {
            return true
        } else if(botLVs == currFocusedLVs) {
            return true
        }
        return false
    }


    private fun findLetterViewsTop(game: CrosswordGame): List<LetterTextView> {
        return gameEngine.getLetterViewsByDirection(this, duoQuiz.topDirection)
    }

    private fun findLetterViewsBot(game: CrosswordGame): List<LetterTextView> {
        return gameEngine.getLetterViewsByDirection(this, duoQuiz.botDirection)
    }

    /**
     * The top list is checked first, so a letter found in both lists selects the top half. A
     * letter found in neither list leaves tvToHighlight unchanged.
     */
    fun setLblToHighlightBylLetterView(letter: LetterTextView) {
        if (topSolLetterViews.contains(letter)) {
            tvToHighlight = topTextView
        } else if (botSolLetterViews.contains(letter)) {
            tvToHighlight = botTextView
        }
    }

    /**
     * When neither half is selected, this falls back to the top answer.
     */
    override val solLetters: List<LetterTextView> get() {
        if (tvToHighlight === topTextView) {
            return topSolLetterViews
        } else if (tvToHighlight === botTextView) {
            return botSolLetterViews
        }
        return topSolLetterViews
    }

    /**
     * Returns 0, 1 or 2, with each answer freshly looked up and checked by the engine.
     */
    override fun getSolutionsCount(game: CrosswordGame): Int {
        val topLVs = findLetterViewsTop(game)
        val botLVs = findLetterViewsBot(game)
        var count = 0

        if (gameEngine.areLetterViewsCorrect(topLVs)) {
            count++
        }
        if (gameEngine.areLetterViewsCorrect(botLVs)) {
            count++
        }
        return count
    }

    /**
     * With no half chosen, this defaults to the top half and records that choice, so later
     * solLetters reads agree with the clue shown.
     */
    override fun gainFocus() {
        if (tvToHighlight === topTextView) {
            gameEngine.setQuizTvText(this, duoQuiz.topQuiz)
        } else if (tvToHighlight === botTextView) {
            gameEngine.setQuizTvText(this, duoQuiz.botQuiz)
        } else {
            tvToHighlight = topTextView
            gameEngine.setQuizTvText(this, duoQuiz.topQuiz)
        }
    }

    /**
     * Switches only when the focused letters exactly equal one answer, checking the bottom answer
     * first. A null focus, or any other list, leaves the state untouched.
     */
    override fun gainPartialFocus() {
        val game = gameEngine.game
        val currFocusedLVs = game.focusedLetterViews

        if (currFocusedLVs != null) {
            if (currFocusedLVs == findLetterViewsBot(game)) {
                tvToHighlight = botTextView
                gainFocus()
            } else if (currFocusedLVs == findLetterViewsTop(game)) {
                tvToHighlight = topTextView
                gainFocus()
            }
        }
    }

    /**
     * Hides the engine's shared clue view, whichever half was active.
     */
    override fun lostFocus() {
        gameEngine.quizTextView.visibility = INVISIBLE
    }

    /**
     * Each half is evaluated on its own: the engine gets the previous flag and that half's sign,
     * and the flag it returns is stored for the next call.
     */
    override fun onSolutionChanged() {
        isTopSolCorrect = gameEngine.onSolutionChanged(this, topSolLetterViews, isTopSolCorrect, topSolSign)
        isBotSolCorrect = gameEngine.onSolutionChanged(this, botSolLetterViews, isBotSolCorrect, botSolSign)
    }
}

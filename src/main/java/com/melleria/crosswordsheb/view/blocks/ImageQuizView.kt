/*
 * An image clue block on the crossword board covers a rectangle of widthtInBlocks by
 * heightInBlocks cells. It places itself in a RelativeLayout beside its neighbour blocks and loads
 * its picture from Firebase Storage through Glide. drawOnBoard must run before drawArrow, since
 * the arrow rules refer to this view's id. drawArrow places an arrow next to one cell of the block
 * and asks the engine for the letter cells in the arrow's direction; that letters list then drives
 * focus, solution counting and correctness checks. EmptyImageView fills the other cells the
 * picture covers and reports the image block's id as its own.
 */
package com.melleria.crosswordsheb.view.blocks

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.game.GameEngine
import com.melleria.crosswordsheb.util.ViewsUtil
import com.melleria.crosswordsheb.util.ViewsUtil.Direction
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.storage.FirebaseStorage

@SuppressLint("ViewConstructor")
class ImageQuizView : Block, HasArrow, View.OnClickListener {
    var iv: ImageView
    var solSign: ImageView
    var quiz: String
    var letters: List<LetterTextView> = ArrayList()
    var imageName: String
    var widthtInBlocks: Int
    var heightInBlocks: Int
    var direction: Direction
    var arrowLoc: Int
    var attribution: String? = null
    var usageRightsLicenseURL: String? = null
    var storageRefPrefix: String
    var infoIv: ImageView? = null
    var isSolCorrect = false

    internal constructor(context: Context, gameEngine: GameEngine, imageName: String,
                         quizLength: String, direction: Direction,
                         width: Int, height: Int, arrowLoc: Int,
                         attribution: String?, usageRightsLicenseURL: String?,
                         storageRefPrefix: String) : super(context, gameEngine) {
        // The quiz text is a fixed prefix followed by quizLength, and gainFocus hands it to the
        // engine.
        this.quiz = "תמונה $quizLength"
        this.widthtInBlocks = width
        this.heightInBlocks = height
        this.imageName = imageName
        this.direction = direction
        this.arrowLoc = arrowLoc
        this.iv = ImageView(context)
        this.solSign = ImageView(context)
        // The solution sign stays hidden here; it is passed to the engine on every
        // onSolutionChanged call.
        solSign.visibility = View.INVISIBLE
        this.attribution = attribution
        this.usageRightsLicenseURL = usageRightsLicenseURL
        this.storageRefPrefix = storageRefPrefix

        // An id of -1 means none is set yet; a real id is needed because the RIGHT_OF, BELOW and
        // LEFT_OF rules and EmptyImageView.getId all refer to it.
        if (this.id == -1)
            this.id = ViewsUtil.generateViewId()
        setOnClickListener(this)
    }

    override fun drawOnBoard(relativeLayout: RelativeLayout, viewToTheLeft: Block?, viewAbove: Block?) {
        val imageViewWidth = ViewsUtil.getImageBlockViewWidth(context, widthtInBlocks)
        val imageViewHeight = ViewsUtil.getImageBlockViewHeight(context, heightInBlocks)
        val params = RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight)
        val blockMargin = ViewsUtil.getBlockViewMargin(context)
        params.setMargins(blockMargin, blockMargin, blockMargin, blockMargin)
        // Without a left or upper neighbour the block anchors to the parent's edge; otherwise it
        // sits right of or below that neighbour's id.
        when (viewToTheLeft) {
            null -> params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            else -> params.addRule(RelativeLayout.RIGHT_OF, viewToTheLeft.id)
        }
        when (viewAbove) {
            null -> params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            else -> params.addRule(RelativeLayout.BELOW, viewAbove.id)
        }
        relativeLayout.addView(this, params)

        val ivParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        ivParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        this.addView(iv, ivParams)

        // add attribution icon to the image
        val infoSizeInPx = context.resources.getDimension(R.dimen.image_info_icon_size).toInt()
        val infoParams =
                RelativeLayout.LayoutParams(infoSizeInPx,
                        infoSizeInPx)
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        // This local shadows the field iv; the picture itself is still loaded into this.iv below.
        val iv = ImageView(context)
        infoIv = iv
        iv.setImageResource(R.drawable.ic_info_blue)
        this.addView(iv, infoParams)

        // The solution sign is a fifth of the block in each dimension, e.g. a 300 by 200 px block
        // gives a 60 by 40 px sign in the bottom right corner.
        val w = params.width / 5
        val h = params.height / 5
        val solParams = RelativeLayout.LayoutParams(w, h)
        solParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        solParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        this.addView(solSign, solParams)
        try {
            // Reference to the image file in Firebase Storage
            val imageRef = FirebaseStorage.getInstance().reference
                    .child(storageRefPrefix)
                    .child("$imageName.jpg")
            // Load the image, showing a placeholder until it arrives
            Glide.with(context).load(imageRef)
                    .thumbnail(Glide.with(context).load(R.drawable.loading_image))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this.iv)
        } catch (e: Exception) {
            // A failure is only logged, so the block stays on the board without its picture.
            FirebaseCrashlytics.getInstance().log("E/TAG: Couldn't load image named: $imageName")
        }
    }

    override fun drawArrow(layout: RelativeLayout) {
        // arrowLoc counts cells row by row inside the block. With widthtInBlocks 2, rowLength 8,
        // arrowLoc 3 and the block at board index 10, this gives 10 + (3 / 2) * 8 + 3 % 2 = 19.
        val game = gameEngine!!.game
        // board index of the cell (inside the image block) the arrow starts from
        var arrowLocInGame = gameEngine!!.getCurViewLocation(this) + arrowLoc / widthtInBlocks * game.rowLength +
                arrowLoc % widthtInBlocks
        // Steps from the arrow's cell inside the block to the first letter cell outside it. For
        // example, DOWN turns 19 into 27 with rowLength 8. RIGHT and the other unlisted directions
        // leave the index unchanged.
        when (direction) {
            Direction.LEFT, Direction.LEFT_DOWN -> arrowLocInGame--
            Direction.RIGHT_DOWN -> arrowLocInGame++
            Direction.UP_LEFT -> arrowLocInGame -= game.rowLength
            Direction.DOWN, Direction.DOWN_LEFT -> arrowLocInGame += game.rowLength
            else -> {}
        }

        val arrowWidth = ViewsUtil.getArrowWidth(layout.context, direction)
        val arrowHeight = ViewsUtil.getArrowHeight(layout.context, direction)
        val params = RelativeLayout.LayoutParams(arrowWidth, arrowHeight)
        // The arrow is placed beside this block but aligned to the edges of this board view, so it
        // lines up with the letter row or column it points to.
        val lTv = game.views[arrowLocInGame]
        var drawableId = 0
        when (direction) {
            Direction.LEFT_DOWN -> {
                params.addRule(RelativeLayout.LEFT_OF, this.id)
                params.addRule(RelativeLayout.ALIGN_TOP, lTv.id)
                params.addRule(RelativeLayout.ALIGN_BOTTOM, lTv.id)
                drawableId = R.drawable.left_down_arrow
            }
            Direction.LEFT -> {
                params.addRule(RelativeLayout.LEFT_OF, this.id)
                params.addRule(RelativeLayout.ALIGN_TOP, lTv.id)
                params.addRule(RelativeLayout.ALIGN_BOTTOM, lTv.id)
                drawableId = R.drawable.left_arrow
            }
            Direction.RIGHT_DOWN -> {
                params.addRule(RelativeLayout.RIGHT_OF, this.id)
                params.addRule(RelativeLayout.ALIGN_TOP, lTv.id)
                params.addRule(RelativeLayout.ALIGN_BOTTOM, lTv.id)
                drawableId = R.drawable.right_down_arrow
            }
            Direction.DOWN -> {
                params.addRule(RelativeLayout.BELOW, this.id)
                params.addRule(RelativeLayout.ALIGN_LEFT, lTv.id)
                params.addRule(RelativeLayout.ALIGN_RIGHT, lTv.id)
                drawableId = R.drawable.down_arrow
            }
            Direction.DOWN_LEFT -> {
                params.addRule(RelativeLayout.BELOW, this.id)
                params.addRule(RelativeLayout.ALIGN_LEFT, lTv.id)
                params.addRule(RelativeLayout.ALIGN_RIGHT, lTv.id)
                drawableId = R.drawable.down_left_arrow
            }
            Direction.UP_LEFT -> {
                params.addRule(RelativeLayout.ABOVE, this.id)
                params.addRule(RelativeLayout.ALIGN_LEFT, lTv.id)
                params.addRule(RelativeLayout.ALIGN_RIGHT, lTv.id)
                drawableId = R.drawable.up_left_arrow
            }
            else -> {}
        }
        val iv = ImageView(context)
        iv.setImageDrawable(resources.getDrawable(drawableId))

        layout.addView(iv, params)
        // Replaces the letters list, which is empty until this call; checkShouldFocus,
        // getSolutionsCount, solLetters and onSolutionChanged all read it. Each letter records
        // this block as a parent.
        letters = gameEngine!!.getLetterViewsByDirection(game.views[arrowLocInGame], direction)
        for (tv in letters) {
            tv.addParent(this)
        }
    }

    override fun gainFocus() {
        // Any running animation is stopped before the engine shows this block's quiz text.
        clearAnimation()
        gameEngine!!.setQuizTvText(this, quiz)
    }

    override fun lostFocus() {}

    /**
     * Partial focus is handled exactly like full focus.
     */
    override fun gainPartialFocus() {
        gainFocus()
    }

    override fun checkShouldFocus(game: CrosswordGame): Boolean {
        val focusedLetters = game.focusedLetterViews
        // List equality compares element by element in order, so this is true only when the
        // focused letters are exactly this block's letters in the same order. Two empty lists also
        // match.
        return letters == focusedLetters
    }

    override fun getSolutionsCount(game: CrosswordGame): Int {
        // The whole answer counts as a single solution, so the result is 0 or 1.
        return if (gameEngine!!.areLetterViewsCorrect(letters)) 1 else 0
    }

    override val solLetters: List<LetterTextView> get() {
        return letters
    }

    override fun onSolutionChanged() {
        // The engine gets the previous flag and returns the new one; storing it lets the next call
        // compare against the current state.
        isSolCorrect = gameEngine!!.onSolutionChanged(this, letters, isSolCorrect, solSign)
    }

    override fun onClick(v: View) {
        gameEngine!!.game.viewClicked(this)
    }

    internal class EmptyImageView(context: Context, gameEngine: GameEngine) : Block(context, gameEngine) {
        /**
         * Caches the image block once it has been found by the upward walk or the direct-cell
         * case.
         */
        private var iqv: ImageQuizView? = null

        // Walks left, then up, over the empty cells to find the image block they belong to
        val imageQuizView: ImageQuizView get() {
            if (iqv != null)
                return iqv!!
            val game = gameEngine!!.game
            var locInSheb = gameEngine!!.getCurViewLocation(this)
            // curRow keeps the leftward walk inside the current board row.
            val curRow = locInSheb / game.rowLength
            while (locInSheb >= 1 && (locInSheb - 1) / game.rowLength == curRow && game.views[locInSheb - 1] is EmptyImageView
                    ) {
                locInSheb--
            }
            // The left walk ends either at the image block or at some other view. With the block
            // at 10, a 2 by 2 size and rowLength 8, cell 11 finds the block at 10 here. This
            // return does not store the result in iqv.
            if (game.views[locInSheb - 1] is ImageQuizView) {
                return game.views[locInSheb - 1] as ImageQuizView
            }
            // From the leftmost empty cell of the row, climb while the cell above is empty. Cell
            // 19 walks left to 18, then finds the block at 10 one row up.
            while (locInSheb >= game.rowLength && game.views[locInSheb - game.rowLength] is EmptyImageView
                    ) {
                locInSheb -= game.rowLength
            }
            if (game.views[locInSheb - game.rowLength] is ImageQuizView) {
                return game.views[locInSheb - game.rowLength] as ImageQuizView
            }
            // If neither neighbour matched, the cell reached by the walks is taken as the image
            // block itself.
            iqv = game.views[locInSheb] as ImageQuizView
            return iqv as ImageQuizView
        }

        /**
         * Returning the image block's id makes layout rules that point at this cell point at the
         * image block instead.
         */
        override fun getId(): Int {
            if (gameEngine == null)
                // With no engine the board cannot be searched, so -1 is reported.
                return -1

            if (iqv != null)
                return iqv!!.id

            iqv = imageQuizView
            return if (iqv == null) -1 else iqv!!.id
        }

        /**
         * Nothing is drawn; the image block's view already covers this cell's area.
         */
        override fun drawOnBoard(relativeLayout: RelativeLayout, viewToTheLeft: Block?, viewAbove: Block?) {

        }

        override fun lostFocus() {}

        override fun gainFocus() {}

        override fun gainPartialFocus() {}
    }
}

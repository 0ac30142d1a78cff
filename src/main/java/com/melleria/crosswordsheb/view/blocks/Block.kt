package com.melleria.crosswordsheb.view.blocks

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.melleria.crosswordsheb.game.GameEngine

/**
 * Represents a block on the game board
 */
sealed class Block(context: Context, protected var gameEngine: GameEngine, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    /** Draws this block on the board, next to its neighbouring blocks */
    abstract fun drawOnBoard(relativeLayout: RelativeLayout, viewToTheLeft: Block?, viewAbove: Block?)
    /**
     * Full focus marks this block as the active cell; partial focus and loss of focus update its
     * appearance to match.
     */
    abstract fun gainFocus()
    abstract fun gainPartialFocus()
    abstract fun lostFocus()

    /**
     * Position is resolved by the game engine, which must already know this block.
     */
    fun getCurViewLocation(): Int {
        return gameEngine.getCurViewLocation(this)
    }
}

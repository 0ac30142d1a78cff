/*
 * Contract for clue blocks that draw arrows, expose answer letters, decide focus and count solved
 * answers.
 */
package com.melleria.crosswordsheb.view.blocks

import android.widget.RelativeLayout
import com.melleria.crosswordsheb.game.CrosswordGame

interface HasArrow {

    fun checkShouldFocus(game: CrosswordGame): Boolean

    val solLetters: List<LetterTextView>

    fun getSolutionsCount(game: CrosswordGame): Int

    fun onSolutionChanged()

    fun drawArrow(layout: RelativeLayout)
}

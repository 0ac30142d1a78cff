package com.melleria.crosswordsheb.model.game.logical

/*
 * This class implements the [LogicalLetterBlock] class.
 * It just represent logical block of the algorithm.
 * It has one property: dataClass letter. letter param match to an expected letter of the crossword.
 */
data class LogicalLetter(override val letter: String) : LogicalLetterBlock

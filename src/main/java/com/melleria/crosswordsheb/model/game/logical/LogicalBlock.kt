package com.melleria.crosswordsheb.model.game.logical

/*
 * This interface represent crossword logical block. Every block can be blackened or letter.
 */
sealed interface LogicalBlock

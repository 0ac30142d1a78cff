package com.melleria.crosswordsheb.model.game.blocks

/**
 * Parent type for each block of the crossword.
 */
sealed interface Block

package com.melleria.crosswordsheb.model.game.logical

/*
 * This interface represent crossword logical block that holds a letter.
 */
sealed interface LogicalLetterBlock : LogicalBlock {
    /**
     * Shared by LogicalLetter and LogicalQuiz so callers can read the expected letter without
     * telling the two apart.
     */
    val letter: String
}

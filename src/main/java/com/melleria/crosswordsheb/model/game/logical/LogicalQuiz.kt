package com.melleria.crosswordsheb.model.game.logical

/*
 * This class implements the [LogicalLetterBlock] class.
 * It just represent quiz logical block of the algorithm.
 * It has six properties: number of the quiz block letter, horizontal question and its solution,
 * and vertical question and its solution.
 * letter param match to an expected letter of the crossword and the number param represent the block index in the crossword.
 */
data class LogicalQuiz(
    override val letter: String,
    val number: Int,
    val verticalQuiz: String?,
    val verticalSol: String?,
    val horizontalQuiz: String?,
    val horizontalSol: String?
) : LogicalLetterBlock

package com.melleria.crosswordsheb.model.game.logical

/*
 * This object implements the [LogicalBlock] class. It just represent blackened block of the algorithm.
 */
object BlackenedBlock : LogicalBlock

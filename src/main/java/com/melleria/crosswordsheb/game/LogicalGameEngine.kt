/*
 * Runs a Hebrew crossword on a flat grid of blocks indexed row by row (index = row * rowLength +
 * column), keeping the letters typed per cell, the cells locked by solved quizzes and a
 * Solved/Wrong/Undefined state for every clue and direction. A selection is a run of non-blackened
 * cells in one row or column plus a cursor cell. Clicks, typed letters and deletes move the
 * selection; horizontal typing steps to lower indexes in the row and vertical typing steps down a
 * row. After each letter change, calculateSolvedLetters rescores both runs through the cell, and
 * onQuizUpdate renders the selected clue with its letters for the GameListener, which also
 * receives score counts. Most input methods return the cell indexes the caller should redraw.
 */
package com.melleria.crosswordsheb.game

import com.melleria.crosswordsheb.model.game.logical.BlackenedBlock
import com.melleria.crosswordsheb.model.game.logical.LogicalGame
import com.melleria.crosswordsheb.model.game.logical.LogicalLetterBlock
import com.melleria.crosswordsheb.model.game.logical.LogicalQuiz
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordData

/**
 * The casts throughout require that the highest-index cell of every multi-cell horizontal run and
 * the lowest-index cell of every multi-cell vertical run is a LogicalQuiz. The blocks list must
 * also hold rowLength * colLength entries, since the index bounds checks use that product.
 */
class LogicalGameEngine(
    val logicalGame: LogicalGame,
    private val gameListener: GameListener,
    logicalCrosswordData: LogicalCrosswordData?,
) {
    /**
     * Cell index to the letter typed there; a missing key means an empty cell. Typing and
     * revealing store the regular (non-final) form, so it compares directly with nonFinalLetter of
     * the solution.
     */
    var typedLetters = mutableMapOf<Int, String>()
    /**
     * Cells of quizzes that reached Solved. letterClicked and deleteClicked do not change these
     * cells, and clearCurrentQuiz keeps them, so a letter shared with a solved crossing quiz stays
     * in place.
     */
    var solvedLetters = mutableSetOf<Int>()
    /**
     * State per clue block and direction. Entries are created by calculateSolvedLetters, and the
     * number of keys is the score total.
     */
    var quizzesState = mutableMapOf<SingleQuiz, QuizState>()
    // hold the first block that selected
    var selectedQuizStartIndex: Int? = null
    /**
     * Inclusive bounds of the selected run: the lowest and highest index of a row segment, or the
     * top and bottom cell of a column segment. The clue block is the end for horizontal and the
     * start for vertical, as curQuizIndex reads it.
     */
    var selectedQuizEndIndex: Int? = null
    var isHorizontalQuiz = false
    /**
     * Cursor cell that the next typed letter or delete acts on. It stays inside the selected run
     * because cursor moves stop at blackened blocks and grid edges.
     */
    var selectedLetterIndex: Int? = null

    companion object {
        /**
         * Accepted input: the 22 regular Hebrew letters plus the five final forms, which are
         * normalized before storage.
         */
        private const val validChars = "אבגדהוזחטיכלמנסעפצקרשתךםןףץ"
    }

    init {
        // At 100 percent every letter is filled from the solution instead of the saved letters,
        // in regular form as typed letters are.
        if (logicalCrosswordData?.percentage == 100f) {
            logicalGame.blocks.forEachIndexed { index, item ->
                if (item is LogicalLetterBlock) {
                    typedLetters[index] = nonFinalLetter(item.letter)
                }
            }
        } else {
            // Otherwise the saved letters are copied as they are; a null record or a null map
            // leaves the grid empty.
            logicalCrosswordData?.typedLetters?.let { crosswordLetters ->
                typedLetters.putAll(crosswordLetters)
            }
        }

        // Scoring each clue block creates the quizzesState entries for the runs through it and
        // fills solvedLetters. isInit keeps this from firing one score callback per solved quiz.
        logicalGame.blocks.forEachIndexed { index, item ->
            if (item is LogicalQuiz) {
                calculateSolvedLetters(index, isInit = true)
            }
        }

        // A single score report, sent once the whole board has been evaluated.
        gameListener.onScoreUpdated(quizzesCount, solvedCount)
    }

    private val quizzesCount: Int
        get() = quizzesState.count()
    private val solvedCount: Int
        get() = if (quizzesState.isEmpty()) {
            0
        } else {
            // Counts the entries in Solved; for example, 12 entries with 3 Solved gives 3.
            quizzesState.filter { it.value == QuizState.Solved }.count()
        }
    /**
     * Index of the selection's clue block. For example, a horizontal run 6..9 gives 9, and a
     * vertical run 2..17 gives 2.
     */
    val curQuizIndex: Int?
        get() = if (isHorizontalQuiz) selectedQuizEndIndex else selectedQuizStartIndex
    /**
     * Undefined when nothing is selected or when the selected clue has no entry in quizzesState.
     */
    val curQuizState: QuizState
        get() {
            curQuizIndex?.let { quizIndex ->
                quizzesState[SingleQuiz(
                    logicalGame.blocks[quizIndex] as LogicalQuiz,
                    isHorizontalQuiz
                )]?.let { return it }
            }
            return QuizState.Undefined
        }

    /**
     * True only when the cell lies in the selected run; false when there is no selection.
     */
    fun isLetterHighlighted(index: Int): Boolean {
        if (selectedQuizStartIndex != null && selectedQuizEndIndex != null) {
            return isLetterInBounds(index, selectedQuizStartIndex!!, selectedQuizEndIndex!!)
        }

        return false
    }

    /**
     * Horizontal and vertical state of one clue block; either is null if that direction was never
     * scored.
     */
    fun getQuizState(logicalQuiz: LogicalQuiz): Pair<QuizState?, QuizState?> {
        return Pair(
            quizzesState[SingleQuiz(logicalQuiz, true)],
            quizzesState[SingleQuiz(logicalQuiz, false)],
        )
    }

    /**
     * Selects a run for the clicked cell and always moves the cursor there. Returns the horizontal
     * and vertical run bounds through the cell so the caller can redraw both, or null for a
     * blackened block, which changes nothing. A one-cell run (start == end) counts as having no
     * quiz in that direction.
     */
    fun blockClicked(position: Int): Pair<Pair<Int, Int>, Pair<Int, Int>>? {
        when (logicalGame.blocks[position]) {
            is BlackenedBlock -> return null
            else -> {
                val horizontalQuizIndexes = getSelectedHorizontalQuiz(position)
                val verticalQuizIndexes = getSelectedVerticalQuiz(position)

                when {
                    // no horizontal quiz here: select vertical
                    horizontalQuizIndexes.first == horizontalQuizIndexes.second -> {
                        selectedQuizStartIndex = verticalQuizIndexes.first
                        selectedQuizEndIndex  = verticalQuizIndexes.second
                        isHorizontalQuiz = false
                    }
                    // no vertical quiz here: select horizontal
                    verticalQuizIndexes.first == verticalQuizIndexes.second -> {
                        selectedQuizStartIndex = horizontalQuizIndexes.first
                        selectedQuizEndIndex = horizontalQuizIndexes.second
                        isHorizontalQuiz = true
                    }
                    // same block clicked again: toggle direction
                    selectedLetterIndex != null && selectedLetterIndex == position -> {
                        // The toggle compares the current selection with the horizontal run: if
                        // that run is selected it switches to vertical, otherwise it switches to
                        // horizontal.
                        if (horizontalQuizIndexes.first == selectedQuizStartIndex &&
                            horizontalQuizIndexes.second == selectedQuizEndIndex ) {
                            selectedQuizStartIndex = verticalQuizIndexes.first
                            selectedQuizEndIndex = verticalQuizIndexes.second
                            isHorizontalQuiz = false
                        } else {
                            selectedQuizStartIndex = horizontalQuizIndexes.first
                            selectedQuizEndIndex = horizontalQuizIndexes.second
                            isHorizontalQuiz = true
                        }
                    }
                    // position is in selected bounds: keep the current selection
                    (selectedQuizStartIndex != null && selectedQuizEndIndex != null) &&
                            isLetterInBounds(position, selectedQuizStartIndex!!, selectedQuizEndIndex!!) -> {
                    }
                    else -> {
                        // Fresh click outside the current run: prefer the direction that still has
                        // unsolved cells.
                        val horizontalLetters = getHorizontalIndexes(horizontalQuizIndexes)
                        val verticalLetters = getVerticalIndexes(verticalQuizIndexes)

                        when {
                            // if horizontal is solved: select vertical
                            solvedLetters.containsAll(horizontalLetters) -> {
                                selectedQuizStartIndex = verticalQuizIndexes.first
                                selectedQuizEndIndex = verticalQuizIndexes.second
                                isHorizontalQuiz = false
                            }
                            // if vertical is solved: select horizontal
                            solvedLetters.containsAll(verticalLetters) -> {
                                selectedQuizStartIndex = horizontalQuizIndexes.first
                                selectedQuizEndIndex = horizontalQuizIndexes.second
                                isHorizontalQuiz = true
                            }
                            // if we in quiz case, select the quiz first if exist else the other
                            logicalGame.blocks[position] is LogicalQuiz -> {
                                val logicalQuiz = (logicalGame.blocks[position] as LogicalQuiz)

                                when {
                                    // A clue block with horizontal clue text opens horizontally;
                                    // otherwise it opens vertically.
                                    logicalQuiz.horizontalQuiz != null -> {
                                        selectedQuizStartIndex = horizontalQuizIndexes.first
                                        selectedQuizEndIndex = horizontalQuizIndexes.second
                                        isHorizontalQuiz = true
                                    }
                                    else -> {
                                        selectedQuizStartIndex = verticalQuizIndexes.first
                                        selectedQuizEndIndex = verticalQuizIndexes.second
                                        isHorizontalQuiz = false
                                    }
                                }
                            }
                            // else select horizontal (first case)
                            else -> {
                                selectedQuizStartIndex = horizontalQuizIndexes.first
                                selectedQuizEndIndex = horizontalQuizIndexes.second
                                isHorizontalQuiz = true
                            }
                        }
                    }
                }
                // The cursor lands on the clicked cell even when the existing selection was kept.
                selectedLetterIndex = position

                // Sends the clue text with prevState null, since only the selection changed.
                onQuizUpdate()

                return Pair(horizontalQuizIndexes, verticalQuizIndexes)
            }
        }

    }

    /**
     * Types a letter at the cursor; isLocked keeps the cursor in place after typing. Returns the
     * cells to redraw (the rescored runs, the old and new cursor cells and the clue block), or
     * null when nothing is selected or the letter is rejected by validChars. Example: typing "ם"
     * stores "מ", so it matches a solution written with either form.
     */
    fun letterClicked(letter: String, isLocked: Boolean): Set<Int>? {
        val letterIndex = selectedLetterIndex
        if (validChars.contains(letter) && letterIndex != null) {
            val affectedIndexes = mutableSetOf<Int>()
            // Captured before the change and passed to the listener as prevState, so the listener
            // can compare it with the new state.
            val oldQuizState = curQuizState

            // A solved cell is never overwritten. Typing its correct letter only advances the
            // cursor, and any other letter leaves everything unchanged.
            if (solvedLetters.contains(letterIndex)) {
                if (nonFinalLetter(letter) == nonFinalLetter((logicalGame.blocks[letterIndex] as LogicalLetterBlock).letter)) {
                    goToNextLetter()
                }
            } else {
                typedLetters[letterIndex] = nonFinalLetter(letter)
                // Rescores both runs through the cell, which may also turn a crossing quiz Solved
                // or Wrong.
                affectedIndexes.addAll(calculateSolvedLetters(letterIndex))
                if (!isLocked) {
                    goToNextLetter()
                }
            }

            onQuizUpdate(oldQuizState)

            // Adds cells that changed without being rescored: the old and new cursor cells and the
            // clue block.
            affectedIndexes.addAll(
                setOf(
                    letterIndex,
                    selectedLetterIndex!!,
                    if (isHorizontalQuiz) selectedQuizEndIndex!! else selectedQuizStartIndex!!
                )
            )

            return affectedIndexes
        }
        return null
    }

    /**
     * Advances the cursor one cell in typing order: one index lower in the same row for
     * horizontal, one row down for vertical. It stops at a row edge, the grid bottom or a
     * blackened block, so the cursor stays put on the run's last cell. Example: with rowLength 5,
     * horizontal cursor 7 moves to 6; cursor 5 stays, because 4 / 5 = 0 is a different row from 5
     * / 5 = 1.
     */
    private fun goToNextLetter() {
        if (isHorizontalQuiz) {
            val index = selectedLetterIndex!!
            if (index - 1 >= 0 &&
                // check in same line
                (index / logicalGame.rowLength) == ((index - 1) / logicalGame.rowLength) &&
                // check next is not blackened
                logicalGame.blocks[index - 1] !is BlackenedBlock ) {
                selectedLetterIndex = index - 1
            }
        } else {
            val index = selectedLetterIndex!!
            // The bound is tested first so blocks is never read past the last cell.
            if (index + logicalGame.rowLength < logicalGame.rowLength * logicalGame.colLength &&
                // check next is not blackened
                logicalGame.blocks[index + logicalGame.rowLength] !is BlackenedBlock ) {
                selectedLetterIndex = index + logicalGame.rowLength
            }
        }
    }

    /**
     * Backspace: clears the cursor cell, or, when that cell is already empty, steps back and
     * clears the previous cell. Solved cells are stepped over, never cleared. Returns the cells to
     * redraw, or null when nothing is selected or when a solved cursor cell has no previous cell.
     */
    fun deleteClicked(): List<Int>?  {
        val letterIndex = selectedLetterIndex
        if (letterIndex != null) {
            val oldQuizState = curQuizState

            // Solved cell: only the cursor moves back, and the letter stays.
            if (solvedLetters.contains(letterIndex)) {
                getPrevLetter()?.let {
                    selectedLetterIndex = it
                    onQuizUpdate(oldQuizState)
                    return listOf(it, letterIndex)
                } ?: kotlin.run {
                    return null
                }
            } else {
                // removedLetter is null when the cursor cell was already empty.
                val removedLetter = typedLetters.remove(letterIndex)

                getPrevLetter()?.let {
                    selectedLetterIndex = it
                }

                // Example with horizontal run 6..9: the cursor is on an empty cell 8 and cell 9
                // holds a letter, so the cursor moves to 9 and 9's letter is removed. If 8 had
                // held a letter, only 8 would be cleared and the cursor would still move to 9. The
                // previous cell is kept when it is solved.
                if (removedLetter == null && !solvedLetters.contains(selectedLetterIndex!!)) {
                    typedLetters.remove(selectedLetterIndex!!)
                }

                // Rescores from the starting cell, whose run in the selected direction also
                // contains the previous cell.
                calculateSolvedLetters(letterIndex)
            }

            onQuizUpdate(oldQuizState)

            return listOf(
                letterIndex,
                selectedLetterIndex!!,
                if (isHorizontalQuiz) selectedQuizEndIndex!! else selectedQuizStartIndex!!
            )

        } else {
            return null
        }
    }

    /**
     * Mirror of goToNextLetter: returns the cell one step back in typing order (index + 1 in a
     * row, one row up in a column), or null at the first typing cell of the run. Example: with
     * rowLength 5, vertical cursor 12 gives 7, and cursor 2 gives null.
     */
    private fun getPrevLetter(): Int? {
        var prevLetterIndex: Int?
        if (isHorizontalQuiz) {
            val index = selectedLetterIndex!!
            prevLetterIndex = null
            if (index + 1 < logicalGame.rowLength * logicalGame.colLength &&
                // check in same line
                (index / logicalGame.rowLength) == ((index + 1) / logicalGame.rowLength) &&
                // check next is not blackened
                logicalGame.blocks[index + 1] !is BlackenedBlock ) {
                prevLetterIndex = index + 1
            }
        } else {
            val index = selectedLetterIndex!!
            prevLetterIndex = null
            if (index - logicalGame.rowLength >= 0 &&
                // check next is not blackened
                logicalGame.blocks[index - logicalGame.rowLength] !is BlackenedBlock ) {
                prevLetterIndex = index - logicalGame.rowLength
            }
        }
        return prevLetterIndex
    }


    /**
     * Builds the clue line for the selection: the clue text and a colon, then one slot per
     * solution character inside a right-to-left isolate (U+2067 to U+2069). Typed cells show their
     * letter, or the solution character once the quiz is Solved, which brings final forms back.
     * Empty cells show U+202F followed by "_", and spaces in the solution are copied without using
     * a cell. Does nothing without a selection.
     */
    private fun onQuizUpdate(
        oldQuizState: QuizState? = null
    ) {
        if (selectedQuizStartIndex != null) {
            val quiz = logicalGame.blocks[curQuizIndex!!] as LogicalQuiz
            // Character offset of the cursor cell in the built text; it stays 0 if the cursor cell
            // is not reached while walking the solution.
            var cursorPosition = 0
            var quizText = StringBuilder()
            if (isHorizontalQuiz) {
                quizText.append(quiz.horizontalQuiz)
                quizText.append(": \u2067")
                // Solution character k (spaces not counted) maps to cell end - k, so the first
                // character goes to the clue-side end. Example: run 6..9 maps the characters to 9,
                // 8, 7, 6.
                val quizIndexes = getSelectedHorizontalQuiz(selectedQuizStartIndex!!)
                quiz.horizontalSol?.let { quizSolution ->
                    var tmpIndex = 0
                    quizSolution.forEach { char ->
                        if (char == ' ') {
                            quizText.append(" ")
                        } else {
                            val index = quizIndexes.second - tmpIndex
                            typedLetters[index]?.let { typedLetter ->
                                if (index == selectedLetterIndex) {
                                    // Offset of the letter about to be appended. Example: clue "X"
                                    // gives "X: " plus U+2067, length 4, so a typed first cell
                                    // puts the cursor at 4.
                                    cursorPosition = quizText.length
                                }
                                quizText.append(
                                    if (curQuizState == QuizState.Solved) char else typedLetter
                                )
                            } ?: run {
                                if (index == selectedLetterIndex) {
                                    // The +1 skips the narrow space so the cursor points at the
                                    // "_". Continuing the example, an empty second cell with the
                                    // text at length 5 gives 6.
                                    cursorPosition = quizText.length + 1
                                }
                                // narrow no-break space before each blank
                                quizText.append("\u202f")
                                quizText.append("_")
                            }
                            tmpIndex++
                        }
                    }
                }
            } else {
                quizText.append(quiz.verticalQuiz)
                quizText.append(": \u2067")
                val quizIndexes = getSelectedVerticalQuiz(selectedQuizStartIndex!!)
                quiz.verticalSol?.let { quizSolution ->
                    var tmpIndex = 0
                    quizSolution.forEach { char ->
                        if (char == ' ') {
                            quizText.append(" ")
                        } else {
                            // Vertical mapping: character k goes k rows below the run start.
                            // Example: with rowLength 5 and start 2, the cells are 2, 7, 12.
                            val index = quizIndexes.first + logicalGame.rowLength * tmpIndex
                            typedLetters[index]?.let { typedLetter ->
                                if (index == selectedLetterIndex) {
                                    cursorPosition = quizText.length
                                }
                                quizText.append(
                                    if (curQuizState == QuizState.Solved) char else typedLetter
                                )
                            } ?: run {
                                if (index == selectedLetterIndex) {
                                    cursorPosition = quizText.length + 1
                                }
                                // narrow no-break space before each blank
                                quizText.append("\u202f")
                                quizText.append("_")
                            }
                            tmpIndex++
                        }
                    }
                }
            }

            // Closes the isolate opened after the colon.
            quizText.append("\u2069")

            // curQuizState is read here, after the change, while oldQuizState was captured before
            // it.
            gameListener.onQuizUpdated(quizText.toString(), cursorPosition, oldQuizState, curQuizState)
        }
    }

    /**
     * When start and end share a row, a plain range check is used; otherwise the bounds are
     * treated as a column and the same column is also required. Example: with rowLength 5 and
     * bounds 2..17, 12 is inside, but 8 is not (8 % 5 = 3, while 2 % 5 = 2).
     */
    private fun isLetterInBounds(index: Int, start: Int, end: Int): Boolean {
        return when {
            // same row
            start / logicalGame.rowLength == end / logicalGame.rowLength -> {
                start <= index && index <= end
            }
            // same col
            else -> {
                (start <= index &&
                        index <= end &&
                        index % logicalGame.rowLength == start % logicalGame.rowLength)
            }
        }
    }

    /**
     * Finds the widest run of non-blackened cells in position's row that contains position, as an
     * inclusive (start, end) pair. Each loop overshoots by one cell and is pulled back. Example:
     * with rowLength 5, block 5 blackened and position 7, start stops at 5 and becomes 6, end
     * stops at 10 (next row) and becomes 9, giving (6, 9).
     */
    private fun getSelectedHorizontalQuiz(position: Int): Pair<Int, Int> {
        var horizontalIndexStart: Int = position

        // >= 0 is tested first so blocks is never read at -1.
        while (horizontalIndexStart >= 0 &&
            logicalGame.blocks[horizontalIndexStart] !is BlackenedBlock &&
            // check if in same line
            (position / logicalGame.rowLength) == (horizontalIndexStart / logicalGame.rowLength)
        ) {
            horizontalIndexStart--
        }

        horizontalIndexStart += 1

        var horizontalIndexEnd: Int = position
        while (horizontalIndexEnd < logicalGame.rowLength * logicalGame.colLength &&
            logicalGame.blocks[horizontalIndexEnd] !is BlackenedBlock &&
            (position / logicalGame.rowLength) == (horizontalIndexEnd / logicalGame.rowLength)
        ) {
            horizontalIndexEnd += 1
        }

        horizontalIndexEnd -= 1

        return Pair(horizontalIndexStart, horizontalIndexEnd)
    }

    /**
     * Same search as the horizontal one, stepping by rowLength. Example: with rowLength 5, an open
     * column and position 12, start walks 12, 7, 2, -3 and settles at 2.
     */
    private fun getSelectedVerticalQuiz(position: Int): Pair<Int, Int> {
        var verticalIndexStart: Int = position
        while (verticalIndexStart >= 0 &&
            logicalGame.blocks[verticalIndexStart] !is BlackenedBlock &&
            // check if in same col
            position % logicalGame.rowLength == (verticalIndexStart % logicalGame.rowLength)
        ) {
            verticalIndexStart -= logicalGame.rowLength
        }

        verticalIndexStart += logicalGame.rowLength

        var verticalIndexEnd: Int = position
        while (verticalIndexEnd < logicalGame.rowLength * logicalGame.colLength &&
            logicalGame.blocks[verticalIndexEnd] !is BlackenedBlock &&
            // check if in same col
            position % logicalGame.rowLength == (verticalIndexEnd % logicalGame.rowLength)
        ) {
            verticalIndexEnd += logicalGame.rowLength
        }

        verticalIndexEnd -= logicalGame.rowLength
        return Pair(verticalIndexStart, verticalIndexEnd)
    }

    /**
     * Solved share of all clue-directions as a percentage; for example, 3 of 12 gives 25.0. With
     * no quizzes, the float division 0f / 0 yields NaN.
     */
    fun calculateGamePercentage(): Float {
        return (solvedCount.toFloat() / quizzesCount) * 100
    }

    /**
     * Types a spoken answer into the selected quiz, one list entry per cell, through
     * letterClicked, so normalization, locking and rescoring apply. It requires a selection and at
     * least as many entries as cells, and entries rejected by letterClicked leave their cell
     * unchanged. Example: horizontal run 6..9 is filled in the order 9, 8, 7, 6, so letters[0]
     * goes to the clue-side cell.
     */
    fun solveQuizFromSpeechToText(letters: List<String>): Set<Int> {
        val updatedIndexes: MutableList<Int> = mutableListOf()
        getSelectedQuizIndexes()!!.let { indexes ->
            // need reversed list indexes for horizontal and regular vertical it sorting good
            var tmpIndexes = if (isHorizontalQuiz) {
                // this way making direction
                indexes.sorted().reversed()
            } else {
                indexes.sorted()
            }
            // The cursor is set before each call, so each letter lands on its own cell whatever
            // move letterClicked made.
            tmpIndexes.forEachIndexed { index, letterIndex ->
                selectedLetterIndex = letterIndex
                updatedIndexes.addAll(
                    letterClicked(letters[index], false) ?: setOf()
                )
            }
        }

        return updatedIndexes.toSet()
    }

    /**
     * Fills every cell of the selected quiz with its solution and rescores each cell, which also
     * turns crossing quizzes Solved once they are complete. Returns the rescored cells, or null
     * when nothing is selected.
     */
    fun revealSolution(): Set<Int>? {
        val oldQuizState = curQuizState
        var tmpAffectedIndexes: Set<Int>? = null

        getSelectedQuizIndexes()?.let { indexes ->
            val tmp = mutableListOf<Int>()
            indexes.forEach {
                // Each cell gets the solution letter in regular form, as typed letters are stored.
                typedLetters[it] = nonFinalLetter((logicalGame.blocks[it] as LogicalLetterBlock).letter)
                tmp.addAll(calculateSolvedLetters(it))
            }
            tmpAffectedIndexes = tmp.toSet()
        }

        onQuizUpdate(oldQuizState)
        return tmpAffectedIndexes
    }

    /**
     * Selects the next unsolved clue after the current one in number order, vertical before
     * horizontal for the same number, wrapping to the first. Example: current 3 vertical with
     * unsolved 2H, 3H, 5V picks 3H; current 3 horizontal picks 5V; current 7H with only 2H and 5V
     * left wraps to 2H. Returns the old and new runs' cells, an empty set when nothing else is
     * unsolved, or null when nothing is selected.
     */
    fun goToNextQuiz(): Set<Int>? {
        val quiz = logicalGame.blocks[curQuizIndex ?: return null] as LogicalQuiz
        // Get unsolved quizzes excluding the current quiz
        val unsolvedQuizzes =
            quizzesState.filter { it.value != QuizState.Solved && it.key != SingleQuiz(quiz, isHorizontalQuiz) }

        return if (unsolvedQuizzes.isNotEmpty()) {
            // sort by number, horizontal after vertical of the same number
            val nextQuiz: SingleQuiz = unsolvedQuizzes.keys.sortedWith(Comparator { a, b ->
                val diff = a.logicalQuiz.number - b.logicalQuiz.number
                if (diff == 0) a.isHorizontal.compareTo(b.isHorizontal) else diff
            }).let { sortedQuizzes ->
                sortedQuizzes.firstOrNull { q ->
                // Either:
                // 1. Same number but want horizontal instead of vertical for current quiz
                (q.logicalQuiz.number == quiz.number && !isHorizontalQuiz && q.isHorizontal) ||
                        // 2. Next number in sequence
                        (q.logicalQuiz.number > quiz.number)
                } ?: sortedQuizzes.first() // Fallback to first quiz if no next quiz found
            }
            var singleQuizIndexes = mutableSetOf<Int>()
            // The old selection's cells are collected before selectSingleQuiz replaces it.
            getSelectedQuizIndexes()?.let { indexes ->
                singleQuizIndexes.addAll(indexes)
            }
            singleQuizIndexes.addAll(getSingleQuizIndexes(nextQuiz))
            // Moves the cursor to the new clue block and reports the new clue text.
            selectSingleQuiz(nextQuiz)

            singleQuizIndexes
        } else {
            setOf()
        }

    }

    /**
     * Empties the selected quiz's cells, keeping those locked by solved crossing quizzes, puts the
     * cursor on the clue block and resets the state to Undefined. A Solved quiz is left alone and
     * gives an empty set; with no cursor the method returns null.
     */
    fun clearCurrentQuiz(): Set<Int>? {
        selectedLetterIndex?.let { index ->
            val tmpSelectedIndexes = if (isHorizontalQuiz)
                getSelectedHorizontalQuiz(index) else getSelectedVerticalQuiz(index)

            val quiz = logicalGame.blocks[if (isHorizontalQuiz)
                tmpSelectedIndexes.second else tmpSelectedIndexes.first] as LogicalQuiz

            val oldQuizState = quizzesState[SingleQuiz(quiz, isHorizontalQuiz)]
            when (oldQuizState) {
                QuizState.Solved -> return setOf()
                else -> {
                    val updatedIndexes = mutableSetOf<Int>()
                    val singleQuizIndexes =
                        if (isHorizontalQuiz) getHorizontalIndexes(tmpSelectedIndexes)
                        else getVerticalIndexes(tmpSelectedIndexes)

                    singleQuizIndexes.forEach {
                        // Cells shared with a solved crossing quiz keep their letter.
                        if (!solvedLetters.contains(it)) {
                            typedLetters.remove(it)
                            updatedIndexes.add(it)
                        }
                    }

                    // The clue-block side, where typing begins: the run's end for horizontal, the
                    // start for vertical.
                    val newSelectedIndex = if (isHorizontalQuiz)
                        tmpSelectedIndexes.second else tmpSelectedIndexes.first
                    selectedLetterIndex = newSelectedIndex
                    updatedIndexes.add(newSelectedIndex)
                    // Set directly rather than through calculateSolvedLetters, so only this quiz's
                    // state is reset here.
                    quizzesState[SingleQuiz(quiz, isHorizontalQuiz)] = QuizState.Undefined

                    onQuizUpdate(oldQuizState)
                    return updatedIndexes
                }
            }

        } ?: kotlin.run {
            return null
        }

    }

    /**
     * Resets all letters and states while keeping every quiz key, so the total count stays the
     * same and the solved count drops to 0. The selection and cursor are left as they are, and no
     * clue update is sent.
     */
    fun clearAll() {
        typedLetters.clear()
        solvedLetters.clear()
        // A new map is assigned, so anyone still holding the previous quizzesState map keeps its
        // old values.
        quizzesState = quizzesState.keys.associateWith { QuizState.Undefined }
            .toMutableMap()
        gameListener.onScoreUpdated(quizzesCount, solvedCount)
    }

    /**
     * Cells of the selected run, recomputed from its start; null when nothing is selected.
     */
    fun getSelectedQuizIndexes(): Set<Int>? =
        selectedQuizStartIndex?.let {
            if (isHorizontalQuiz) getHorizontalIndexes(getSelectedHorizontalQuiz(it))
            else getVerticalIndexes(getSelectedVerticalQuiz(it))
        }

    /**
     * Example: (6, 9) gives {6, 7, 8, 9}.
     */
    private fun getHorizontalIndexes(indexes: Pair<Int, Int>) =
        (indexes.first..indexes.second).toSet()

    /**
     * Steps by rowLength from top to bottom. Example: with rowLength 5, (2, 17) gives {2, 7, 12,
     * 17}.
     */
    private fun getVerticalIndexes(indexes: Pair<Int, Int>): Set<Int> {
        val frontIndexes = mutableSetOf<Int>()
        var tmpIndex = indexes.first
        while (tmpIndex <= indexes.second) {
            frontIndexes.add(tmpIndex)
            tmpIndex += logicalGame.rowLength
        }
        return frontIndexes
    }

    /**
     * Typed letters of one clue in ascending cell order, with null for empty cells.
     */
    internal fun getSingleQuizTypedLetters(singleQuiz: SingleQuiz): List<String?> =
        getSingleQuizIndexes(singleQuiz).map { index -> typedLetters[index] }

    /**
     * Finds the clue block with indexOf, which returns the first equal block, then expands its run
     * in the given direction.
     */
    private fun getSingleQuizIndexes(quizItem: SingleQuiz): Set<Int> =
        logicalGame.blocks.indexOf(quizItem.logicalQuiz).let { tmpIndex ->
            if (quizItem.isHorizontal) getHorizontalIndexes(getSelectedHorizontalQuiz(tmpIndex))
            else getVerticalIndexes(getSelectedVerticalQuiz(tmpIndex))
        }

    /**
     * The cursor goes to the clue block: the run's end for horizontal, the start for vertical.
     */
    private fun selectSingleQuiz(quizItem: SingleQuiz) {
        logicalGame.blocks.indexOf(quizItem.logicalQuiz).let { tmpIndex ->
            if (quizItem.isHorizontal) {
                getSelectedHorizontalQuiz(tmpIndex).also { pairIndex ->
                    selectedQuizStartIndex = pairIndex.first
                    selectedQuizEndIndex = pairIndex.second
                    selectedLetterIndex = selectedQuizEndIndex
                    isHorizontalQuiz = true
                }
            } else {
                getSelectedVerticalQuiz(tmpIndex).also { pairIndex ->
                    selectedQuizStartIndex = pairIndex.first
                    selectedQuizEndIndex = pairIndex.second
                    selectedLetterIndex = selectedQuizStartIndex
                    isHorizontalQuiz = false
                }
            }
        }
        onQuizUpdate()
    }

    /**
     * Rescores both runs through position, skipping one-cell runs. A run is Solved when every cell
     * matches the normalized solution, Wrong when every cell is filled but some differ, and
     * Undefined when any cell is empty. Solving locks the run's cells in solvedLetters and reports
     * the score unless isInit is set. Returns the cells of both scored runs. Example: run 6..9
     * with cell 6 empty is Undefined even if 7..9 are right; filling 6 wrongly makes it Wrong.
     */
    private fun calculateSolvedLetters(
        position: Int,
        isInit: Boolean = false
    ): Set<Int> {
        val horizontalIndexes = getSelectedHorizontalQuiz(position)
        val verticalIndexes = getSelectedVerticalQuiz(position)

        // its unknown what will be the new item added (horizontal or vertical) so try to detect both
        val affectedQuizzes = mutableSetOf<Int>()

        if (horizontalIndexes.first != horizontalIndexes.second) {
            var horizontalQuizSolved = true
            var horizontalQuizTouched = true
            for (i in horizontalIndexes.first..horizontalIndexes.second) {
                // Every cell of the run is cast to LogicalLetterBlock, clue block included.
                if (nonFinalLetter((logicalGame.blocks[i] as LogicalLetterBlock).letter) == typedLetters[i]) {
                } else {
                    horizontalQuizSolved = false
                }

                if (typedLetters.containsKey(i)) {
                } else {
                    horizontalQuizTouched = false
                }
            }

            // For a horizontal run, the clue block is its highest index.
            val currentQuizIndex = horizontalIndexes.second
            affectedQuizzes.addAll(
                getSingleQuizIndexes(
                    SingleQuiz(
                        logicalGame.blocks[currentQuizIndex] as LogicalQuiz,
                        true
                    )
                )
            )

            if (horizontalQuizSolved) {
                quizzesState[SingleQuiz(
                    logicalGame.blocks[currentQuizIndex] as LogicalQuiz,
                    true
                )] = QuizState.Solved
                solvedLetters.addAll(horizontalIndexes.first..horizontalIndexes.second)
                // Only the Solved branch sends a score callback.
                if (!isInit) gameListener.onScoreUpdated(quizzesCount, solvedCount)
            } else if (horizontalQuizTouched) {
                quizzesState[SingleQuiz(
                    logicalGame.blocks[currentQuizIndex] as LogicalQuiz,
                    true
                )] = QuizState.Wrong
            } else {
                quizzesState[SingleQuiz(
                    logicalGame.blocks[currentQuizIndex] as LogicalQuiz,
                    true
                )] = QuizState.Undefined
            }
        }

        if (verticalIndexes.first != verticalIndexes.second) {
            var verticalQuizSolved = true
            var verticalQuizTouched = true
            var i = verticalIndexes.first
            while (i <= verticalIndexes.second) {
                if (nonFinalLetter((logicalGame.blocks[i] as LogicalLetterBlock).letter) == typedLetters[i]) {
                } else {
                    verticalQuizSolved = false
                }

                if (typedLetters.containsKey(i)) {
                } else {
                    verticalQuizTouched = false
                }
                i += logicalGame.rowLength
            }

            // For a vertical run, the clue block is its top cell.
            val currentIndex = verticalIndexes.first
            affectedQuizzes.addAll(
                getSingleQuizIndexes(
                    SingleQuiz(
                        logicalGame.blocks[currentIndex] as LogicalQuiz,
                        false
                    )
                )
            )

            if (verticalQuizSolved) {
                quizzesState[SingleQuiz(
                    logicalGame.blocks[currentIndex] as LogicalQuiz,
                    false
                )] = QuizState.Solved
                // Walks back up the column from where the scan stopped to the run start, adding
                // each cell to solvedLetters.
                var tmpPosition = i
                while (tmpPosition >= verticalIndexes.first) {
                    solvedLetters.add(tmpPosition)
                    tmpPosition -= logicalGame.rowLength
                }
                if (!isInit) gameListener.onScoreUpdated(quizzesCount, solvedCount)
            } else if (verticalQuizTouched) {
                quizzesState[SingleQuiz(logicalGame.blocks[currentIndex] as LogicalQuiz,false)] = QuizState.Wrong
            } else {
                quizzesState[SingleQuiz(logicalGame.blocks[currentIndex] as LogicalQuiz,false)] = QuizState.Undefined
            }
        }

        return affectedQuizzes
    }

    // replace final letters with their regular form for validation
    private fun nonFinalLetter(letter: String): String {
        // Example: "ם" becomes "מ"; regular letters and any other string pass through unchanged.
        return when (letter) {
            "ך" -> "כ"
            "ם" -> "מ"
            "ן" -> "נ"
            "ף" -> "פ"
            "ץ" -> "צ"
            else -> letter
        }
    }

    /**
     * Solved means every cell matches; Wrong means every cell is filled but some mismatch;
     * Undefined means some cell is empty or the quiz was cleared.
     */
    enum class QuizState {
        Solved, Wrong, Undefined
    }

    /**
     * Key for quizzesState: one clue block can have both a horizontal and a vertical entry.
     * Equality also depends on LogicalQuiz's equals.
     */
    data class SingleQuiz(val logicalQuiz: LogicalQuiz, val isHorizontal: Boolean)

    /**
     * Called synchronously from the engine's methods while they handle input.
     */
    interface GameListener {
        /**
         * Receives the clue line text, the cursor offset within it, the state before the change
         * (null for selection-only updates) and the state after it.
         */
        fun onQuizUpdated(
            quiz: String,
            selectedLetter: Int,
            prevState: QuizState?,
            newState: QuizState
        )

        /**
         * Receives the total number of clue-directions and how many of them are Solved.
         */
        fun onScoreUpdated(
            quizzesCount: Int,
            solvedCount: Int,
        )
    }
}

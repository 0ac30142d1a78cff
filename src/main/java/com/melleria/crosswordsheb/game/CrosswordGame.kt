/*
 * Turns a Game model into a grid of block views and keeps the player's focus and answers on that
 * grid. The constructor builds one view per cell in row-major order, and initBoard then places
 * them in a RelativeLayout and draws the arrows. Three fields hold the focus: curQuiz,
 * curLetterClicked and focusedLetterViews. viewClicked and the navigation methods change them,
 * while deletion, clearing, reveal and voice input read them. Progress is saved as a
 * comma-separated string of letters in view order, which setGameSavedState reads back.
 */
package com.melleria.crosswordsheb.game

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.game.blocks.DummyImageQuiz
import com.melleria.crosswordsheb.model.game.blocks.DuoQuiz
import com.melleria.crosswordsheb.model.game.blocks.ImageQuiz
import com.melleria.crosswordsheb.model.game.blocks.Letter
import com.melleria.crosswordsheb.model.game.blocks.Quiz
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.blocks.Block
import com.melleria.crosswordsheb.view.blocks.DuoQuizTextView
import com.melleria.crosswordsheb.view.blocks.HasArrow
import com.melleria.crosswordsheb.view.blocks.ImageQuizView
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import com.melleria.crosswordsheb.view.blocks.QuizTextView

class CrosswordGame(context: Context, game: Game, private val gameEngine: GameEngine) {
    var currentScore = 0
    /**
     * Sum of the answers that count on the board, added up in buildBoardViews: 1 for each arrow
     * block and 2 for a DuoQuizTextView.
     */
    var totalScore = 0
    var views: List<Block>
    /**
     * Stays -1 until init copies the game's row length; every row and column calculation divides
     * by it.
     */
    var rowLength = -1
    /**
     * The quiz block whose answer line is focused; an EmptyImageView placeholder is always
     * replaced here by its imageQuizView.
     */
    var curQuiz: Block? = null
    var curLetterClicked: LetterTextView? = null
    /**
     * Letter cells of the focused answer in order; null before the first selection and after
     * clear.
     */
    var focusedLetterViews: List<LetterTextView>? = null

    init {
        val boardViews = mutableListOf<Block>()
        // game.blocks is read by row-major index, so it needs at least rowLength*colLength
        // entries; for example 8 by 10 reads indices 0 to 79.
        val boardSize = game.rowLength * game.colLength
        (0 until boardSize).forEach { i ->
            val generalBlock = game.blocks[i]
            // The order is kept, so views[i] is the view for cell i, which the neighbour and focus
            // index math relies on.
            when (game.blocks[i]) {
                is Letter -> boardViews.add(LetterTextView(context, gameEngine, (generalBlock as Letter).letter))
                is Quiz -> boardViews.add(QuizTextView(context, gameEngine, generalBlock as Quiz))
                is DuoQuiz -> boardViews.add(DuoQuizTextView(context, gameEngine, generalBlock as DuoQuiz))
                is ImageQuiz -> {
                    with(generalBlock as ImageQuiz) {
                        // An image quiz gets its display and answer data plus the game's image
                        // storage reference.
                        boardViews.add(ImageQuizView(context, gameEngine, imageName, solLengthHint, direction, width, height,
                            arrowLoc, attribution, licenseURL, game.imagesStorageRef))
                    }
                }
                is DummyImageQuiz -> boardViews.add(ImageQuizView.EmptyImageView(context, gameEngine))
            }
        }
        views = boardViews
        this.rowLength = game.rowLength
    }

    /**
     * Arrows are drawn in a second pass, only after every block has been added to the container.
     */
    fun initBoard(layout: RelativeLayout, imageInfoIconClicked: (imageName: String, attr: String?, infoUrl: String?) -> Unit) {
        buildBoardViews(layout, imageInfoIconClicked)
        drawArrows(layout)
    }

    private fun buildBoardViews(container: RelativeLayout, imageInfoIconClicked: (imageName: String, attr: String?, infoUrl: String?) -> Unit) {
        for (i in views.indices) {
            // Blocks are stored row-major. The index divided by rowLength gives the row and the
            // remainder gives the column.
            val row = i / rowLength
            val col = i % rowLength
            // The neighbours above and to the left are handed to the block so it can place itself;
            // they are null on the first row or column. With rowLength 8, i = 9 gives row 1, col
            // 1, top views[1] and left views[8].
            val topView = if (row != 0) views[i - rowLength] else null
            val leftView = if (col != 0) views[i - 1] else null

            val view = views[i]
            view.drawOnBoard(container, leftView, topView)
            if (view is HasArrow) {
                if (view is DuoQuizTextView) totalScore += 2
                else totalScore++
            }
            if (view is ImageQuizView) {
                // infoIv may be null, so only image views that have it forward their name,
                // attribution and license URL to the callback.
                view.infoIv?.setOnClickListener {
                    imageInfoIconClicked(view.imageName, view.attribution, view.usageRightsLicenseURL)
                }
            }
        }
    }

    private fun drawArrows(container: RelativeLayout) {
        views.forEach { view ->
            if (view is HasArrow) {
                view.drawArrow(container)
            }
        }
    }

    /**
     * A solved game shows every solution letter. Otherwise the saved string is split on commas and
     * its entries are handed, in view order, to the letter cells.
     */
    fun setGameSavedState(isSolved: Boolean, gameSavedMode: String?) {
        if (isSolved) {
            views.forEach { view ->
                if (view is LetterTextView) {
                    view.setLetter(view.solLetter)
                }
            }
        } else {
            if (gameSavedMode != null) {
                val savedLetters = gameSavedMode.split(",")
                var i = 0
                views.forEach { view ->
                    if (view is LetterTextView) {
                        if (i < savedLetters.size) {
                            view.setLetter(savedLetters[i++])
                        } else {
                            // This return leaves setGameSavedState itself, not just the lambda, so
                            // cells after the last saved entry keep their current letters.
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * Tapping another cell of the already focused line only moves the full focus within that line
     * and keeps the quiz. Any other tap clears all focus, picks a new line and quiz, and applies
     * the focus again.
     */
    fun viewClicked(v: View, specificLetter: LetterTextView? = null) {
        gameEngine.showKeyboard()
        if (v is LetterTextView && v != curLetterClicked && focusedLetterViews != null) {
            if (focusedLetterViews!!.contains(v)) {
                // curLetterClicked and curQuiz are set together with focusedLetterViews in
                // handleViewFocusChanged, so they are assumed non-null here.
                curLetterClicked!!.lostFocus()
                curLetterClicked!!.gainPartialFocus()
                curLetterClicked = v
                curLetterClicked!!.gainFocus()
                curQuiz!!.gainPartialFocus()
                return
            }
        }
        removeFocus()
        handleViewFocusChanged(v, specificLetter)
        focusViews()
    }

    private fun removeFocus() {
        focusedLetterViews?.forEach {
            it.lostFocus()
        }
        curQuiz?.lostFocus()
    }

    private fun handleViewFocusChanged(nextView: View, specificLetter: LetterTextView? = null) {
        if (nextView is LetterTextView) {
            // view wrapped in LetterTextView -> should always have a quiz view focused!
            val newFocusedLetterViews = if (nextView === curLetterClicked) {
                curLetterClicked?.getNextQuizLine(this, focusedLetterViews)
            } else {
                nextView.getQuizLine(this)
            }
            curLetterClicked = nextView
            focusedLetterViews = newFocusedLetterViews
            // The line must have at least one cell. Its first cell's index and the cell just
            // before it are the anchors for finding the quiz.
            val firstViewStart = newFocusedLetterViews!![0].getCurViewLocation()
            val elementLeft = firstViewStart - 1
            // Candidates are checked in a fixed order and the first block that accepts focus wins.
            // With rowLength 8 and firstViewStart 20, the order is 19, 11, 12, 13, 21, 29, 28, 27.
            curQuiz = when {
                shouldFocusView(elementLeft) -> { // Try to view the quiz involving elementLeft
                    views[elementLeft]
                }
                shouldFocusView(elementLeft - rowLength) -> { // Try to view the quiz involving the view above elementLeft
                    views[elementLeft - rowLength]
                }
                shouldFocusView(firstViewStart - rowLength) -> { // Try to view the quiz involving the view above the selected view
                    views[firstViewStart - rowLength]
                }
                shouldFocusView(firstViewStart + 1 - rowLength) -> { // Try to view the quiz involving the view on the right to the top
                    views[firstViewStart + 1 - rowLength]
                }
                shouldFocusView(firstViewStart + 1) -> { // Try to view the quiz involving the view on the right to the seleted view
                    views[firstViewStart + 1]
                }
                shouldFocusView(firstViewStart + 1 + rowLength) -> { // Try to view the quiz involving the view on the right to the bottom
                    views[firstViewStart + 1 + rowLength]
                }
                shouldFocusView(firstViewStart + rowLength) -> { // Try to view the quiz involving the view below the selected view
                    views[firstViewStart + rowLength]
                }
                shouldFocusView(elementLeft + rowLength) -> { // Try to view the quiz involving the view below elementLeft
                    views[elementLeft + rowLength]
                }
                else -> {
                    // no matching quiz around, keep the current one
                    curQuiz
                }
            }
        } else if (nextView is HasArrow) {
            focusedLetterViews = nextView.solLetters
            // A specific letter is kept only if it belongs to this quiz's answer; otherwise the
            // first answer cell gets focus.
            curLetterClicked = specificLetter?.takeIf { it in focusedLetterViews!! } ?: focusedLetterViews!![0]
            curQuiz = nextView as Block
        }
        // Focus calls must reach the real image quiz, not its placeholder cell.
        if (curQuiz is ImageQuizView.EmptyImageView) {
            curQuiz = (curQuiz as ImageQuizView.EmptyImageView).imageQuizView
        }
    }

    /**
     * Indices off the board give false, so candidates in the first or last row are skipped, not
     * read.
     */
    private fun shouldFocusView(viewLoc: Int) = when {
        // if views[viewLoc] is out of range
        viewLoc < 0 || viewLoc >= views.size -> false
        views[viewLoc] is HasArrow -> (views[viewLoc] as HasArrow).checkShouldFocus(this)
        views[viewLoc] is ImageQuizView.EmptyImageView -> (views[viewLoc] as ImageQuizView.EmptyImageView).imageQuizView.checkShouldFocus(this)
        else -> false
    }

    /**
     * The clicked cell gets full focus, the rest of its line and the quiz get partial focus.
     */
    private fun focusViews() {
        focusedLetterViews?.forEach { view ->
            if (view == curLetterClicked) view.gainFocus() else view.gainPartialFocus()
        }
        curQuiz?.gainPartialFocus()
    }


    /**
     * A DuoQuizTextView counts as two possible solutions. For example, three quizzes and one duo
     * give 5 possible; with 4 solved the result is 80.0. With no arrow blocks the division is 0f/0
     * and gives NaN.
     */
    fun getGameSolutionPercentage(): Float {   // gameTotal solutions!
        var solutionsCount = 0
        var totalSolutionsPossible = 0
        views.forEach { view ->
            if (view is HasArrow) {
                when (view) {
                    is DuoQuizTextView -> totalSolutionsPossible += 2
                    else -> totalSolutionsPossible++
                }
                solutionsCount += view.getSolutionsCount(this)
            }
        }
        return solutionsCount * 100f / totalSolutionsPossible
    }

    /**
     * Every letter cell adds its letter and a comma, including the last one, so "א", "" and "ב"
     * become "א,,ב,".
     */
    fun toSaveString() = StringBuilder().also { sb ->
        views.forEach { view ->
            if (view is LetterTextView) {
                sb.append(view.getLetter()).append(",")
            }
        }
    }.toString()

    /**
     * Backspace works on three cases: an empty cell steps back and clears the previous cell unless
     * it is solved; a solved cell only steps back; any other cell is erased in place.
     */
    fun deleteLastLetter() {
        if (focusedLetterViews != null && curLetterClicked != null) {
            var index = focusedLetterViews!!.indexOf(curLetterClicked!!)

            if (curLetterClicked!!.getLetter() == "") { // no letter in current letterTextView
                if (index > 0) {
                    // there is another letter before curLetterClicked
                    curLetterClicked = focusedLetterViews!![--index]
                    if (!curLetterClicked!!.isSolved) {
                        curLetterClicked!!.setLetter("")
                    }
                    // After moving back, focusViews is called so the new cell gets full focus; the
                    // old cell keeps its partial focus.
                    focusViews()
                }
            } else if (curLetterClicked!!.isSolved) { // curLetterClicked is solved
                if (index > 0) {
                    // there is another letter before curLetterClicked
                    curLetterClicked = focusedLetterViews!![--index]
                    focusViews()
                }
            } else { // erase current letter
                curLetterClicked!!.setLetter("")
                curQuiz!!.gainPartialFocus()
            }
        }
    }

    /**
     * Empties only the unsolved cells of the focused line and puts full focus on its first cell.
     * curLetterClicked and curQuiz are assumed set whenever a line is focused.
     */
    fun clearQuiz() {
        if (focusedLetterViews != null) {
            focusedLetterViews!!.forEach { view ->
                if (!view.isSolved) view.setLetter("")
            }
            curLetterClicked!!.lostFocus()
            curLetterClicked!!.gainPartialFocus()

            curLetterClicked = focusedLetterViews!![0]
            curLetterClicked!!.gainFocus()
            curQuiz!!.gainPartialFocus()
        }
    }

    /**
     * Empties every letter cell and stops arrow animations, then drops focus; removeFocus runs
     * before the fields are nulled so the old highlight is removed.
     */
    fun clear() {
        views.forEach { view ->
            if (view is LetterTextView) {
                view.setLetter("")
                view.lostFocus()
            }
            if (view is HasArrow) {
                view.clearAnimation()
            }
        }

        removeFocus()
        curQuiz = null
        curLetterClicked = null
        focusedLetterViews = null
    }

    /**
     * Returns the coin cost of revealing the focused quiz when the player has enough coins; it
     * does not change the coin count. Every other case shows a toast and returns -1.
     */
    fun checkRevealSolution(context: Context): Int {
        if (curQuiz != null && focusedLetterViews != null) {
            if (!isCurQuizSolved()) {
                val coins = when (curQuiz) {
                    is ImageQuizView -> NewPrefsUtil.COINS_FOR_SOLVING_IMAGE
                    else -> NewPrefsUtil.COINS_FOR_SOLVING_QUIZ
                }
                if (NewPrefsUtil.getNumOfCoins(context) >= coins) {
                    return coins
                } else {
                    Toast.makeText(context, R.string.not_enough_coins_toast, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(context, R.string.fragment_game_quiz_already_solved, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, R.string.fragment_game_no_quiz_selected, Toast.LENGTH_SHORT).show()
        }
        return -1
    }

    /**
     * Reveals each answer letter of the focused quiz, only when it is an arrow block, then
     * re-highlights the quiz.
     */
    fun revealSolution() {
        curQuiz?.let {
            if (it is HasArrow) {
                it.solLetters.forEach { letter: LetterTextView ->
                    letter.revealSolution()
                }
                curQuiz?.gainPartialFocus()
            }
        }
    }

    fun solveQuizFromSpeechToText(context: Context?, textFromSpeech: String?) {     // from speech reco
        if (textFromSpeech != null && textFromSpeech != "" && curQuiz != null && focusedLetterViews != null) {
            // Final letter forms are mapped to their regular forms to match the cells, so "שלום"
            // becomes "שלומ" with 4 letters.
            val normalizedText = textFromSpeech.replace("ם", "מ")
                    .replace("ן", "נ")
                    .replace("ף", "פ")
                    .replace("ך", "כ")
                    .replace("ץ", "צ")
            val letters = mutableListOf<String>()
            normalizedText.forEach { c ->
                if (validChars.indexOf(c) == -1) {
                    Toast.makeText(context!!, context.getString(R.string.fragment_game_keyboard_voice_not_in_hebrew), Toast.LENGTH_SHORT).show()
                    return
                }
                // Spaces and apostrophes are allowed but do not fill a cell.
                if (c != ' ' && c != '\'') {
                    letters.add(c.toString())
                }
            }

            // The spoken answer must have exactly as many letters as the focused line.
            if (letters.size != focusedLetterViews!!.size) {
                Toast.makeText(context!!, context.getString(R.string.fragment_game_keyboard_voice_invalid_length), Toast.LENGTH_SHORT).show()
                return
            }
            (0 until letters.size).forEach { i ->
                focusedLetterViews!![i].setLetterFromKeyboard(letters[i])
                curQuiz!!.gainPartialFocus()
            }
        }
    }

    /**
     * Index found by equality; -1 if the block is not on the board.
     */
    private fun getCurViewLocation(block: Block) = views.indexOfFirst { it == block }

    /**
     * With nothing focused, the board is scanned once from the start.
     */
    fun goToNextQuiz() {
        if (curQuiz == null) {
            findNextQuiz(0, 1)
            return
        }
        if (curQuiz is DuoQuizTextView) {
            val duoQuiz = curQuiz as DuoQuizTextView
            // If the top half of a duo quiz is highlighted and its bottom is still wrong, the
            // bottom half of the same block is focused instead of moving on.
            if ((duoQuiz.tvToHighlight === duoQuiz.topTextView) && (!duoQuiz.isBotSolCorrect)) {
                duoQuiz.tvToHighlight = duoQuiz.botTextView
                viewClicked(duoQuiz)
                return
            }
        }

        val curViewLoc = getCurViewLocation(curQuiz!!)
        // The scan starts right after the current quiz, and a count of 0 allows one wrap back to
        // the start.
        findNextQuiz(curViewLoc + 1, 0)
    }

    // checks every letter, without stopping at the first wrong one
    fun isCurQuizSolved() = focusedLetterViews != null && focusedLetterViews!!.fold(true) { solved, letter -> solved and letter.checkSolution() }

    /**
     * Focuses the first unsolved quiz from the given index; for a duo quiz the top half comes
     * before the bottom. The returns inside forEach leave this method. When none is found, it
     * calls itself from index 0, and it stops once the count is above 1.
     */
    private fun findNextQuiz(curViewLocation: Int, recursiveCount: Int) {
        if (recursiveCount > 1) return

        (curViewLocation until views.size).forEach { viewNum ->
            with (views[viewNum]) {
                if (this is HasArrow) {
                    when (this) {
                        is QuizTextView -> if (!isSolCorrect) {
                            viewClicked(views[viewNum])
                            return
                        }
                        is DuoQuizTextView -> when {
                            !this.isTopSolCorrect -> {
                                tvToHighlight = topTextView
                                viewClicked(views[viewNum])
                                return
                            }
                            !this.isBotSolCorrect -> {
                                tvToHighlight = botTextView
                                viewClicked(views[viewNum])
                                return
                            }
                        }
                        is ImageQuizView -> if (!this.isSolCorrect) {
                            viewClicked(views[viewNum])
                            return
                        }
                    }
                }
            }
        }
        findNextQuiz(0, recursiveCount + 1)
    }

    companion object {
        /**
         * Hebrew letters, including final forms, plus space and apostrophe; these are the only
         * characters voice input accepts.
         */
        private const val validChars = "אבגדהוזחטיכלמנסעפצקרשתךםןףץ '"
    }
}

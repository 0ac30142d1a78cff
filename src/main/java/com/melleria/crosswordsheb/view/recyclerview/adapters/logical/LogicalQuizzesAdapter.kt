package com.melleria.crosswordsheb.view.recyclerview.adapters.logical

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.AdapterLogicalQuizHeaderBinding
import com.melleria.crosswordsheb.databinding.AdapterLogicalQuizItemBinding
import com.melleria.crosswordsheb.game.LogicalGameEngine

/**
 * The list of all clues of a logical crossword: a "horizontal" header with the horizontal clues,
 * then a "vertical" header with the vertical ones, each by number, with the letters typed so far.
 * Built from the engine's state when created; LogicalGameFragment creates a new one each time the
 * list is opened.
 */
class LogicalQuizzesAdapter(private val logicalGameEngine: LogicalGameEngine) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each item is either a header string resource (Int) or a quiz.
     */
    private val items: List<Any> = logicalGameEngine.quizzesState.keys.let { quizzes ->
        listOf<Any>(R.string.horizontal) +
            quizzes.filter { it.isHorizontal }.sortedBy { it.logicalQuiz.number } +
            R.string.vertical +
            quizzes.filter { !it.isHorizontal }.sortedBy { it.logicalQuiz.number }
    }

    class HeaderViewHolder(val binding: AdapterLogicalQuizHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    class QuizViewHolder(val binding: AdapterLogicalQuizItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Headers are stored as string resource ids, so an Int item always means a header. Quizzes
     * never are Ints, so the two kinds cannot mix.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is Int) ITEM_TYPE_HEADER else ITEM_TYPE_QUIZ

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ITEM_TYPE_HEADER -> HeaderViewHolder(
                AdapterLogicalQuizHeaderBinding.inflate(inflater, parent, false)
            )
            else -> QuizViewHolder(AdapterLogicalQuizItemBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The holder casts rely on getItemViewType giving the same kind for the same position. Items
     * never change after construction, so they always agree.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is Int -> (holder as HeaderViewHolder).binding.headerTv.setText(item)
            is LogicalGameEngine.SingleQuiz -> {
                val quiz = item.logicalQuiz
                // One logicalQuiz carries both clues; the direction of this SingleQuiz picks which
                // one is shown.
                val quizText = if (item.isHorizontal) quiz.horizontalQuiz else quiz.verticalQuiz
                // Horizontal runs are stored left to right but read right to left, so their
                // letters are reversed into reading order. Empty cells show as "_".
                val letters = logicalGameEngine.getSingleQuizTypedLetters(item)
                    .let { if (item.isHorizontal) it.reversed() else it }
                    .joinToString("") { it ?: "_" }
                with((holder as QuizViewHolder).binding) {
                    // Shown as "number. clue", for example "3. " followed by the clue text.
                    quizTv.text = "${quiz.number}. $quizText"
                    solutionTv.text = letters
                }
            }
        }
    }

    override fun getItemCount() = items.size

    companion object {
        /**
         * Only the two values being distinct matters; they must match what getItemViewType
         * returns.
         */
        private const val ITEM_TYPE_HEADER = 0
        private const val ITEM_TYPE_QUIZ = 1
    }
}

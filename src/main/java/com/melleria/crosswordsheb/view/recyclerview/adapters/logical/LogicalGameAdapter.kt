/*
 * Shows a crossword grid as a flat RecyclerView list with one cell per block of the engine's game.
 * getItemViewType maps each block kind to a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills in the typed text and sets the cell's background from the
 * engine's selection, highlight and solved state. Taps on letter and quiz cells report their
 * position through itemClickListener. The adapter keeps no grid state of its own and reads the
 * engine at each bind, so engine changes show only once the affected cells are rebound.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters.logical

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.game.LogicalGameEngine
import com.melleria.crosswordsheb.model.game.logical.BlackenedBlock
import com.melleria.crosswordsheb.model.game.logical.LogicalBlock
import com.melleria.crosswordsheb.model.game.logical.LogicalLetter
import com.melleria.crosswordsheb.model.game.logical.LogicalQuiz

class LogicalGameAdapter(
        private val logicalGameEngine: LogicalGameEngine,
        private val itemClickListener: (Int) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The viewType values come from getItemViewType, so only the three constants reach here; any
     * other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_LETTER -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_logical_game_letter, parent, false)
                return LetterViewHolder(view)
            }
            ITEM_TYPE_BLACKENED -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_logical_game_blackened, parent, false)
                return BlackenedViewHolder(view)
            }
            ITEM_TYPE_QUIZ -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_logical_game_quiz, parent, false)
                return QuizViewHolder(view)
            }
            else -> throw RuntimeException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Position indexes blocks directly, so blocks must hold at least rowLength * colLength
        // entries in the same order the grid is laid out.
        val curBlock: LogicalBlock = logicalGameEngine.logicalGame.blocks[position]

        // The holder casts hold because getItemViewType chose the layout from this same block's
        // kind; typedLetters is indexed by the same position.
        when (curBlock) {
            is LogicalLetter -> {
                (holder as LetterViewHolder).setData(
                        curBlock, logicalGameEngine.typedLetters[position])
            }
            is LogicalQuiz -> {
                // The pair holds the horizontal state first and the vertical state second.
                val quizState =
                        logicalGameEngine.getQuizState(curBlock)

                val horizontalQuizState = quizState.first
                val verticalQuizState = quizState.second
                (holder as QuizViewHolder).setData(curBlock, horizontalQuizState, verticalQuizState,
                        logicalGameEngine.typedLetters[position])
            }
            // Blackened cells have nothing to bind, and the check below also skips their
            // background and click setup.
            BlackenedBlock -> {}
        }

        // Set letter view background and clickable state
        if (logicalGameEngine.logicalGame.blocks[position] !is BlackenedBlock) {
            // Background precedence: the selected cell gets highlighted_tv; otherwise a
            // highlighted cell gets highlighted_partial_tv; otherwise solved cells get the solved
            // color, and the rest get the default color.
            if (logicalGameEngine.selectedLetterIndex == null ||
                    logicalGameEngine.selectedLetterIndex!! != position) { // If the current item is not selected
                if (logicalGameEngine.isLetterHighlighted(position)) {
                    holder.itemView.setBackgroundResource(R.drawable.highlighted_partial_tv)
                } else {
                    if (logicalGameEngine.solvedLetters.contains(position)) {
                        holder.itemView.setBackgroundColor(
                                holder.itemView.resources.getColor(
                                        R.color.letter_view_bg_color_solved))
                    } else {
                        holder.itemView.setBackgroundColor(
                                holder.itemView.resources.getColor(R.color.letter_view_bg_color))
                    }
                }
            } else {
                holder.itemView.setBackgroundResource(R.drawable.highlighted_tv)
            }

            // The listener is set again on every bind because holders are recycled, and each bind
            // captures the position it was bound at; blackened holders never receive one.
            holder.itemView.isClickable = true
            holder.itemView.setOnClickListener {
                itemClickListener(position)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // This when needs no else branch, so the compiler knows these three are the only kinds of
        // LogicalBlock.
        return when (logicalGameEngine.logicalGame.blocks[position]) {
            is LogicalLetter -> ITEM_TYPE_LETTER
            is LogicalQuiz -> ITEM_TYPE_QUIZ
            is BlackenedBlock -> ITEM_TYPE_BLACKENED
        }
    }

    override fun getItemCount(): Int {
        // For example, a 10 by 12 grid gives 120 cells, one per block.
        return logicalGameEngine.logicalGame.rowLength * logicalGameEngine.logicalGame.colLength
    }

    /**
     * Blackened cells show only their inflated layout and bind no data.
     */
    class BlackenedViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class QuizViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val letterTv: TextView = view.findViewById(R.id.letter_tv)
        private val numberTv: TextView = view.findViewById(R.id.number_tv)

        /**
         * A quiz cell shows its clue number and can also hold a typed letter.
         */
        fun setData(quiz: LogicalQuiz,
                    horizontalQuizState: LogicalGameEngine.QuizState?,
                    verticalQuizState: LogicalGameEngine.QuizState?,
                    curLetter: String?) {

            letterTv.text = curLetter
            numberTv.text = quiz.number.toString()
        }
    }

    class LetterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tv: TextView = view.findViewById(R.id.letter_tv)

        /**
         * Only the typed letter is shown; a null value leaves the cell blank.
         */
        fun setData(letter: LogicalLetter, curLetter: String?) {
            tv.text = curLetter
        }
    }

    /**
     * These values only need to be distinct; they tie each block kind to its layout.
     */
    companion object {
        const val ITEM_TYPE_LETTER = 0
        const val ITEM_TYPE_BLACKENED = 1
        const val ITEM_TYPE_QUIZ = 2
    }
}

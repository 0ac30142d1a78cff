/*
 * Lists groups of logical crossword packs. Each row shows the group title, solved count against
 * total with a progress bar, the number of the last played game, and that game's completion
 * percentage on a circular bar. Each bind queries the DAO synchronously for the solved count and
 * the percentage, and reads the last played pack and game from NewPrefsUtil. Tapping the card or
 * the play icon passes the group and that last played pack and game id to onClickListener.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters.logical

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordDataDao
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar

import kotlin.math.floor

class LogicalPacksGroupAdapter(private val logicalPacks: List<LogicalPacksGroup>,
                               private val logicalCrosswordDataDao: LogicalCrosswordDataDao,
                               private val onClickListener: (LogicalPacksGroup, packId: Int, gameId: Int) -> (Unit)) :
        RecyclerView.Adapter<LogicalPacksGroupAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_logical_packs_group, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val logicalPacksGroup = logicalPacks[position]
        // Counts solved games across the whole group, matched against totalCount below.
        val solvedCount = logicalCrosswordDataDao.getGamesSolvedCount(logicalPacksGroup.id)

        val context = holder.itemView.context
        val lastPlayedGameForPack =
                NewPrefsUtil.getLastPlayedLogicalCrosswordForPacksGroup(context, logicalPacksGroup.id)
        val packId = lastPlayedGameForPack.first
        val gameId = lastPlayedGameForPack.second
        // Turns a pack-local game number into a number across the group, with packs counted from
        // 1: pack 3, game 2, 10 games per pack gives (3 - 1) * 10 + 2 = 22.
        val adjustedGameId =
                ((packId - 1) * logicalPacksGroup.gamesPerPack) + gameId

        val gamePercentage =
                logicalCrosswordDataDao.getGamePercentage(logicalPacksGroup.id, packId, gameId)
        // A null percentage, such as for a game with no stored record, is shown as 0.
        val calculatedPercentage = gamePercentage ?: 0.0f

        holder.titleTv.text = logicalPacksGroup.title

        // The bar's max is the group's total, so its fill is the solved fraction: 5 of 40 fills an
        // eighth.
        holder.solvedProgressBar.max = logicalPacksGroup.totalCount
        holder.solvedProgressBar.progress = solvedCount
        holder.solvedCountTv.text = holder.itemView
                .context.getString(R.string.solved_divided_by_available, solvedCount, logicalPacksGroup.totalCount)
        holder.currentTv.text =
                holder.itemView.context.getString(R.string.logical_crossword_num, adjustedGameId)

        setCpbPercentage(context, holder.cpb, calculatedPercentage)

        // The card and the play icon both open the same last played game.
        holder.card.setOnClickListener {
            onClickListener(logicalPacksGroup, packId, gameId)
        }

        holder.playIv.setOnClickListener {
            onClickListener(logicalPacksGroup, packId, gameId)
        }
    }

    private fun setCpbPercentage(context: Context, cpb: CircularProgressBar,
                                 calculatedPercentage: Float) {
        val percentageSolvedTitle = context.getString(R.string.percentage_solved,
                calculatedPercentage)
        cpb.title = percentageSolvedTitle
        // Only an exact 100.0f gets the finished color; any lower value keeps the default.
        if (calculatedPercentage == 100.0f) {
            cpb.setProgressColor(context.resources.getColor(R.color.circular_progress_finished_progress))
        } else {
            cpb.setProgressColor(context.resources.getColor(R.color.circular_progress_default_progress))
        }
        // Each bind animates the ring from 0, and floor truncates: 99.9 animates to 99, so the
        // ring is full only at exactly 100.
        cpb.animateProgressTo(0, floor(calculatedPercentage.toDouble()).toInt(), null)
    }

    override fun getItemCount() = logicalPacks.size

    /**
     * Looks up each child view once per holder so binds reuse the references.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val card: View = view.findViewById(R.id.card)
        val titleTv: TextView = view.findViewById(R.id.title_tv)
        val solvedProgressBar: ProgressBar = view.findViewById(R.id.solved_progress_bar)
        val solvedCountTv: TextView = view.findViewById(R.id.solved_count_tv)
        val currentTv: TextView = view.findViewById(R.id.current_tv)
        val cpb: CircularProgressBar = view.findViewById(R.id.cpb)
        val playIv: ImageView = view.findViewById(R.id.play_iv)
    }
}

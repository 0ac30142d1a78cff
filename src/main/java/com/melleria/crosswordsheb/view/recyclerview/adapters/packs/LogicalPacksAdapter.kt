/*
 * Feeds a RecyclerView with logical crossword packs, each group shown as a header followed by its
 * pack cards, with solved counts and a lock state. The constructor flattens the groups once into a
 * list of (group, packNum) pairs, where the header sentinel marks a group's header row.
 * getItemViewType, onCreateViewHolder and onBindViewHolder all index that same list by position.
 * The set of rows is fixed at construction, but solved counts are read from the database on every
 * bind. Tapping an unlocked or locked pack card passes the group and pack number to onItemClick.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters.packs

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordDataDao
import com.google.android.material.card.MaterialCardView

/**
 * When isProUser is true the lock overlay is never shown, so every pack card stays open regardless
 * of solved counts.
 */
class LogicalPacksAdapter(groups: List<LogicalPacksGroup>,
                          logicalCrosswordDataDao: LogicalCrosswordDataDao,
                          val isProUser: Boolean,
                          isHidingSolved: Boolean,
                          private val onItemClick: (group: LogicalPacksGroup, packNum: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Create a list of group/pack pairs where each group contributes a header entry followed by its pack entries
    private val groupToPacksNums: List<Pair<LogicalPacksGroup, Int>> = groups.flatMap { group ->
        val packNums = (1..group.packs).let {
            if (isHidingSolved)
                // A pack is kept only while unfinished: with gamesPerPack 10, a pack with 10
                // solved is dropped and one with 9 stays. The group's header is still emitted even
                // if every pack is filtered out.
                it.filter { packNum -> logicalCrosswordDataDao.getGamesSolvedInPack(group.id, packNum) < group.gamesPerPack }
            else
                it.map { packNum -> packNum }
        }

        (listOf(VIEW_TYPE_HEADER) + packNums).map { packNum -> group to packNum }
    }

    override fun getItemViewType(position: Int): Int {
        val (group, packNum) = groupToPacksNums[position]

        // Pack numbers start at 1, so the -1 sentinel can never collide with a real pack row.
        return if (packNum == VIEW_TYPE_HEADER) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_logical_packs_header, parent,false)
                HeaderViewHolder(view)
            }
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_packs, parent,false)
                PackViewHolder(view)
            }
            else -> throw IllegalStateException("Invalid view type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, packNum) = groupToPacksNums[position]
        val context = holder.itemView.context
        // Counts are queried here rather than cached, so a rebind shows current progress without
        // rebuilding the row list.
        val logicalCrosswordsDataDao = AppDatabase.getDatabase(context).logicalCrosswordsDataDao()

        if (packNum == VIEW_TYPE_HEADER) {
            (holder as HeaderViewHolder).apply {
                titleTv.text = group.getGroupHeader(context.resources)

                val gamesSolvedCount = logicalCrosswordsDataDao.getGamesSolvedCount(group.id)
                val totalCount = group.totalCount

                // Setting max before progress keeps the progress value from being clamped against
                // a smaller max left by a recycled holder.
                progressBar.max = totalCount
                progressBar.progress = gamesSolvedCount

                val solvedDividedByAvailable = context.getString(R.string.solved_divided_by_available, gamesSolvedCount, totalCount)
                solvedCountTv.text = solvedDividedByAvailable
            }
        } else {
            (holder as PackViewHolder).apply {
                // Progress within this pack, while gamesSolvedTotal below counts the whole group
                // and drives unlocking.
                val gamesSolvedInPack = logicalCrosswordsDataDao.getGamesSolvedInPack(group.id, packNum)
                val gamesSolvedTotal = logicalCrosswordsDataDao.getGamesSolvedCount(group.id)
                val requiredToUnlock = group.getUnlock(packNum)

                packNumTv.text = context.getString(R.string.fragment_all_packs_pack_num, packNum)
                packProgressBar.progress = gamesSolvedInPack
                packProgressBar.max = group.gamesPerPack
                packProgressTv.text = context.getString(R.string.solved_divided_by_available, gamesSolvedInPack, group.gamesPerPack)

                // Holders are recycled, so the secondary progress must be reset to 0 for
                // unfinished packs or a completed pack's fill would carry over.
                if (gamesSolvedInPack < group.gamesPerPack) {
                    packProgressBar.secondaryProgress = 0
                } else {
                    packProgressBar.secondaryProgress = 100
                }


                // Unlocking compares the group-wide solved count with the pack's threshold: if
                // getUnlock returns 20 and 14 are solved, remaining is 6 and both the label and
                // the toast report 6.
                if (!isProUser && gamesSolvedTotal < requiredToUnlock) {
                    val remaining = requiredToUnlock - gamesSolvedTotal
                    lockedLayout.visibility = View.VISIBLE

                    val neededToUnlockTv = lockedLayout.findViewById<TextView>(R.id.needed_to_unlock_tv)
                    neededToUnlockTv.text = context.getString(R.string.packs_adapter_needed_to_unlock, remaining)
                    lockedLayout.setOnClickListener {
                        val toastStr = context.getString(R.string.packs_adapter_needed_to_unlock_full, remaining)
                        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Hiding the overlay and clearing its listener undoes any lock state a
                    // recycled holder showed for an earlier pack.
                    lockedLayout.visibility = View.GONE
                    lockedLayout.setOnClickListener(null)
                }

                newIv.visibility = View.GONE

                // The card listener is set for locked packs too; the visible overlay on top takes
                // taps where it covers the card.
                cardView.setOnClickListener { onItemClick(group, packNum) }
            }
        }
    }

    override fun getItemCount(): Int {
        return groupToPacksNums.size
    }

    companion object {
        // A header also contains the pack number -1
        const val VIEW_TYPE_HEADER = -1
        /**
         * Any value other than the header sentinel works, since types are only compared against
         * each other.
         */
        private const val VIEW_TYPE_ITEM = 1
    }

    /**
     * Views are looked up once per holder creation and reused on every bind.
     */
    class PackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cardView: MaterialCardView = view.findViewById(R.id.card)
        var packNumTv: TextView = view.findViewById(R.id.pack_num_tv)
        var packProgressTv: TextView = view.findViewById(R.id.pack_progress_tv)
        var packProgressBar: ProgressBar = view.findViewById(R.id.pack_progress_bar)
        var lockedLayout: LinearLayout = view.findViewById(R.id.locked_layout)
        var newIv: ImageView = view.findViewById(R.id.new_iv)
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleTv: TextView = view.findViewById(R.id.title_tv)
        val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val solvedCountTv: TextView = view.findViewById(R.id.solved_count_tv)
    }
}

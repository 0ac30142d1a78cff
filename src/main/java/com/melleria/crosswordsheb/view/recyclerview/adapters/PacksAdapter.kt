/*
 * Shows one card per crossword pack of a single game type, with solved progress, a lock overlay
 * and a "new" badge. initPackNums builds the visible pack numbers from 1 to packsCount, refreshes
 * the per-pack and total solved counts from the database, and sends the list changes to the
 * RecyclerView through DiffUtil. It runs at construction and again whenever the pack count or the
 * hide-solved setting changes. onBindViewHolder then reads the cached counts to decide each card's
 * lock and badge. Card clicks report the pack number to the listener with a flag telling whether
 * the pack was locked.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener
import com.melleria.crosswordsheb.view.recyclerview.adapters.diffutil.PacksDiffCallback
import com.google.android.material.card.MaterialCardView

/**
 * Callers must call setIsProUser before any rebind, because the flag is read only when a card is
 * bound and the setter itself triggers no redraw.
 */
class PacksAdapter(
    context: Context,
    isHidingSolved: Boolean,
    private val gameType: GameType,
    private var packsCount: Int,
    private var isProUser: Boolean,
    private val packNumClickedListener: ItemClickListener<Pair<Int, Boolean>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Pack numbers currently shown, in ascending order. A position indexes this list, so position
     * 0 is not necessarily pack 1 once solved packs are hidden.
     */
    private val packNums = mutableListOf<Int>()

    /**
     * Maps a pack number to the count of its games that are solved. A pack missing from the map is
     * treated as 0 solved.
     */
    private var packsSolvedState: Map<Int, Int> = mapOf()

    /**
     * Solved games across all packs of this game type. It is compared against each pack's unlock
     * threshold.
     */
    private var totalSolvedCount = 0

    /**
     * Packs numbered above this count get the "new" badge until they are fully solved.
     */
    private val oldPacksCount: Int

    init {
        // This runs before oldPacksCount is assigned, which works only because initPackNums does
        // not read it.
        initPackNums(context, isHidingSolved)
        oldPacksCount = gameType.getOldPacksCount(context)
    }

    fun getPackNum(position: Int): Int = packNums[position]

    /**
     * The hide-solved flag is read again from preferences rather than cached, so the rebuilt list
     * matches the stored setting.
     */
    fun setPacksCount(context: Context, packsCount: Int) {
        this.packsCount = packsCount
        initPackNums(
            context = context,
            isHidingSolved = NewPrefsUtil.getBoolPref(context, R.string.is_hiding_solved_key, false)
        )
    }

    fun setIsHidingSolved(
        context: Context,
        isHidingSolved: Boolean
    ) {
        initPackNums(
            context = context,
            isHidingSolved = isHidingSolved
        )
    }

    fun setIsProUser(isProUser: Boolean) {
        this.isProUser = isProUser
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_packs, parent, false)
        return PackViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        val packViewHolder = holder as PackViewHolder
        val packNum = packNums[position]
        val solvedCount = packsSolvedState[packNum] ?: 0
        packViewHolder.packNumTv.text =
            context.getString(R.string.fragment_all_packs_pack_num, packNum)
        packViewHolder.packProgressBar.progress = solvedCount
        packViewHolder.packProgressBar.max = gameType.gamesPerPack
        packViewHolder.packProgressTv.text =
            context.getString(
                R.string.solved_divided_by_available,
                solvedCount,
                gameType.gamesPerPack
            )
        // A completed pack gets secondaryProgress 100 and any other pack gets 0, independent of
        // the primary max of gamesPerPack.
        if (solvedCount < gameType.gamesPerPack) {
            packViewHolder.packProgressBar.secondaryProgress = 0
        } else {
            packViewHolder.packProgressBar.secondaryProgress = 100
        }

        // Pro users never see the lock. Example: getUnlock returns 30 and 12 games are solved, so
        // needed is 18 and the overlay says 18 more.
        if (!isProUser && totalSolvedCount < gameType.getUnlock(packNum)) {
            val needed = gameType.getUnlock(packNum) - totalSolvedCount
            packViewHolder.lockedLayout.visibility = View.VISIBLE
            packViewHolder.lockedLayout.findViewById<TextView>(R.id.needed_to_unlock_tv).text =
                context.getString(
                    R.string.packs_adapter_needed_to_unlock,
                    needed
                )
            packViewHolder.lockedLayout.setOnClickListener {
                Toast.makeText(
                    context,
                    context.getString(R.string.packs_adapter_needed_to_unlock_full, needed),
                    Toast.LENGTH_SHORT
                ).show()
                // The listener is still notified after the toast, with true marking the pack as
                // locked.
                packNumClickedListener.itemClicked(Pair(packNum, true))
            }
        } else {
            packViewHolder.lockedLayout.visibility = View.GONE
            // Holders are recycled, so the listener is cleared here. Otherwise a card that once
            // showed a locked pack would keep that pack's toast and callback.
            packViewHolder.lockedLayout.setOnClickListener(null)
        }
        if (packNum > oldPacksCount && solvedCount < gameType.gamesPerPack) {
            packViewHolder.newIv.visibility = View.VISIBLE
        } else {
            packViewHolder.newIv.visibility = View.GONE
        }

        packViewHolder.cardView.setOnClickListener {
            packNumClickedListener.itemClicked(Pair(packNum, false))
        }
    }

    override fun getItemCount(): Int = packNums.size

    /**
     * Initialize pack list to show. Removes solved packs in case isHidingSolved is true
     */
    private fun initPackNums(context: Context, isHidingSolved: Boolean) {
        // The old list is copied before packNums is cleared in place. Without the copy, DiffUtil
        // would compare the new list with itself and report no changes.
        val olds = ArrayList(packNums)
        packNums.clear()
        // The DAO results are used directly, so these queries run on whichever thread calls this
        // method.
        AppDatabase.getDatabase(context).gameDataDao().run {
            packsSolvedState = getPacksAndGamesSolved(gameType)
            totalSolvedCount = getGamesSolvedCount(gameType)
        }
        // Example: packsCount 3, gamesPerPack 10, solved {1:10, 2:4}. With hiding on, packNums is
        // [2, 3]. With hiding off, it is [1, 2, 3].
        for (i in 1..packsCount) {
            if (isHidingSolved) {
                if ((packsSolvedState[i] ?: 0) < gameType.gamesPerPack)
                    packNums.add(i)
            } else {
                packNums.add(i)
            }
        }
        val result = DiffUtil.calculateDiff(
            PacksDiffCallback(olds, packNums)
        )
        // Only inserts and removals found by PacksDiffCallback are sent. Any other change to the
        // solved counts shows only when a card is rebound.
        result.dispatchUpdatesTo(this)
    }

    class PackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cardView: MaterialCardView = view.findViewById(R.id.card)
        var packNumTv: TextView = view.findViewById(R.id.pack_num_tv)
        var packProgressTv: TextView = view.findViewById(R.id.pack_progress_tv)
        var packProgressBar: ProgressBar = view.findViewById(R.id.pack_progress_bar)
        var lockedLayout: LinearLayout = view.findViewById(R.id.locked_layout)
        var newIv: ImageView = view.findViewById(R.id.new_iv)
    }
}

/*
 * Shows one card per game in a single pack of a logical packs group, always gamesPerPack cards,
 * each with its number, completion percentage, play time and download state. Downloaded game
 * numbers are read once at construction, while percentage and time are queried from the data DAO
 * on every bind. A card click passes its zero-based position to onItemClicked.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters.packs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.dao.LogicalCrosswordDataDao

import java.util.Locale
import java.util.concurrent.TimeUnit

class LogicalGamesAdapter(context: Context, private val logicalPacksGroup: LogicalPacksGroup,
                          private val packNum: Int,
                          private val onItemClicked: (Int) -> Unit)
    : RecyclerView.Adapter<LogicalGamesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cardView: View = view.findViewById(R.id.card)
        var gameNumTv: TextView = view.findViewById(R.id.game_num_tv)
        var gamePercentageTv: TextView = view.findViewById(R.id.game_percentage_tv)
        var gameTimeTv: TextView = view.findViewById(R.id.game_time_tv)
        var progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        val downloadIv: ImageView = view.findViewById(R.id.download_iv)
        val newIv: ImageView = view.findViewById(R.id.new_iv)

        init {
            ViewCompat.setElevation(downloadIv, 10f)
            ViewCompat.setElevation(newIv, 10f)
        }
    }

    /**
     * Kept for the per-bind getGameData lookups.
     */
    private val logicalCrosswordDataDao: LogicalCrosswordDataDao =
        AppDatabase.getDatabase(context).logicalCrosswordsDataDao()

    /**
     * Read only here; nothing in this class reassigns it. A null query result becomes an empty
     * list, so every card then shows the download icon.
     */
    private var downloadedGames: List<Int> =
        AppDatabase.getDatabase(context).logicalCrosswordJsonDao()
            .findDownloadedGames(logicalPacksGroup.id, packNum) ?: listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_games_new, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gameNumInPack = position + 1
        // The shown number counts across packs while lookups use the in-pack number: gamesPerPack
        // 20, packNum 3, position 4 gives gameNumInPack 5 and gameNum 2 * 20 + 5 = 45.
        val gameNum = ((packNum - 1) * logicalPacksGroup.gamesPerPack) + gameNumInPack
        val gameData = logicalCrosswordDataDao.getGameData(
            logicalPacksGroup.id,
            packNum,
            gameNumInPack)
        // A game with no saved data shows 0% and 00:00:00.
        val percentage = gameData?.percentage?.toInt() ?: 0
        val gameTime = gameData?.gameTime ?: 0L

        holder.run {
            gameNumTv.text = String.format(Locale.getDefault(), "%d", gameNum)
            gamePercentageTv.text = String.format(Locale.getDefault(), "%d%%", percentage)

            progressBar.progress = percentage
            progressBar.max = 100
            // The secondary layer fills the bar only once the game reaches 100%.
            if (percentage < 100)
                progressBar.secondaryProgress = 0
            else
                progressBar.secondaryProgress = 100

            // Time splits into hours, then remaining minutes, then remaining seconds: 3,725,000 ms
            // gives 1 h, 125,000 ms left gives 2 min, 5,000 ms left gives 5 s, shown as 01:02:05;
            // leftover milliseconds are dropped.
            val hours: Long = TimeUnit.MILLISECONDS.toHours(gameTime)
            val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(gameTime - TimeUnit.HOURS.toMillis(hours))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(gameTime - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))
            gameTimeTv.text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)

            if (downloadedGames.contains(gameNumInPack))
                downloadIv.setImageResource(R.drawable.ic_cloud_done)
            else
                downloadIv.setImageResource(R.drawable.ic_cloud_download)

            // The new badge is hidden for every card.
            newIv.visibility = View.GONE

            // The listener receives the zero-based position as it was at bind time, not
            // gameNumInPack or gameNum.
            cardView.setOnClickListener {
                onItemClicked.invoke(position)
            }
        }
    }

    /**
     * The count comes from the group's gamesPerPack, so cards appear even for games with no saved
     * data.
     */
    override fun getItemCount(): Int {
        return logicalPacksGroup.gamesPerPack
    }
}

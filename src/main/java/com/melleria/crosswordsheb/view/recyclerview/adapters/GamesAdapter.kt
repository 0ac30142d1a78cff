/*
 * Binds one card per game of a single pack, showing the game's id, completion percentage, progress
 * bar, elapsed play time, a download icon and a "new" badge. The item count comes from
 * gameType.gamesPerPack. Each bind reads that game's saved record through AppDatabase's
 * gameDataDao and falls back to 0% and zero time when there is none. The set of downloaded game
 * numbers sits in a field that refreshDownloadedGames replaces, and rows read it on their next
 * bind. Clicks report the adapter position to itemClickListener.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener

import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * packNum is 1-based, and packs numbered above oldPacksCount count as new. downloadedGames holds
 * game numbers within the pack (1..gamesPerPack), not the global ids shown on the cards.
 */
class GamesAdapter(private var downloadedGames: Set<Int>,
                   private val gameType: GameType,
                   val packNum: Int,
                   private val oldPacksCount: Int,
                   private val itemClickListener: ItemClickListener<Int>)
    : RecyclerView.Adapter<GamesAdapter.ViewHolder>() {
    /**
     * Only swaps the set; rows already on screen keep their icons until they are bound again.
     */
    fun refreshDownloadedGames(downloadedGames: Set<Int>) {
        this.downloadedGames = downloadedGames
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_games_new, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gameNum = position + 1
        // Global id across packs: with gamesPerPack 20, packNum 3 and position 4, gameNum is 5 and
        // gameId is 20 * 2 + 5 = 45.
        val gameId = gameType.gamesPerPack * (packNum - 1) + gameNum

        val context = holder.itemView.context
        // Looked up by pack and in-pack number, not by gameId; a null result means the game has no
        // saved progress yet.
        val gameData = AppDatabase.getDatabase(context).gameDataDao().getGameData(gameType, packNum, gameNum)

        var percentage = 0
        var time: Long = 0
        if (gameData != null) {
            // toInt drops any fraction, so a stored 99.9 would show as 99% and keep the finished
            // fill below off.
            percentage = gameData.percentage.toInt()
            time = gameData.gameTime
        }

        holder.gameNumTv.text = java.lang.String.format(Locale.getDefault(), "%d", gameId)
        holder.gamePercentageTv.text = String.format(Locale.getDefault(), "%d%%", percentage)

        holder.progressBar.progress = percentage
        // A full secondary fill marks a finished game; it is set back to 0 otherwise because
        // holders are reused across rows.
        if (percentage < 100) {
            holder.progressBar.secondaryProgress = 0
        } else {
            holder.progressBar.secondaryProgress = 100
        }

        // Splits the millisecond total into h:m:s, e.g. 3,725,000 ms gives 1 h, then 125,000 ms
        // left gives 2 min, then 5 s, shown as "01:02:05".
        val hours = TimeUnit.MILLISECONDS.toHours(time)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(time - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(time - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))
        holder.gameTimeTv.text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)

        if (downloadedGames.contains(gameNum)) {
            holder.downloadIv.setImageResource(R.drawable.ic_cloud_done)
        } else {
            holder.downloadIv.setImageResource(R.drawable.ic_cloud_download)
        }

        // isNewGame is decided per pack, so every unfinished game in a new pack shows the badge,
        // and a game loses it once it reaches 100%.
        if (isNewGame && percentage < 100) {
            holder.newIv.visibility = View.VISIBLE
        } else {
            holder.newIv.visibility = View.GONE
        }

        // The captured position is 0-based, so the listener receives gameNum - 1, not the
        // displayed id.
        holder.cardView.setOnClickListener { v: View? -> itemClickListener.itemClicked(position) }
    }

    private val isNewGame: Boolean
        get() = packNum > oldPacksCount

    override fun getItemCount(): Int {
        return gameType.gamesPerPack
    }

    /**
     * Finds the card's views once per inflated row; the download and new icons are raised to
     * elevation 10.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var cardView: View
        var gameNumTv: TextView
        var gamePercentageTv: TextView
        var gameTimeTv: TextView
        var progressBar: ProgressBar
        val downloadIv: ImageView
        val newIv: ImageView

        init {
            cardView = view.findViewById(R.id.card)
            gameNumTv = view.findViewById(R.id.game_num_tv)
            gamePercentageTv = view.findViewById(R.id.game_percentage_tv)
            gameTimeTv = view.findViewById(R.id.game_time_tv)
            progressBar = view.findViewById(R.id.progress_bar)
            downloadIv = view.findViewById(R.id.download_iv)
            newIv = view.findViewById(R.id.new_iv)
            ViewCompat.setElevation(downloadIv, 10f)
            ViewCompat.setElevation(newIv, 10f)
        }
    }
}

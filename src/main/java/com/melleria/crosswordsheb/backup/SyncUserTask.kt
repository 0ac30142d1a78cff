/*
 * Restores a player's saved progress from a cloud DataSnapshot into the local Room database and
 * preferences on a background thread, while a spinner dialog shows progress text. onPreExecute
 * opens the dialog, doInBackground walks each snapshot section in turn (solved crosswords,
 * crosslates and logical crosswords, then coins, referral, challenge, dailies and achievements),
 * and onPostExecute closes the dialog and calls the listener. Most counters are merged by keeping
 * the larger of the local and cloud values, but a few fields are simply overwritten. After all
 * writes, the next crossword and crosslate to play are recalculated from the now-restored database
 * rows.
 */
package com.melleria.crosswordsheb.backup

import android.app.AlertDialog
import android.content.Context
import android.os.AsyncTask
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.achievements.AchievementTypeEnum
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.dao.GameDataDao
import com.melleria.crosswordsheb.model.room.entities.GameData
import com.melleria.crosswordsheb.model.room.entities.LogicalCrosswordData
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.database.DataSnapshot
import dmax.dialog.SpotsDialog
import java.lang.ref.WeakReference

/**
 * The listener is called with a null result once the background work ends, including when the sync
 * was skipped because the context was already gone.
 */
class SyncUserTask(context: Context, private val onSuccessListener: OnSuccessListener<Void>?) : AsyncTask<DataSnapshot, String, Void>() {
    /**
     * Held weakly so a pending task does not keep an Activity alive; each phase reads it again and
     * tolerates it being cleared.
     */
    private val contextRef = WeakReference(context)
    /**
     * Stays null if the context was gone in onPreExecute, which is why every later use goes
     * through a safe call.
     */
    private var dialog: AlertDialog? = null

    /**
     * Expects the snapshot as the first argument; calling execute with no arguments makes
     * params[0] throw. Always returns null, as the result carries no data.
     */
    override fun doInBackground(vararg params: DataSnapshot): Void? {
        // If the context has been collected nothing is restored, yet onPostExecute still runs and
        // fires the listener.
        val context = contextRef.get() ?: return null
        val dataSnapshot = params[0]

        // sync solved crosswords
        val solvedGameDataDao = AppDatabase.getDatabase(context).gameDataDao()
        // Expected shape is solved/<pattern>/<index>/{isSolved, time}, with pattern and index keys
        // stored as decimal strings that toInt can parse.
        if (dataSnapshot.hasChild("solved")) {
            val snapshot = dataSnapshot.child("solved")
            for (patternSnapshot in snapshot.children) {
                if (patternSnapshot.key == null) {
                    continue
                }
                val pattern = patternSnapshot.key!!.toInt()
                for (crosswordSnapshot in patternSnapshot.children) {
                    if (crosswordSnapshot.key == null) {
                        continue
                    }
                    // Running game number across packs, used only for the progress message; if
                    // gamesPerPack were 10, pattern 3 with key 4 would give 24.
                    val i =
                        (pattern - 1) * GameType.Crossword.gamesPerPack + crosswordSnapshot.key!!.toInt()
                    publishProgress("משחזר תשחץ $i")
                    val isSolved = crosswordSnapshot.child("isSolved").getValue(Boolean::class.java)
                    val percentage =
                        solvedGameDataDao.getGamePercentage(GameType.Crossword, pattern, crosswordSnapshot.key!!.toInt())
                    // A game already at 100 percent locally is left untouched, so its local
                    // solving time wins. Otherwise the row is written only when the cloud marks it
                    // solved and also has a time.
                    if (percentage != 100f && isSolved != null && isSolved && crosswordSnapshot.hasChild(
                            "time"
                        )
                    ) {
                        var solvingTime = crosswordSnapshot.child("time").getValue(Long::class.java)
                        if (solvingTime != null) {
                            //solving time used to represent in seconds format
                            //we are now using milliseconds format
                            if (solvingTime < 10L * 60 * 60) {
                                solvingTime *= 1000
                            }
                            // Written as fully solved with an empty saved-state string, so the
                            // upsert replaces any partial progress row for this game.
                            val record =
                                GameData(
                                    GameType.Crossword,
                                    pattern,
                                    crosswordSnapshot.key!!.toInt(),
                                    100f,
                                    "",
                                    solvingTime
                                )
                            solvedGameDataDao.upsert(record)
                        }
                    }
                }
            }
        }

        // sync solved Crosslates
        if (dataSnapshot.hasChild("crosslatesSolved")) {
            val snapshot = dataSnapshot.child("crosslatesSolved")
            for (patternSnapshot in snapshot.children) {
                if (patternSnapshot.key == null) {
                    continue
                }
                val pattern = patternSnapshot.key!!.toInt()
                for (crosslateSnapshot in patternSnapshot.children) {
                    if (crosslateSnapshot.key == null) {
                        continue
                    }
                    // Same numbering as the crossword loop, but using the crosslate pack size; it
                    // only feeds the progress message.
                    val i =
                        (pattern - 1) * GameType.Crosslate.gamesPerPack + crosslateSnapshot.key!!.toInt()
                    publishProgress("משחזר תרחץ $i")
                    val isSolved = crosslateSnapshot.child("isSolved").getValue(Boolean::class.java)
                    val percentage =
                        solvedGameDataDao.getGamePercentage(GameType.Crosslate, pattern, crosslateSnapshot.key!!.toInt())
                    // Same rule as for crosswords: rows that are already complete locally keep
                    // their data, and a cloud entry needs both isSolved true and a time.
                    if (percentage != 100f && isSolved != null && isSolved && crosslateSnapshot.hasChild(
                            "time"
                        )
                    ) {
                        var solvingTime = crosslateSnapshot.child("time").getValue(Long::class.java)
                        if (solvingTime != null) {
                            //solving time used to represent in seconds format
                            //we are now using milliseconds format
                            if (solvingTime < 10L * 60 * 60) {
                                solvingTime *= 1000
                            }
                            val record =
                                GameData(
                                    GameType.Crosslate,
                                    pattern,
                                    crosslateSnapshot.key!!.toInt(),
                                    100f,
                                    "",
                                    solvingTime
                                )
                            solvedGameDataDao.upsert(record)
                        }
                    }
                }
            }
        }

        // sync solved logical crosswords
        val solvedLogicalDao = AppDatabase.getDatabase(context).logicalCrosswordsDataDao()
        // Three levels here, type/level/index; the type key is kept as a string, while level and
        // index must parse as integers.
        if (dataSnapshot.hasChild("logicalCrosswordsSolved")) {
            val snapshot = dataSnapshot.child("logicalCrosswordsSolved")
            for (typeSnapshot in snapshot.children) {
                if (typeSnapshot.key == null) {
                    continue
                }
                val type = typeSnapshot.key!!
                for (levelSnapshot in typeSnapshot.children) {
                    if (levelSnapshot.key == null) {
                        continue
                    }
                    val level = levelSnapshot.key!!.toInt()
                    for (gameSnapshot in levelSnapshot.children) {
                        if (gameSnapshot.key == null) {
                            continue
                        }
                        val index = gameSnapshot.key!!.toInt()
                        publishProgress("משחזר תשבץ היגיון: $level, $index")
                        // A missing isSolved is treated as false here, which skips the game just
                        // as a null does in the loops above.
                        val isSolved = gameSnapshot.child("isSolved").getValue(Boolean::class.java) ?: false
                        if (isSolved && solvedLogicalDao.getGamePercentage(type, level, index) != 100f && gameSnapshot.hasChild("time")) {
                            var solvingTime = gameSnapshot.child("time").getValue(Long::class.java)
                            if (solvingTime != null) {
                                //solving time used to represent in seconds format
                                //we are now using milliseconds format
                                if (solvingTime < 10L * 60 * 60) {
                                    solvingTime *= 1000
                                }
                                // Stored as complete with an empty state map, replacing any
                                // partially filled grid saved for this game.
                                val record =
                                    LogicalCrosswordData(
                                        type.toString(),
                                        level,
                                        index,
                                        100f,
                                        mapOf(),
                                        solvingTime
                                    )
                                solvedLogicalDao.upsert(record)
                            }
                        }
                    }
                }
            }
        }

        // keep the higher of the local and cloud coin counts
        if (dataSnapshot.hasChild("coins")) {
            val currentCoins = NewPrefsUtil.getNumOfCoins(context)
            val coins = dataSnapshot.child("coins").getValue(Int::class.java)
            coins?.let {
                val numOfCoins = currentCoins.coerceAtLeast(it)
                NewPrefsUtil.setNumOfCoins(context, numOfCoins)
            }
        }

        // extract referral link
        if (dataSnapshot.hasChild("referral")) {
            val referralSnapshot = dataSnapshot.child("referral")
            if (referralSnapshot.hasChild("referral_link")) {
                val link = referralSnapshot.child("referral_link").getValue(String::class.java)
                // Overwrites the local link with the cloud value without comparing them; the value
                // is passed on even if getValue returned null.
                NewPrefsUtil.setReferralLink(context, link)
            }
        }

        // sync challenge
        if (dataSnapshot.hasChild("challenge")) {
            val challengeSnapshot = dataSnapshot.child("challenge")
            if (challengeSnapshot.hasChild("currentChallenge")) {
                // Keeps the higher challenge index, but whenever the cloud has a value the saved
                // grid state and percentage are cleared, even if the local index was the one kept.
                val currentCrossword = NewPrefsUtil.getCurrentChallengingCrossword(context)
                val cloudCurrentCrossword =
                    challengeSnapshot.child("currentChallenge").getValue(Int::class.java)
                cloudCurrentCrossword?.let {
                    val maxCurrentCrossword = currentCrossword.coerceAtLeast(it)
                    NewPrefsUtil.setCurrentChallengingCrossword(context, maxCurrentCrossword)
                    NewPrefsUtil.setCurrentChallengingCrosswordSavedState(context, null)
                    NewPrefsUtil.setCurrentChallengingCrosswordPercentage(context, 0f)
                }
            }
        }

        // extract daily crosswords count
        if (dataSnapshot.hasChild("daily")) {
            val dailySnapshot = dataSnapshot.child("daily")
            if (dailySnapshot.hasChild("solvedCount")) {
                // Same max merge as coins, applied to the count of finished daily crosswords.
                val currentSolvedCount = NewPrefsUtil.getNumOfDailiesFinished(context, GameType.Crossword)
                val cloudSolvedCount = dailySnapshot.child("solvedCount").getValue(Int::class.java)
                cloudSolvedCount?.let {
                    val solvedCount = currentSolvedCount.coerceAtLeast(it)
                    NewPrefsUtil.setNumOfDailiesFinished(context, GameType.Crossword, solvedCount)
                }
            }
            if (dailySnapshot.hasChild("lastDailySolved")) {
                // Replaced outright by the cloud value, since there is no ordering check between
                // the two.
                val lastDailySolved = dailySnapshot.child("lastDailySolved").getValue(String::class.java)
                NewPrefsUtil.setLastDailyGameSolved(context, GameType.Crossword, lastDailySolved)
            }
        }

        // extract daily crosslates count
        if (dataSnapshot.hasChild("dailyCrosslate")) {
            val dailyCrosslateSnapshot = dataSnapshot.child("dailyCrosslate")
            if (dailyCrosslateSnapshot.hasChild("solvedCount")) {
                // Crosslate dailies use the same merge as crossword dailies, keyed by
                // GameType.Crosslate.
                val currentSolvedCount = NewPrefsUtil.getNumOfDailiesFinished(context, GameType.Crosslate)
                val cloudSolvedCount = dailyCrosslateSnapshot.child("solvedCount").getValue(Int::class.java)
                cloudSolvedCount?.let {
                    val solvedCount = currentSolvedCount.coerceAtLeast(it)
                    NewPrefsUtil.setNumOfDailiesFinished(context, GameType.Crosslate, solvedCount)
                }
            }
            if (dailyCrosslateSnapshot.hasChild("lastDailySolved")) {
                val lastDailySolved = dailyCrosslateSnapshot.child("lastDailySolved").getValue(String::class.java)
                NewPrefsUtil.setLastDailyGameSolved(context, GameType.Crosslate, lastDailySolved)
            }
        }

        // sync achievements
        if (dataSnapshot.hasChild("achievements")) {
            val snapshot = dataSnapshot.child("achievements")
            // Single-time achievements store "<key>_last_reward" as a boolean flag, while the
            // others store it as an integer. The two kinds use the same key name with different
            // value types.
            for (achievementType in snapshot.children) {
                val achievement = achievementType.key
                if (AchievementTypeEnum.SINGLE_TIME_ACHIEVEMENTS.contains(achievement)) {
                    if (achievementType.hasChild("last_reward")) {
                        val achievementKey = "${achievement}_last_reward"
                        NewPrefsUtil.setBoolPref(context, achievementKey, true)
                    }
                } else {
                    if (achievementType.hasChild("progress")) {
                        val progress = achievementType.child("progress").getValue(Int::class.java)
                        val achievementKey = "${achievement}_progress"
                        // A progress node whose value is not an integer resets local progress to
                        // 0; otherwise progress only ever moves upward.
                        if (progress == null) {
                            NewPrefsUtil.setIntPref(context, achievementKey, 0)
                        } else {
                            val currentProgress = NewPrefsUtil.getIntPref(context, achievementKey, 0)
                            if (progress > currentProgress) {
                                NewPrefsUtil.setIntPref(context, achievementKey, progress)
                            }
                        }
                    }
                    if (achievementType.hasChild("last_reward")) {
                        val reward = achievementType.child("last_reward").getValue(Int::class.java)
                        // The reward level is raised only, so a lower cloud value never rolls back
                        // a newer local reward.
                        if (reward != null && reward > NewPrefsUtil.getIntPref(context, "${achievement}_last_reward", 0)) {
                            NewPrefsUtil.setIntPref(context, "${achievement}_last_reward", reward)
                        }
                    }
                }
            }
        }
        // Must run after the database writes above so that the percentage lookups see the restored
        // rows.
        calculateNextCrossword(context, solvedGameDataDao)
        calculateNextCrosslate(context, solvedGameDataDao)
        return null
    }

    /**
     * Moves the crossword pointer to the first unsolved game, but only while the last-played
     * triple is still exactly [gamesPerPack, 1, 1] and the first crosslate (pack 1, game 1) is
     * fully solved.
     */
    private fun calculateNextCrossword(context: Context, gameDataDao: GameDataDao) {
        val lastGamePlayed = NewPrefsUtil.getLastGamePlayed(context)
        if (lastGamePlayed.size != 3 || lastGamePlayed[0] != GameType.Crossword.gamesPerPack || lastGamePlayed[1] != 1 || lastGamePlayed[2] != 1) {
            // only recalculate while the last played game is still the initial one
            return
        }
        val firstCrosslate: Int = 1
        val firstCrosslatePercent: Float =
            gameDataDao.getGamePercentage(GameType.Crosslate, firstCrosslate, firstCrosslate)
        if (firstCrosslatePercent != 100f) {
            return
        }
        val patternsCount = NewPrefsUtil.getCrosswordsPacksCount(context)
        // Scans packs in order, and games within each pack in order; the first game below 100
        // percent becomes the last-played game. If every game is solved, the pointer stays
        // unchanged.
        for (pattern in 1..patternsCount) {
            for (i in 1..GameType.Crossword.gamesPerPack) {
                val percentage = gameDataDao.getGamePercentage(GameType.Crossword, pattern, i)
                if (percentage != 100f) {
                    NewPrefsUtil.setLastGamePlayed(context, GameType.Crossword.gamesPerPack, pattern, i)
                    return
                }
            }
        }
    }

    /**
     * The stored value is a 1-based running number. It is made 0-based, then split into pack and
     * index; with a pack size of 10, the value 23 becomes 22, giving pack 3 and index 3.
     */
    private fun calculateNextCrosslate(context: Context, gameDataDao: GameDataDao) {
        var lastPlayed = NewPrefsUtil.getLastCrosslatePlayed(context)
        lastPlayed--
        val pack = (lastPlayed / GameType.Crosslate.gamesPerPack) + 1
        var indexInPack = (lastPlayed % GameType.Crosslate.gamesPerPack) + 1
        val packPercentage = gameDataDao.getGamePercentage(GameType.Crosslate, pack, indexInPack)
        // The pointer is moved only when the current crosslate is already solved; an unfinished
        // one stays as the next to play.
        if (packPercentage != 100f) {
            return
        }
        val patternsCount = NewPrefsUtil.getCrosslatesPacksCount(context)
        // Same forward scan as for crosswords. The first crosslate below 100 percent is saved as
        // pack and index, and nothing changes if all are complete.
        for (pattern in 1..patternsCount) {
            for (i in 1..GameType.Crosslate.gamesPerPack) {
                val percentage = gameDataDao.getGamePercentage(GameType.Crosslate, pattern, i)
                if (percentage != 100f) {
                    NewPrefsUtil.setLastCrosslatePlayed(context, pattern, i)
                    return
                }
            }
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        contextRef.get()?.let {
            dialog = SpotsDialog(it, R.style.SyncDialog)
            // Not cancelable, so the user cannot dismiss it while the restore is still writing
            // data.
            dialog?.setCancelable(false)
            dialog?.show()
        }
    }

    /**
     * Runs on the main thread after doInBackground; the dismiss is skipped if no dialog was
     * created.
     */
    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        dialog?.dismiss()
        onSuccessListener?.onSuccess(result)
    }

    override fun onProgressUpdate(vararg values: String) {
        super.onProgressUpdate(*values)
        // Only the first value is shown, since every publishProgress call above passes exactly one
        // message.
        dialog?.setMessage(values[0])
    }

}

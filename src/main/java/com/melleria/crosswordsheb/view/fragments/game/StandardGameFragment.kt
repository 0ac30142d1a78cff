/*
 * Runs one numbered puzzle of a given game type, identified by pack and game number passed as
 * fragment arguments. It loads the puzzle through the application's pack service, restores saved
 * progress from the Room DAO and writes progress back as a GameData row. A java.util.Timer adds a
 * second of play time each tick while the puzzle is unsolved, refreshing the time label on the UI
 * thread. Finishing a puzzle not solved before awards coins, updates achievements, the daily task
 * and cloud backup, then shows a finished dialog. Create it with newInstance, since onCreate reads
 * the arguments with requireArguments.
 */
package com.melleria.crosswordsheb.view.fragments.game

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.model.room.dao.GameDataDao
import com.melleria.crosswordsheb.model.room.entities.GameData
import com.melleria.crosswordsheb.model.tasks.DailyTask
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.FindNextGameDialog
import com.melleria.crosswordsheb.view.dialogs.gamefinished.StandardGameFinishedDialog
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class StandardGameFragment : GameFragment() {

    override lateinit var gameType: GameType
    override var _game: CrosswordGame? = null
    private var gameDataDao: GameDataDao? = null
    private var packNum = 0
    private var gameNum = 0
    /**
     * Elapsed play time in milliseconds; restored from the saved row in setCurrentGameSavedState
     * and persisted again by saveGame.
     */
    private var gameTime = 0L

    /**
     * Stays null until onGameLoaded calls startTimer, so onResume never starts counting before the
     * puzzle has loaded.
     */
    private var timer: Timer? = null

    private inner class GameTimeTimerTask : TimerTask() {
        override fun run() {
            // Runs on the Timer's background thread; it does nothing once the fragment is
            // detached.
            if (activity == null || context == null) {
                return
            }
            // Stops counting once the stored percentage for this game is exactly 100, querying the
            // DAO on every tick.
            if (gameDataDao?.getGamePercentage(gameType, packNum, gameNum) == 100f) return
            gameTime += 1000
            requireActivity().runOnUiThread {
                val activity = activity
                if (activity is MainActivity) {
                    // Time keeps accumulating, but the label is only refreshed while the activity
                    // is at least resumed.
                    if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@runOnUiThread
                    updateTimeTv()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Android 13 the typed getSerializable overload is used; older versions cast the
        // untyped result.
        gameType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requireArguments().getSerializable(GAME_TYPE_KEY, GameType::class.java)!!
        else
            requireArguments().getSerializable(GAME_TYPE_KEY) as GameType
        packNum = requireArguments().getInt(PACK_KEY)
        gameNum = requireArguments().getInt(GAME_KEY)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The DAO is fetched on attach so it exists before onCreate and onViewCreated use it.
        gameDataDao = AppDatabase.getDatabase(requireContext()).gameDataDao()
    }

    override fun onResume() {
        super.onResume()
        // A cancelled java.util.Timer cannot be rescheduled, so startTimer builds a fresh one
        // rather than reusing the paused one.
        if (timer != null)
            startTimer()
    }

    override fun onPause() {
        super.onPause()
        // Cancelling here keeps time from accumulating while the fragment is not in the
        // foreground.
        timer?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // if game is already completed - offer the next game
        if (context == null || activity == null || requireActivity().isFinishing) return
        // The next-game offer applies only to a puzzle already fully solved; a null pair from
        // findNextGame means no next game exists, so nothing is shown.
        if (gameDataDao!!.getGamePercentage(gameType, packNum, gameNum) != 100f) return
        val pair = FindNextGameDialog.findNextGame(requireContext(), gameType, packNum, gameNum) ?: return
        val nextPackNum = pair.first
        val nextGameNum = pair.second
        FindNextGameDialog.newInstance(gameType, nextPackNum, nextGameNum).show(requireActivity().supportFragmentManager, "Next Game Dialog")
    }

    override fun fetchGame(onSuccessListener: OnSuccessListener<Game>) {
        FirebaseCrashlytics.getInstance().log("Start fetching $gameType: pack $packNum, game $gameNum")

        // On failure it shows a toast, records the error wrapped with this game's identifiers, and
        // goes back only if the activity is resumed.
        val failureListener = object: OnFailureListener {
            override fun onFailure(e: Exception) {
                if (context == null) return
                Toast.makeText(context, R.string.error_creating_crossword, Toast.LENGTH_LONG).show()
                val errorMessage = "Failed loading $gameType: pack $packNum, gameNum $gameNum"
                FirebaseCrashlytics.getInstance().log("E/TAG: $errorMessage")
                FirebaseCrashlytics.getInstance().recordException(RuntimeException(errorMessage, e))
                val activity = activity
                if (activity is MainActivity) {
                    if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                        activity.onBackPressed()
                }
            }
        }

        // Without an activity the same failure path runs at once; that listener returns early when
        // the context is also null.
        if (activity == null) {
            failureListener.onFailure(GameLoadingException("activity is null while trying to fetch game"))
            return
        }
        (requireActivity().applicationContext as MyApplication).gamePackService.fetchGame(
            requireContext(),
            gameType,
            packNum,
            gameNum,
            onSuccessListener,
            failureListener
        )
    }

    override fun onGameLoaded() {
        when (gameType) {
            // Only Crossword and Crosslate record the last game played, each through its own
            // preference setter; other types record nothing.
            GameType.Crossword -> NewPrefsUtil.setLastGamePlayed(requireContext(), gameType.gamesPerPack, packNum, gameNum)
            GameType.Crosslate -> NewPrefsUtil.setLastCrosslatePlayed(requireContext(), packNum, gameNum)
            else -> {}
        }
        // Counting starts only after the puzzle has loaded.
        startTimer()
    }

    override fun setCurrentGameSavedState() {
        // With no saved row, gameTime stays 0 and the puzzle keeps its fresh state.
        val gameData = gameDataDao?.getGameData(gameType, packNum, gameNum)
        if (gameData != null) {
            gameTime = gameData.gameTime
            // The solved flag is true only for a stored percentage of exactly 100.
            game.setGameSavedState(gameData.percentage == 100f, gameData.lettersState)
        }
    }

    override fun saveGame() {
        // Stores the current solution percentage, the serialized letters and the elapsed time for
        // this type, pack and game.
        gameDataDao!!.upsert(GameData(
            gameType,
            packNum,
            gameNum,
            game.getGameSolutionPercentage(),
            game.toSaveString(),
            gameTime
        ))
    }

    override fun getLogParams(): Bundle {
        val params = Bundle()
        params.putString("game_type", gameType.name)
        params.putInt("pack_num", packNum)
        params.putInt("game_num", gameNum)
        // Size is columns by rows; for example 100 views with rowLength 10 gives "10x10".
        params.putString("game_size", "${game.rowLength}x${game.views.size / game.rowLength}")
        return params
    }

    override fun gameFinished() {
        // The check must come before saveGame, which would record 100 percent; replaying a solved
        // puzzle therefore grants no reward again.
        if (gameDataDao!!.getGamePercentage(gameType, packNum, gameNum) == 100f) return // already solved before
        saveGame()
        firebaseAnalytics!!.logEvent("game_finished", getLogParams())

        var reward = gameType.rewardForSolvingGame
        // Pro users get double, so a reward of 10 becomes 20.
        if (proUserProvider!!.isProUser()) reward *= 2
        addCoins(reward)

        when (gameType) {
            GameType.Crossword -> achievementsProvider!!.achievementsManager.gameSolved(requireContext(), gameTime)
            GameType.Crosslate -> achievementsProvider!!.achievementsManager.crosslateSolved(requireContext(), gameTime)
            else -> {}
        }
        (activity as MainActivity).dailyTime?.let { (dailyDate, _) ->
            DailyTask.FINISH_3_GAMES.updateProgress(requireContext(), dailyDate, 1)
        }

        // Cloud backup of the solved game and coin count happens only for a signed-in Firebase
        // user.
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            val backupManager = BackupManager()
            backupManager.updateUserSolvedGame(user, gameType, packNum, gameNum, gameTime)
            backupManager.updateNumOfCoins(user, NewPrefsUtil.getNumOfCoins(requireContext()))
        }

        StandardGameFinishedDialog.newInstance(gameType, packNum, gameNum).show(childFragmentManager, "finished_dialog")
        // Confetti is shown only while the fragment is still attached to an activity.
        if (activity != null)
            showConfetti()
    }

    private fun startTimer() {
        // Cancelling any previous timer prevents two tasks from adding time at once.
        timer?.cancel()
        timer = Timer()
        // The first tick comes after one second, then every second at a fixed rate.
        timer!!.scheduleAtFixedRate(GameTimeTimerTask(), 1000, 1000)
        updateTimeTv()
    }

    private fun updateTimeTv() {
        // Splits gameTime into hours, minutes and seconds; for example 3,725,000 ms gives 1 h, 2
        // min, 5 s.
        val hours = TimeUnit.MILLISECONDS.toHours(gameTime)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(gameTime -
                TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(gameTime -
                TimeUnit.HOURS.toMillis(hours) -
                TimeUnit.MINUTES.toMillis(minutes))
        // The shown number is the game's overall index: pack 3, game 4 with 20 games per pack
        // gives (3 - 1) * 20 + 4 = 44.
        timeTv?.text = getString(R.string.standard_game_time, getString(gameType.nameResource), (packNum - 1) * gameType.gamesPerPack + gameNum, hours, minutes, seconds)
    }

    companion object {
        const val TAG = "Standard Game Fragment Tag"

        private const val GAME_TYPE_KEY: String = "GAME_TYPE_KEY"
        private const val PACK_KEY: String = "PACK_KEY"
        private const val GAME_KEY: String = "GAME_KEY"
        /**
         * Packs the type, pack and game numbers into the arguments that onCreate reads back.
         */
        fun newInstance(gameType: GameType, packNum: Int, gameNum: Int): StandardGameFragment {
            val fragment = StandardGameFragment()
            val args = Bundle()
            args.putSerializable(GAME_TYPE_KEY, gameType)
            args.putInt(PACK_KEY, packNum)
            args.putInt(GAME_KEY, gameNum)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Runs one day's daily puzzle for a given game type: it restores or downloads the puzzle, keeps a
 * running play clock in preferences, and rewards the first completion of that day. newInstance
 * packs the game type and day string into arguments, and onCreate reads them back. fetchGame
 * serves the cached puzzle JSON when its stored day equals curTime; otherwise it downloads the
 * puzzle and resets saved state, percentage and clock. onResume starts a Timer whose task adds to
 * the stored clock until the day is recorded as solved, and onPause, onDestroy and gameFinished
 * cancel it.
 */
package com.melleria.crosswordsheb.view.fragments.game

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.firebase.database.Leaderboards
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.game.blocks.Block
import com.melleria.crosswordsheb.model.tasks.DailyTask
import com.melleria.crosswordsheb.services.gson.serializers.BlockSerializer
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.gamefinished.DailyGameFinishedDialog
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.GsonBuilder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class DailyGameFragment : GameFragment() {
	private var shouldAddTimeForUsingHint = false
	private var timer: Timer? = null

	override lateinit var gameType: GameType

	/**
	 * Day string from the arguments; it is compared with the stored last-solved day and the cached
	 * puzzle's day, and parsed as dd-MM-yyyy in validateMaxDailyGames.
	 */
	private lateinit var curTime: String

	override var _game: CrosswordGame? = null

	/**
	 * Splits milliseconds into hours, minutes and seconds by subtracting each larger unit first,
	 * e.g. 3,725,000 ms gives 1 h, 2 min, 5 s; hours are not wrapped at 24.
	 */
	fun setTimeTv(time: Long) {
		val hours = TimeUnit.MILLISECONDS.toHours(time)
		val minutes =
			TimeUnit.MILLISECONDS.toMinutes(time - TimeUnit.HOURS.toMillis(hours))
		val seconds =
			TimeUnit.MILLISECONDS.toSeconds(
				time - TimeUnit.HOURS.toMillis(hours) -
						TimeUnit.MINUTES.toMillis(minutes)
			)
		timeTv?.text = getString(R.string.daily_game_time, hours, minutes, seconds)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// From API 33 the typed getSerializable overload is used; both branches throw if the
		// arguments lack the game type.
		gameType = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			requireArguments().getSerializable(GAME_TYPE_KEY, GameType::class.java)!!
		} else
			requireArguments().getSerializable(GAME_TYPE_KEY) as GameType
		curTime = requireArguments().getString(CUR_TIME_KEY)!!

	}

	override fun onResume() {
		super.onResume()
		val lastDailyGameSolved = NewPrefsUtil.getLastDailyGameSolved(requireContext(), gameType)
		// The clock runs only while this day is unsolved; a solved day just shows its final stored
		// time. With zero delay the first tick runs at once, so each resume adds a second straight
		// away.
		if (curTime != lastDailyGameSolved) {
			timer = Timer()
			timer!!.scheduleAtFixedRate(GameTimeTimerTask(), 0, 1000)
		} else {
			setTimeTv(NewPrefsUtil.getCurrentDailyGameTime(requireContext(), gameType))
			timer = null
		}
		if (context != null && activity != null)
			FirebaseAnalytics.getInstance(requireContext())
				.setCurrentScreen(requireActivity(), "DailyGameFragment", null)
	}


	override fun onPause() {
		super.onPause()
		// A cancelled Timer cannot be rescheduled, which is why onResume always builds a new one;
		// cancelling here stops the clock while the fragment is not resumed.
		if (timer != null) {
			timer!!.cancel()
			timer = null
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		if (timer != null) {
			timer!!.cancel()
			timer = null
		}
	}

	override fun fetchGame(onSuccessListener: OnSuccessListener<Game>) {
		initGame(onSuccessListener)
	}

	private fun initGame(onSuccessListener: OnSuccessListener<Game>) {
		// When detached, neither listener is called.
		if (context == null) return
		// The same Gson, with BlockSerializer for the Block hierarchy, both reads the cached JSON
		// and writes the downloaded game, so the stored format round-trips.
		val gson = GsonBuilder()
			.registerTypeHierarchyAdapter(Block::class.java, BlockSerializer())
			.create()
		// On a download failure: toast, log the day to Crashlytics, and navigate back only if the
		// host is a resumed MainActivity.
		val onFailureListener = OnFailureListener { exception: Exception ->
			if (context != null) {
				Toast.makeText(requireContext(), R.string.error_creating_crossword, Toast.LENGTH_LONG)
					.show()
				val log = "Failed loading game at time: $curTime"
				FirebaseCrashlytics.getInstance().log("E/TAG: $log")
				FirebaseCrashlytics.getInstance().recordException(RuntimeException(log, exception))
				activity?.let {
					if (it is MainActivity && it.lifecycle.currentState.isAtLeast(
							Lifecycle.State.RESUMED)
					) {
						it.onBackPressed()
					}
				}
			}
		}
		val loadedTime =
			NewPrefsUtil.getCurrentDailyTime(
				requireContext(),
				gameType
			)
		val loadedGame =
			NewPrefsUtil.getCurrentDailyGame(
				requireContext(),
				gameType
			)
		// A cache hit needs the stored day to equal curTime and non-empty JSON; anything else
		// triggers a download.
		if (loadedTime != null && loadedTime == curTime && loadedGame != null && loadedGame != "") {
			val game = gson.fromJson(loadedGame, Game::class.java)
			onSuccessListener.onSuccess(game)
		} else {
			val dailyGameService =
				(requireContext().applicationContext as MyApplication).dailyGameService
			dailyGameService.getCurrentDailyGame(
				curTime,
				gameType,
				OnSuccessListener { game: Game ->
					if (activity != null && !requireActivity().isFinishing) {
						// A freshly downloaded day clears saved board state and resets percentage
						// and clock to zero, so it starts from a clean board. If the activity is
						// gone or finishing, nothing is stored and onSuccessListener is never
						// called.
						NewPrefsUtil.setCurrentDailyTime(
							requireContext(),
							gameType,
							curTime
						)
						NewPrefsUtil.setCurrentDailyGame(
							requireContext(),
							gameType,
							gson.toJson(
								game
							)
						)
						NewPrefsUtil.setCurrentDailyGameSavedState(
							requireContext(),
							gameType,
							null
						)
						NewPrefsUtil.setCurrentDailyGamePercentageSolved(
							requireContext(),
							gameType,
							0f
						)
						NewPrefsUtil.setCurrentDailyGameTime(
							requireContext(),
							gameType,
							0L
						)
						onSuccessListener.onSuccess(game)
					}
				},
				onFailureListener
			)
		}
	}

	override fun setCurrentGameSavedState() {
		val gameSavedState = NewPrefsUtil.getCurrentDailyGameSavedState(requireContext(), gameType)
		// Restores whatever board state string saveGame last stored for this game type; it may be
		// the null written after a download.
		game.setGameSavedState(false, gameSavedState)
	}

	/**
	 * Persists board state and percentage only; the clock is written by the timer task.
	 */
	override fun saveGame() {
		NewPrefsUtil.setCurrentDailyGameSavedState(requireContext(), gameType, game.toSaveString())
		NewPrefsUtil.setCurrentDailyGamePercentageSolved(
			requireContext(),
			gameType,
			game.getGameSolutionPercentage()
		)
	}

	/**
	 * Saves first, then treats the finish as first-time only if curTime differs from the last
	 * solved day. Recording curTime as solved straight away makes later calls take the repeat
	 * branch and makes the timer task stop counting.
	 */
	override fun gameFinished() {
		saveGame()
		val lastDailyGameSolved =
			NewPrefsUtil.getLastDailyGameSolved(requireContext(), gameType)
		if (curTime != lastDailyGameSolved) {
			NewPrefsUtil.setLastDailyGameSolved(requireContext(), gameType, curTime)
			var numOfDailySolved =
				NewPrefsUtil.getNumOfDailiesFinished(requireContext(), gameType)
			try {
				// The counter rises only when the check passes; a ParseException leaves it
				// unchanged while the rest of the rewards still go out.
				val shouldAddDaily = validateMaxDailyGames(curTime, numOfDailySolved)
				if (shouldAddDaily) {
					numOfDailySolved += 1
					NewPrefsUtil.setNumOfDailiesFinished(requireContext(), gameType, numOfDailySolved)
				}
			} catch (e: ParseException) {
				FirebaseCrashlytics.getInstance().recordException(e)
			}
			firebaseAnalytics!!.logEvent("game_finished", getLogParams())
			val gameTime =
				NewPrefsUtil.getCurrentDailyGameTime(requireContext(), gameType)
			when (gameType) {
				GameType.Crossword -> achievementsProvider!!.achievementsManager.dailyGamesSolved(
					requireContext(),
					gameTime
				)
				GameType.Crosslate -> achievementsProvider!!.achievementsManager.dailyCrosslateGamesSolved(
					requireContext(),
					gameTime
				)
			}
			(activity as MainActivity).dailyTime?.let { (time) ->
				DailyTask.FINISH_3_GAMES.updateProgress(requireContext(), time, 1)
			}
			// Pro users get double, e.g. a reward of 10 becomes 20; this same value is shown in
			// the toast and added.
			var coins = gameType.rewardForSolvingDailyGame
			if (proUserProvider!!.isProUser()) coins *= 2
			Toast.makeText(
				context,
				getString(
					R.string.fragment_daily_game_finished_first_time,
					requireContext().getString(gameType.nameResource),
					coins
				),
				Toast.LENGTH_SHORT
			).show()
			// The dialog receives the count after any increment.
			DailyGameFinishedDialog.newInstance(gameType, numOfDailySolved).show(
				childFragmentManager, "finished_dialog"
			)
			addCoins(coins)
			val user = FirebaseAuth.getInstance().currentUser
			// Backup and leaderboard reports happen only for a signed-in user; the coin total is
			// read after addCoins, so it includes this reward.
			if (user != null) {
				val backupManager = BackupManager()
				val numOfCoins = NewPrefsUtil.getNumOfCoins(requireContext())
				backupManager.updateNumOfCoins(user, numOfCoins)
				backupManager.updateUserDailySolved(user, gameType, numOfDailySolved, curTime)
				Leaderboards.reportDailyScore(
					requireContext(),
					user,
					gameType,
					this.proUserProvider!!.isProUser()
				)
				Leaderboards.reportDailyGameTimeScore(
					requireContext(),
					user,
					gameType,
					curTime,
					this.proUserProvider!!.isProUser()
				)
			}
			if (activity != null) showConfetti()
		} else {
			Toast.makeText(
				requireContext(),
				getString(
					R.string.fragment_daily_game_finished_not_first_time,
					requireContext().getString(gameType.nameResource)
				),
				Toast.LENGTH_SHORT
			).show()
		}
		// The timer is stopped in both branches, freezing the clock at its final value.
		if (timer != null) {
			timer?.cancel()
			timer = null
		}
	}

	/**
	 * Allows the counter to grow only while it does not exceed the days elapsed since the game
	 * type's start date plus one. TimeUnit.DAYS.convert truncates, so e.g. Crossword on
	 * "24-01-2019" gives 2 days and allows counts up to 3 before incrementing; a count of 4 would
	 * return false.
	 */
	private fun validateMaxDailyGames(curDateString: String?, numOfDailySolved: Int): Boolean {
		val dateString = when (gameType) {
			GameType.Crossword -> "22-01-2019"
			GameType.Crosslate -> "01-03-2022"
		}
		val format = SimpleDateFormat("dd-MM-yyyy", Locale.US)
		val startDate = format.parse(dateString)!!
		val curDate = format.parse(curDateString)!!

		val diff = curDate.time - startDate.time
		val diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
		return numOfDailySolved <= diffDays + 1
	}

	/**
	 * Analytics parameters naming the daily mode and the day, reused by finish and hint events.
	 */
	override fun getLogParams(): Bundle {
		val params = Bundle()
		val gameTypeString = when (gameType) {
			GameType.Crossword -> "daily"
			GameType.Crosslate -> "daily_crosslate"
		}
		params.putString("game_type", gameTypeString)
		params.putString("game_time", curTime)
		return params
	}

	/**
	 * checkRevealSolution returning -1 means not enough coins: that is logged and no dialog is
	 * shown. Otherwise the confirm dialog shows the cost; OK reveals, charges coins and arms the
	 * time penalty, Cancel only logs. Dismissing without a button logs nothing.
	 */
	override fun revealSolutionClicked() {
		val params = getLogParams()
		if (quizTextView.text != null)
			params.putString("quiz", quizTextView.text.toString())
		val coins = game.checkRevealSolution(requireContext())
		if (coins == -1) {
			params.putString("status", "not_enough_coins")
			firebaseAnalytics!!.logEvent("use_hint", params)
			return
		}
		val listener =
			DialogInterface.OnClickListener { _: DialogInterface?, which: Int ->
				when (which) {
					DialogInterface.BUTTON_POSITIVE -> {
						game.revealSolution()
						consumeCoins(coins)
						shouldAddTimeForUsingHint = true
						achievementsProvider!!.achievementsManager.usedHint(requireContext())
						params.putString("status", "used")
						firebaseAnalytics!!.logEvent("use_hint", params)
					}

					DialogInterface.BUTTON_NEGATIVE -> {
						params.putString("status", "canceled")
						firebaseAnalytics!!.logEvent("use_hint", params)
					}
				}
			}
		MaterialAlertDialogBuilder(requireContext())
			.setMessage(
				String.format(
					getString(R.string.fragment_game_reveal_solution_add_time_alert_message),
					coins
				)
			)
			.setPositiveButton(R.string.ok, listener)
			.setNegativeButton(R.string.cancel, listener)
			.show()
	}

	override fun onGameLoaded() {
	}


	/**
	 * Runs on the Timer's background thread each second: it reads the stored clock, adds 1000 ms
	 * or 5000 ms after a reveal, writes it back and clears the penalty flag, e.g. 60,000 becomes
	 * 65,000 after a hint. Only the text update is posted to the UI thread, and only for a resumed
	 * MainActivity.
	 */
	private inner class GameTimeTimerTask : TimerTask() {
		override fun run() {
			if (activity == null || context == null) return
			val lastDailyGameSolved = NewPrefsUtil.getLastDailyGameSolved(requireContext(), gameType)
			if (curTime == lastDailyGameSolved) return
			val time =
				NewPrefsUtil.getCurrentDailyGameTime(
					requireContext(),
					gameType
				) + if (shouldAddTimeForUsingHint) 5000 else 1000
			shouldAddTimeForUsingHint = false
			NewPrefsUtil.setCurrentDailyGameTime(requireContext(), gameType, time)
			val fragment = this@DailyGameFragment
			fragment.requireActivity().runOnUiThread {
				val activity: Activity? = fragment.activity
				if (activity != null && activity is MainActivity && activity.lifecycle.currentState.isAtLeast(
						Lifecycle.State.RESUMED)
				)
					fragment.setTimeTv(time)
			}
		}
	}

	companion object {
		const val TAG = "Daily Game Fragment Tag"
		private const val GAME_TYPE_KEY = "GAME_TYPE_KEY"
		private const val CUR_TIME_KEY = "Cur Time Key"

		/**
		 * Both arguments are required, since onCreate reads them with non-null assertions or
		 * casts.
		 */
		fun newInstance(gameType: GameType, curTime: String): DailyGameFragment {
			val fragment = DailyGameFragment()
			val args = Bundle()
			args.putSerializable(GAME_TYPE_KEY, gameType)
			args.putString(CUR_TIME_KEY, curTime)
			fragment.arguments = args
			return fragment
		}
	}
}

/*
 * Runs one challenging crossword, chosen by the number in the arguments, and loads it through the
 * application's challengingGameService. Saved progress lives in a single slot in NewPrefsUtil, so
 * restoring and saving happen only while this number equals the stored current challenge.
 * isCurrentChallenge reads the prefs on every call. After gameFinished moves the stored number on,
 * later saves become no-ops. gameFinished then rewards coins and updates achievements, the daily
 * task, the backup and the leaderboard, and finally shows the finished dialog.
 */
package com.melleria.crosswordsheb.view.fragments.game

import android.os.Bundle
import android.widget.Toast
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.firebase.database.Leaderboards
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.tasks.DailyTask
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.gamefinished.ChallengingCrosswordFinishedDialog
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Challenging crossword number currentChallenge. Challenges are solved in order: the stored
 * current challenge is the next unsolved one, and only it keeps saved progress.
 */
class ChallengingGameFragment : GameFragment() {

    override val gameType: GameType = GameType.Crossword
    override var _game: CrosswordGame? = null
    /**
     * Read from the arguments in onCreate; getInt gives 0 if the key is absent.
     */
    private var currentChallenge = 0

    /**
     * False once this challenge is solved, since solving moves the stored current challenge on.
     */
    private val isCurrentChallenge: Boolean
        get() = currentChallenge == NewPrefsUtil.getCurrentChallengingCrossword(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentChallenge = requireArguments().getInt(CURRENT_CHALLENGE_KEY)
    }

    override fun fetchGame(onSuccessListener: OnSuccessListener<Game>) {
        FirebaseCrashlytics.getInstance().log("Start fetching challenging crossword $currentChallenge")

        val failureListener = getGameOnFailureListener("Failed loading challenging crossword $currentChallenge")

        // Without an activity there is no application to reach the service, so the failure
        // listener gets the error instead.
        if (activity == null) {
            failureListener.onFailure(GameLoadingException("activity is null while trying to fetch game"))
            return
        }
        (requireActivity().applicationContext as MyApplication).challengingGameService.getChallengingCrossword(
            currentChallenge,
            onSuccessListener,
            failureListener
        )
    }

    override fun onGameLoaded() {
        // The time field shows the challenge number.
        timeTv?.text = getString(R.string.challenging_game_time, currentChallenge)
    }

    override fun setCurrentGameSavedState() {
        // A replayed, already solved challenge starts without saved state.
        if (isCurrentChallenge)
            game.setGameSavedState(false, NewPrefsUtil.getCurrentChallengingCrosswordSavedState(requireContext()))
    }

    override fun saveGame() {
        // A replay must not overwrite the one saved-state slot that belongs to the current
        // challenge.
        if (!isCurrentChallenge) return
        NewPrefsUtil.setCurrentChallengingCrosswordSavedState(requireContext(), game.toSaveString())
        NewPrefsUtil.setCurrentChallengingCrosswordPercentage(requireContext(), game.getGameSolutionPercentage())
    }

    override fun getLogParams(): Bundle {
        val params = Bundle()
        params.putString("game_type", "challenging")
        params.putInt("challenge_num", currentChallenge)
        return params
    }

    override fun gameFinished() {
        // Only the first solve of the current challenge moves on and rewards.
        if (!isCurrentChallenge) return
        // firebaseAnalytics must be set by now, or !! throws.
        firebaseAnalytics!!.logEvent("game_finished", getLogParams())
        // Moves the stored challenge on and clears the saved state and percentage, so the next
        // challenge starts fresh; isCurrentChallenge is false from here on.
        NewPrefsUtil.setCurrentChallengingCrossword(requireContext(), currentChallenge + 1)
        NewPrefsUtil.setCurrentChallengingCrosswordSavedState(requireContext(), null)
        NewPrefsUtil.setCurrentChallengingCrosswordPercentage(requireContext(), 0f)

        // The same reward ChallengingCrosswordFinishedDialog shows, doubled for pro users.
        var coins = CHALLENGE_REWARD
        // e.g. 40 becomes 80 for a pro user.
        if (proUserProvider!!.isProUser()) coins *= 2
        addCoins(coins)
        Toast.makeText(
            context,
            getString(R.string.fragment_challenging_crosswords_game_finished_first_time, currentChallenge, coins),
            Toast.LENGTH_SHORT
        ).show()

        achievementsProvider!!.achievementsManager.challengingGamesSolved(requireContext(), 0L)
        (activity as MainActivity).dailyTime?.let { (dailyDate, _) ->
            DailyTask.FINISH_3_GAMES.updateProgress(requireContext(), dailyDate, 1)
        }

        // Backup and leaderboard run only when signed in; the coin total is read after addCoins.
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            val backupManager = BackupManager()
            backupManager.updateUserCurrentChallenge(user, currentChallenge + 1)
            backupManager.updateNumOfCoins(user, NewPrefsUtil.getNumOfCoins(requireContext()))
            Leaderboards.reportChallengingScore(requireContext(), user, proUserProvider!!.isProUser())
        }

        // Shown on the child fragment manager, so it belongs to this fragment.
        ChallengingCrosswordFinishedDialog.newInstance(currentChallenge).show(childFragmentManager, "finished_dialog")
        // Confetti is shown only while still attached to an activity.
        if (activity != null) showConfetti()
    }

    companion object {
        private const val CURRENT_CHALLENGE_KEY = "CURRENT_CHALLENGE_KEY"
        /**
         * The base coin reward before the pro doubling.
         */
        private const val CHALLENGE_REWARD = 40

        fun newInstance(currentChallenge: Int): ChallengingGameFragment {
            val fragment = ChallengingGameFragment()
            val args = Bundle()
            args.putInt(CURRENT_CHALLENGE_KEY, currentChallenge)
            fragment.arguments = args
            return fragment
        }
    }
}

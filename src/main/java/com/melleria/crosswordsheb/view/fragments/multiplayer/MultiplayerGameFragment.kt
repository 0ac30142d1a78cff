/*
 * A multiplayer crossword screen built on GameFragment that follows a shared game record in the
 * realtime database. fetchGame observes a view model's live data. The first emission stores the
 * MultiplayerGame, loads its crossword through the data service and syncs the pro flag, and every
 * emission refreshes the top score bar. Scoring writes the player's solved count back to the
 * record, and finishing the puzzle runs a transaction that claims the winner slot. Once a winner
 * appears, rewards, achievements and a finished dialog follow, guarded by flags. A one-second
 * timer and a timestamp saved in preferences decide whether leaving counts as a penalty.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider

import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.livedata.MultiplayerGameViewModel
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerGame
import com.melleria.crosswordsheb.model.tasks.DailyTask
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.fragments.game.GameFragment
import com.melleria.crosswordsheb.view.fragments.multiplayer.finished.MultiplayerDuoGameFinishedDialog
import com.melleria.crosswordsheb.view.fragments.multiplayer.finished.MultiplayerGroupGameFinishedDialog
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.ServerValue
import com.google.firebase.database.Transaction

import java.util.Timer
import java.util.TimerTask

class MultiplayerGameFragment : GameFragment() {

    /**
     * Read from the arguments in onCreate and used both as the view model key and as the child
     * name under the games node.
     */
    private lateinit var gameId: String

    /**
     * Steps below check this for null before using the game getter, so they only run once a
     * crossword game is set.
     */
    override var _game: CrosswordGame? = null

    /**
     * Latest snapshot from the live data. It is null until the first emission, and fetchGame
     * relies on that to tell the first load from later updates.
     */
    private var multiplayerGame: MultiplayerGame? = null
    /**
     * Seconds counted by the penalty timer. It is reset to 0 on each start, and it stops growing
     * at 120.
     */
    private var penaltyTime: Int = 0
    private var penaltyTimer: Timer? = null

    /**
     * Per-instance flags that keep coins, the entrance fee and the finish bookkeeping from being
     * applied twice when the live data emits again.
     */
    private var didAddCoinsForWinning = false
    private var didTakeEntranceFee = false
    private var didRecordGameFinished = false

    companion object {
        private const val GAME_ID_KEY = "Game Id Key"

        const val TAG = "Multiplayer Game Fragment Tag"

        /**
         * Held in the companion, so every instance of this fragment shares the same database
         * references.
         */
        private val DB_REF = FirebaseUtils.getMultiplayerDb()
        private val GAMES_REF = DB_REF.getReference("/games")

        /**
         * The id travels in the arguments bundle, so it is restored along with the fragment.
         */
        fun newInstance(gameId: String): GameFragment {
            return MultiplayerGameFragment().apply {
                arguments = Bundle().also { b ->
                    b.putString(GAME_ID_KEY, gameId)
                }
            }
        }
    }

    /**
     * Throws until the first live-data emission has set multiplayerGame.
     */
    override val gameType: GameType
        get() = multiplayerGame!!.gameType

    /**
     * These getters read through binding, so they are only usable between onCreateView and
     * onDestroyView.
     */
    private val currentUserTv: TextView
        get() {
            return binding.multiplayerUserTv
        }

    private val currentUserProgressTv: TextView
        get() {
            return binding.multiplayerUserScoreTv
        }

    private val currentUserProgressBar: ProgressBar
        get() {
            return binding.multiplayerUserScoreProgressBar
        }

    private val currentUserProIv: ImageView
        get() {
            return binding.multiplayerUserProIv
        }

    private val opponentUserTv: TextView
        get() {
            return binding.multiplayerOpponentTv
        }

    private val opponentUserProgressTv: TextView
        get() {
            return binding.multiplayerOpponentScoreTv
        }

    private val opponentUserProgressBar: ProgressBar
        get() {
            return binding.multiplayerOpponentScoreProgressBar
        }

    private val opponentUserProIv: ImageView
        get() {
            return binding.multiplayerOpponentProIv
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the argument is missing, toString on the null value yields the text "null" rather
        // than failing.
        gameId = requireArguments().getString(GAME_ID_KEY).toString()

        // Registered with this fragment as owner, so the callback is only active while the
        // fragment's lifecycle is started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the game has no winner, leaving asks for confirmation first. Otherwise the
                // back stack is popped at once.
                if (multiplayerGame != null && multiplayerGame!!.winner == null) {
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.multiplayer_leave_game_alert)
                        .setPositiveButton(R.string.exit) { _, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Pops every entry up to and including the one named "initial".
                                requireActivity().supportFragmentManager.popBackStackImmediate("initial", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            }
                        }
                        .setNegativeButton(R.string.cancel) { _, which ->
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                requireActivity().supportFragmentManager.popBackStackImmediate("initial", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                            }
                        }
                        .show()
                } else {
                    requireActivity().supportFragmentManager.popBackStackImmediate("initial", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class creates binding here, so it must run before the lines that touch the
        // multiplayer views.
        val superView = super.onCreateView(inflater, container, savedInstanceState)

        binding.multiplayerTopView.visibility = View.VISIBLE
        binding.gameScoreCpb.visibility = View.INVISIBLE

        // Record the entrance time; it is cleared once the player stays long enough or the game ends
        NewPrefsUtil.setMultiplayerPenaltyTime(requireContext(), System.currentTimeMillis())
        // Together with the stored entrance time, this timer decides in onDestroyView and
        // updatePenaltyTime whether the penalty stays.
        startPenaltyTimer()

        binding.multiplayerTopView.setOnClickListener {
            // The score dialog only opens for games with more than two users and after the
            // crossword is set. A duo game already shows both scores in the top bar.
            if (_game != null && multiplayerGame?.users?.size ?: 0 > 2) {
                MultiplayerUsersScoreDialog
                    .newInstance(gameId, game.totalScore)
                    .show(childFragmentManager, "score_dialog")
            }
        }

        return superView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops the ticks before the penalty check below reads penaltyTime.
        stopPenaltyTimer()

        // Leaving an unfinished game early marks a penalty
        if (penaltyTime < 120 && multiplayerGame != null && (multiplayerGame!!.winner == null || multiplayerGame!!.winner == "")) {
            // An empty winner counts as no winner. Example: leaving after 90 ticks stores the
            // current time. After 120 ticks, updatePenaltyTime has already written 0, and
            // penaltyTime stays at 120, so nothing is written.
            NewPrefsUtil.setMultiplayerPenaltyTime(requireContext(), System.currentTimeMillis())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also stopped here, in case the fragment is destroyed without its view going through
        // onDestroyView.
        stopPenaltyTimer()
    }

    override fun fetchGame() {
        // Keyed by gameId, so each game id gets its own view model instance within this fragment's
        // store.
        val viewModel = ViewModelProvider(this)[gameId, MultiplayerGameViewModel::class.java]
        viewModel.getMultiplayerGameLiveData(gameId).observe(this) { multiplayerGame ->
            if (this.multiplayerGame == null) {
                this.multiplayerGame = multiplayerGame
                // The crossword path comes from multiplayerGame, so the crossword can only be
                // requested after this first snapshot is stored.
                fetchGame(getGameOnSuccessListener())
                updateIsProUser()
                updateMultiplayerViews()
            } else {
                this.multiplayerGame = multiplayerGame
                updateMultiplayerViews()
            }

            if (multiplayerGame.winner != null && multiplayerGame.winner != "") {
                // The tag check keeps repeated emissions from stacking a second finished dialog.
                if (childFragmentManager.findFragmentByTag("multiplayer_game_finished_dialog") == null) {
                    // Achievements, daily tasks and coins are recorded at most once per fragment
                    // instance, even though this branch can run on several emissions.
                    if (!didRecordGameFinished) {
                        didRecordGameFinished = true

                        val usersCount = multiplayerGame.users.size

                        // Only an exact count of 10 users triggers this achievement.
                        if (usersCount == 10) {
                            achievementsProvider!!.achievementsManager.playedFriendlyWith10Players(requireContext())
                        }

                        if (usersCount > 2) {
                            // Passes the number of other players. For example, 5 users gives 4.
                            achievementsProvider!!.achievementsManager.playedWithFriends(
                                requireContext(),
                                usersCount - 1
                            )
                        }

                        (activity as MainActivity).dailyTime?.let { (day, _) ->
                            DailyTask.FINISH_3_GAMES.updateProgress(requireContext(), day, 1)
                        }

                        // The winner field holds a uid, so it is compared with the signed-in
                        // user's uid.
                        if (multiplayerGame.winner == FirebaseAuth.getInstance().uid) {
                            if (!didAddCoinsForWinning) {
                                didAddCoinsForWinning = true

                                // A null prize adds no coins. Otherwise the prize is truncated to
                                // an Int.
                                multiplayerGame.winningPrize?.let {
                                    addCoins(it.toInt())
                                }

                                (activity as MainActivity).dailyTime?.let { (day, _) ->
                                    DailyTask.WIN_3_MULTIPLAYER_GAMES.updateProgress(requireContext(), day, 1)
                                }
                            }

                            if (!multiplayerGame.isFriendly) {
                                achievementsProvider!!.achievementsManager.wonMultiplayer(requireContext())
                            }
                        }

                        if (multiplayerGame.isFriendly) {
                            achievementsProvider!!.achievementsManager.finishedFriendlyMultiplayer(requireContext())
                        }
                    }

                    // With a winner set, a stored penalty timestamp is cleared. The onDestroyView
                    // check also skips games that have a winner.
                    NewPrefsUtil.setMultiplayerPenaltyTime(this.requireContext(), 0)

                    // If the crossword is not yet set, no dialog is shown now. It can only appear
                    // on a later emission that arrives after the crossword is set.
                    if (_game != null) {
                        val multiplayerUsersScoreDialog =
                            childFragmentManager.findFragmentByTag("score_dialog")
                        if (multiplayerUsersScoreDialog != null) {
                            // commitAllowingStateLoss lets the removal go through even after the
                            // fragment's state has been saved.
                            val transaction = childFragmentManager.beginTransaction()
                            transaction.remove(multiplayerUsersScoreDialog)
                            transaction.commitAllowingStateLoss()
                        }

                        // More than two users gets the group result dialog. Two or fewer gets the
                        // duo one. Both use the same tag.
                        if (multiplayerGame.users.size > 2) {
                            MultiplayerGroupGameFinishedDialog
                                .newInstance(gameId, game.totalScore)
                                .show(childFragmentManager, "multiplayer_game_finished_dialog")
                        } else {
                            MultiplayerDuoGameFinishedDialog
                                .newInstance(gameId, game.totalScore)
                                .show(childFragmentManager, "multiplayer_game_finished_dialog")
                        }
                    }
                }
            }
        }
    }

    override fun fetchGame(onSuccessListener: OnSuccessListener<Game>) {
        val dataServiceApi = (requireContext().applicationContext as MyApplication).dataServiceApi!!

        dataServiceApi.getCrosswordByPath(multiplayerGame!!.crosswordPath, onSuccessListener, OnFailureListener { e ->
            if (context == null)
                return@OnFailureListener

            Toast.makeText(
                context,
                R.string.error_creating_crossword,
                Toast.LENGTH_LONG
            ).show()

            // The failing path and the original exception are both sent to Crashlytics.
            val errorMessage = "Failed loading multiplayer game in path: ${multiplayerGame!!.crosswordPath}"
            FirebaseCrashlytics.getInstance().log("E/TAG: $errorMessage")
            FirebaseCrashlytics.getInstance().recordException(
                RuntimeException(
                    errorMessage,
                    e
                )
            )

            // The activity only navigates back if it is a MainActivity that is at least resumed.
            activity?.let {
                if (it is MainActivity && it.lifecycle.currentState.isAtLeast(
                        Lifecycle.State.RESUMED
                    )
                ) {
                    it.onBackPressed()
                }
            }
        })
    }

    private fun updateMultiplayerViews() {
        // Names and pro badges update whenever the users are present. The scores below also need
        // the loaded crossword's total.
        if (multiplayerGame?.currentUser != null) {
            currentUserTv.text = multiplayerGame!!.currentUser!!.name
            currentUserProIv.visibility = if (multiplayerGame!!.currentUser!!.isProUser) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        if (multiplayerGame?.opponentUser != null) {
            opponentUserTv.text = multiplayerGame!!.opponentUser!!.name
            opponentUserProIv.visibility = if (multiplayerGame!!.opponentUser!!.isProUser) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // Example: with a total of 40, the current user at 12 and the opponent at 7, both texts
        // are formatted with solved_divided_by_available. The bars get max 40 and progress 12 and
        // 7. A missing user shows 0.
        if (_game != null) {
            val availableScore = game.totalScore
            val currentUserScore = multiplayerGame!!.currentUser?.solvedCount ?: 0
            val opponentUserScore = multiplayerGame?.opponentUser?.solvedCount ?: 0

            currentUserProgressTv.text = getString(
                R.string.solved_divided_by_available,
                currentUserScore,
                availableScore
            )

            opponentUserProgressTv.text = getString(
                R.string.solved_divided_by_available,
                opponentUserScore,
                availableScore
            )

            currentUserProgressBar.max = availableScore
            opponentUserProgressBar.max = availableScore

            currentUserProgressBar.progress = currentUserScore
            opponentUserProgressBar.progress = opponentUserScore
        }
    }

    private fun updateIsProUser() {
        // This only ever writes true. It runs when the local pro status is on but the shared
        // record still says false.
        if ((activity as MainActivity).isProUser()
            && multiplayerGame?.currentUser?.isProUser == false
        ) {
            GAMES_REF.child(gameId).child("users").child(multiplayerGame!!.currentUser!!.uid)
                .child("isProUser")
                .setValue(true)
        }
    }

    override fun onGameLoaded() {
        updateMultiplayerViews()

        // Once the crossword is loaded, the gameId entry under this player's node in players is
        // set to null.
        DB_REF.getReference("players").child(multiplayerGame?.currentUser?.uid!!)
            .child("gameId").setValue(null)

        multiplayerGame?.let { multiplayerGame ->
            val entranceFee = multiplayerGame.entranceFee
            // The flag makes sure the fee is consumed once even if onGameLoaded runs again. A null
            // fee consumes nothing.
            val entranceFeeValue = if (!didTakeEntranceFee) entranceFee?.toInt() else null
            if (entranceFeeValue != null) {
                didTakeEntranceFee = true
                consumeCoins(entranceFeeValue, "multiplayer_entrance_fee")
            }
        }
    }

    /**
     * Left empty, so this mode saves nothing locally. Progress is kept in the solvedCount written
     * by updateScore.
     */
    override fun saveGame() {
    }

    override fun setCurrentGameSavedState() {
    }

    override fun getLogParams(): Bundle {
        val logParams = Bundle()
        logParams.putString("game_type", "multiplayer")
        logParams.putString("game_id", gameId)
        return logParams
    }

    /**
     * Always false, so no interstitial is shown when entering a multiplayer game.
     */
    override fun shouldShowInterstitialAdsOnEntrance(): Boolean {
        return false
    }

    override fun gameFinished() {
        // The false argument asks the database not to raise local events for intermediate
        // transaction states.
        GAMES_REF.child(gameId).runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                // A transaction can first run against an empty local cache. Returning success with
                // the null value lets the database compare it with the server and rerun with real
                // data.
                if (mutableData.getValue() == null) {
                    return Transaction.success(mutableData)
                }

                // Only the first player to finish is recorded as the winner
                if (mutableData.child("winner").getValue() == null) {
                    mutableData.child("winner")
                        .setValue(multiplayerGame?.currentUser?.uid!!)
                    mutableData.child("finishTime")
                        .setValue(ServerValue.TIMESTAMP)
                    return Transaction.success(mutableData)
                }

                // Aborting leaves an existing winner untouched, so a later finisher never
                // overwrites it.
                return Transaction.abort()
            }

            override fun onComplete(
                error: DatabaseError?,
                committed: Boolean,
                dataSnapshot: DataSnapshot?
            ) {
                Log.d("MULTIPLAYER", "here")
            }
        }, false)
    }

    /**
     * In this mode the reveal action only shows a toast.
     */
    override fun revealSolutionClicked() {
        Toast.makeText(context, R.string.fragment_multiplayer_cant_use_hints, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Example: currentScore 9 plus 1 becomes 10, the sound plays and 10 is written to solvedCount.
     * If totalScore is 10, gameFinished runs. A negative value lowers the score and is written
     * without a sound.
     */
    override fun updateScore(pointsToAdd: Int) {
        val game = _game!!
        game.currentScore = game.currentScore + pointsToAdd

        if (pointsToAdd != 0) {
            if (pointsToAdd > 0) {
                playCorrectSound()
            }
            GAMES_REF.child(gameId)
                .child("users")
                .child(multiplayerGame?.currentUser?.uid!!)
                .child("solvedCount")
                .setValue(game.currentScore)
        }

        // Only an exact match triggers the finish. A score that jumps past the total does not.
        if (game.currentScore == game.totalScore) {
            gameFinished()
        }
    }

    private fun startPenaltyTimer() {
        // The count is reset before any old timer is cancelled, so a restart always begins from
        // zero.
        penaltyTime = 0
        stopPenaltyTimer()

        penaltyTimer = Timer()
        // The first tick comes after one second, and then one tick every second.
        penaltyTimer?.scheduleAtFixedRate(PenaltyTimerTask(), 1000, 1000)
    }

    private fun stopPenaltyTimer() {
        penaltyTimer?.cancel()
        penaltyTimer = null
    }

    private inner class PenaltyTimerTask : TimerTask() {
        /**
         * Runs on the Timer's own thread. Ticks only count while the host is a resumed
         * MainActivity, so time spent paused is not added.
         */
        override fun run() {
            if (activity != null && context != null) {
                activity?.let {
                    if (it is MainActivity && it.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.RESUMED
                        )
                    ) {
                        updatePenaltyTime()
                    }
                }
            }
        }
    }

    // Counts seconds spent in the game; after 120 seconds the penalty is cleared
    private fun updatePenaltyTime() {
        // Example: after the 120th counted tick, penaltyTime is 120. The next tick stops the timer
        // and clears the stored penalty.
        if (penaltyTime >= 120) {
            stopPenaltyTimer()
            NewPrefsUtil.setMultiplayerPenaltyTime(requireContext(), 0)
            return
        }

        penaltyTime ++
    }
}

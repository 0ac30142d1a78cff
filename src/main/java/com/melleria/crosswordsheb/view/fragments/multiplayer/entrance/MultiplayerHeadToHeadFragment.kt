/*
 * Puts the user into a Firebase Realtime Database matchmaking queue for a head-to-head game and
 * shows the countdowns around it. The start button writes an "awaiting" entry under the user's uid
 * and locks the parent entrance screen. It also starts a short countdown before cancelling is
 * allowed. Cancelling deletes the entry only while it is still awaiting, then restores the buttons
 * and unlocks the parent. A stored penalty timestamp that is less than 15 minutes old disables the
 * start button behind a minutes:seconds countdown. The queue entry is removed when the view or the
 * fragment is destroyed.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentMultiplayerHeadToHeadBinding
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class MultiplayerHeadToHeadFragment : Fragment() {

    private val db = FirebaseUtils.getMultiplayerDb()
    private lateinit var uid: String
    private lateinit var userName: String

    /**
     * The node is picked from the parent's game type: Crossword uses "queue" and Crosslate uses
     * "crosslatesQueue". The !! throws if the parent fragment does not implement
     * MultiplayerEntranceApi.
     */
    private val gameTypeQueueRef: DatabaseReference
        get() = when (multiplayerEntranceApi!!.gameType) {
            GameType.Crossword -> db.getReference("queue")
            GameType.Crosslate -> db.getReference("crosslatesQueue")
        }

    private val multiplayerEntranceApi: MultiplayerEntranceApi?
        get() = parentFragment as? MultiplayerEntranceApi

    private var _binding: FragmentMultiplayerHeadToHeadBinding? = null
    /**
     * Null between onDestroyView and the next onCreateView, so every access uses safe calls; timer
     * ticks and Firebase callbacks may arrive after the view is gone.
     */
    private val binding get() = _binding

    private var cancelTimer: Timer? = null
    /**
     * Counts cancel-timer ticks since the start button was pressed.
     */
    private var cancelTime = 0
    private var penaltyTimer: Timer? = null
    /**
     * Wall-clock milliseconds at which the stored penalty began; 0 means no active penalty.
     */
    private var penaltyTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance supplies both arguments; the !! throws if the fragment was created without
        // them.
        uid = requireArguments().getString(UID_ARG)!!
        userName = requireArguments().getString(USERNAME_ARG)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        removeFromQueue()
        // Timers are cancelled here so their background threads stop posting ticks once the
        // fragment is gone.
        cancelTimer?.cancel()
        cancelTimer = null
        penaltyTimer?.cancel()
        penaltyTimer = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMultiplayerHeadToHeadBinding.inflate(inflater, container, false)
        // Runs on every view creation, so a pending penalty countdown resumes after the view is
        // recreated.
        checkPenalty()
        binding?.cancelBtn?.setOnClickListener { cancelBtnClicked() }
        binding?.startBtn?.setOnClickListener { startBtnClicked() }
        binding?.cancelBtn?.visibility = View.GONE
        binding?.statusProgressBar?.visibility = View.GONE
        return binding!!.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
        removeFromQueue()
    }

    private fun removeFromQueue() {
        // A plain delete with no status check, unlike the cancel transaction.
        gameTypeQueueRef.child(uid).removeValue()
    }

    private fun startBtnClicked() {
        binding?.let {
            it.startBtn.visibility = View.GONE
            it.cancelBtn.visibility = View.VISIBLE
            it.statusProgressBar.visibility = View.VISIBLE
            it.statusTv.setText(R.string.dialog_multiplayer_status_phase_1)
        }
        startCancelTimer()
        joinQueue()
        multiplayerEntranceApi?.setIsLocked(true)
    }

    private fun cancelBtnClicked() {
        // Deletes the entry only when it has no status or is still awaiting; any other status
        // aborts the transaction and leaves the entry in place. onComplete resets the UI whether
        // or not the transaction committed or failed.
        gameTypeQueueRef.child(uid).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                if (currentData.hasChild("status")
                    && AWAITING != currentData.child("status").getValue(String::class.java)
                )
                    return Transaction.abort()
                // Setting the value to null deletes the node.
                currentData.value = null
                return Transaction.success(currentData)
            }

            override fun onComplete(databaseError: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                binding?.let {
                    it.startBtn.visibility = View.VISIBLE
                    it.cancelBtn.visibility = View.GONE
                    it.statusProgressBar.visibility = View.GONE
                    it.statusTv.text = null
                }
                multiplayerEntranceApi?.setIsLocked(false)
            }

        }, false)
    }

    private fun joinQueue() {
        val map = HashMap<String, Any>()
        map["status"] = AWAITING
        map["name"] = userName
        // The final false argument turns off local events for intermediate transaction states.
        gameTypeQueueRef.child(uid).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                if (currentData.hasChild("status")
                    && AWAITING != currentData.child("status").getValue(String::class.java)
                )
                    // An existing entry whose status is not awaiting is returned unchanged, so
                    // that state is not overwritten with a fresh awaiting entry.
                    return Transaction.success(currentData)
                currentData.value = map
                return Transaction.success(currentData)
            }

            override fun onComplete(databaseError: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {
                // The phase-two text appears only if the committed data is still awaiting;
                // otherwise the phase-one text remains.
                currentData?.let {
                    if (it.hasChild("status")
                        && AWAITING == it.child("status").getValue(String::class.java)
                    )
                        binding?.statusTv?.setText(R.string.dialog_multiplayer_status_phase_2)
                }
            }

        }, false)
    }

    private fun startCancelTimer() {
        binding?.let {
            // Cancel stays disabled until the countdown in updateCancelTime finishes.
            it.cancelBtn.isEnabled = false
        }
        cancelTime = 0
        cancelTimer?.cancel()
        cancelTimer = Timer()
        val task = CancelTimerTask()
        val delay = 1000L
        val period = 1000L
        // The first tick comes after one second, then one tick each second.
        cancelTimer!!.scheduleAtFixedRate(task, delay, period)
    }

    private fun stopCancelTimer() {
        cancelTimer?.cancel()
        cancelTimer = null
    }

    private fun updateCancelTime() {
        // Ticks 1 to 5 label the button 5, 4, 3, 2, 1 (MAX_CANCEL_TIME + 1 - cancelTime). The
        // sixth tick finds cancelTime at 5, stops the timer and enables the button with its normal
        // label, about six seconds after start.
        if (cancelTime == MAX_CANCEL_TIME) {
            stopCancelTimer()
            binding?.let {
                it.cancelBtn.isEnabled = true
                it.cancelBtn.setText(R.string.cancel)
            }
            return
        }
        cancelTime++
        binding?.cancelBtn?.apply {
            text = getString(R.string.num, MAX_CANCEL_TIME + 1 - cancelTime)
        }
    }

    private inner class CancelTimerTask : TimerTask() {
        override fun run() {
            // TimerTask runs on a background thread, so the update is posted to the UI thread.
            // Ticks are dropped unless MainActivity is at least resumed, so the cancel countdown
            // pauses while it is not.
            if (activity != null && context != null)
                activity!!.runOnUiThread {
                    (activity as? MainActivity)?.let {
                        if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                            updateCancelTime()
                    }
                }
        }
    }

    private fun checkPenalty() {
        // A stored value of 0 means no penalty was recorded.
        val multiplayerPenaltyTime = NewPrefsUtil.getMultiplayerPenaltyTime(requireContext())
        if (multiplayerPenaltyTime == 0L) return
        val currTime = System.currentTimeMillis()
        // Example: the penalty began 300000 ms ago, and 300000 is less than 900000, so the
        // countdown starts. updatePenaltyTime runs at once so the label shows before the first
        // tick.
        if (currTime - multiplayerPenaltyTime < MULTIPLAYER_PENALTY_TIME) {
            penaltyTime = multiplayerPenaltyTime
            startPenaltyTimer()
            updatePenaltyTime()
        }
    }

    private fun startPenaltyTimer() {
        // Cancels any earlier penalty timer so that two timers never tick together.
        penaltyTimer?.cancel()
        binding?.let {
            it.startBtn.isEnabled = false
            it.penaltyTimeTv.visibility = View.VISIBLE
        }
        penaltyTimer = Timer()
        val task = PenaltyTimerTask()
        val delay = 1000L
        val period = 1000L
        penaltyTimer!!.scheduleAtFixedRate(task, delay, period)
    }

    private fun stopPenaltyTimer() {
        penaltyTimer?.cancel()
        penaltyTimer = null
        binding?.let {
            it.penaltyTimeTv.text = ""
            it.penaltyTimeTv.visibility = View.GONE
            it.startBtn.isEnabled = true
        }
    }

    private fun updatePenaltyTime() {
        if (penaltyTime != 0L) {
            val currTime = System.currentTimeMillis()
            // Remaining time is recomputed from the wall clock on each tick, so ticks dropped
            // while paused do not skew it. The division truncates to whole seconds.
            val timeFromPenalty = (currTime - penaltyTime) / 1000
            if (timeFromPenalty < MULTIPLAYER_PENALTY_TIME / 1000) {
                // Example: 300 s elapsed gives timeLeft 600, which is 10 minutes and 0 seconds.
                val timeLeft = MULTIPLAYER_PENALTY_TIME / 1000 - timeFromPenalty
                val minutes = timeLeft / 60
                val seconds = timeLeft - 60 * minutes
                binding?.let {
                    it.penaltyTimeTv.text = getString(R.string.dialog_multiplayer_penalty_time, minutes, seconds)
                }
                return
            }
        }
        // Reached when no penalty is set or 900 s have passed; this re-enables the start button.
        stopPenaltyTimer()
    }

    private inner class PenaltyTimerTask : TimerTask() {
        override fun run() {
            if (activity != null && context != null)
                activity!!.runOnUiThread {
                    (activity as? MainActivity)?.let {
                        // As with the cancel timer, ticks are skipped unless MainActivity is at
                        // least resumed.
                        if (it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
                            updatePenaltyTime()
                    }
                }
        }
    }

    companion object {
        private const val UID_ARG = "user id arg"
        private const val USERNAME_ARG = "user name arg"
        private const val MAX_CANCEL_TIME = 5
        private const val AWAITING = "awaiting"

        // Penalty duration in milliseconds (15 minutes)
        private const val MULTIPLAYER_PENALTY_TIME = 900_000L

        const val TAG = "Head To Head Fragment Tag"

        /**
         * Packs uid and userName into the arguments that onCreate reads back with the same keys.
         */
        fun newInstance(uid: String, userName: String): MultiplayerHeadToHeadFragment {
            val fragment = MultiplayerHeadToHeadFragment()
            val args = Bundle()
            with(args) {
                putString(UID_ARG, uid)
                putString(USERNAME_ARG, userName)
            }
            fragment.arguments = args
            return fragment
        }
    }
}

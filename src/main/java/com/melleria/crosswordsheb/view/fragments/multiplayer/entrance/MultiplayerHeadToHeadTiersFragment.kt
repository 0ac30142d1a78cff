/*
 * Lets the player pick a head-to-head tier and join a matchmaking queue in the multiplayer
 * Firebase database, under a path built from the parent's game type and the tier's queue id. Tier
 * taps go through the horizontal list's click callback, which refuses pro-only tiers for non-pro
 * users. Start checks coins, locks the parent and the list, writes an "awaiting" entry in a
 * transaction and begins a countdown before cancel is enabled. Cancel deletes the entry only while
 * it is still awaiting, then restores the idle UI. A saved penalty timestamp disables start for
 * fifteen minutes, and both timers tick on background threads that post their updates to the UI
 * thread.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer.entrance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentMultiplayerHeadToHeadTiersBinding
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerTier
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.subscription.SubscribeDialog
import com.melleria.crosswordsheb.view.recyclerview.adapters.multiplayer.HeadToHeadTiersAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import java.util.Timer
import java.util.TimerTask

class MultiplayerHeadToHeadTiersFragment : Fragment() {

    companion object {
        const val TAG = "Head To Head Fragment Tier Tag"

        private const val UID_ARG = "user id arg"
        private const val USERNAME_ARG = "user name arg"

        /**
         * Both values are read back with !! in onCreate, so the fragment must be built through
         * this factory or given both keys.
         */
        fun newInstance(uid: String, userName: String): MultiplayerHeadToHeadTiersFragment {
            return MultiplayerHeadToHeadTiersFragment().apply {
                arguments = Bundle().apply {
                    putString(UID_ARG, uid)
                    putString(USERNAME_ARG, userName)
                }
            }
        }
    }

    private lateinit var uid: String
    private lateinit var userName: String
    private val db = FirebaseUtils.getMultiplayerDb()
    /**
     * Recomputed on every access, so it always follows the current selectedTier. The !! throws if
     * the parent fragment is not a MultiplayerEntranceApi. For example, Crosslate with queue id q
     * gives "tiersQueue/crosslates/q".
     */
    private val queueRef: DatabaseReference
        get() {
            val queuePath = when (multiplayerEntranceApi!!.gameType) {
                GameType.Crossword -> "tiersQueue/crosswords/" + selectedTier.queueId
                GameType.Crosslate -> "tiersQueue/crosslates/" + selectedTier.queueId
            }

            return db.getReference(queuePath)
        }
    /**
     * Null when the parent is not a MultiplayerEntranceApi; every use except queueRef goes through
     * ?. and is skipped in that case.
     */
    private val multiplayerEntranceApi: MultiplayerEntranceApi?
        get() = parentFragment as? MultiplayerEntranceApi

    private var selectedTier: MultiplayerTier = MultiplayerTier.TIERS.first()

    private var _binding: FragmentMultiplayerHeadToHeadTiersBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uid = requireArguments().getString(UID_ARG)!!
        userName = requireArguments().getString(USERNAME_ARG)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMultiplayerHeadToHeadTiersBinding.inflate(inflater, container, false)
        with(_binding!!) {
            // Runs after the binding is inflated, because startPenaltyTimer disables startBtn and
            // shows penaltyTimeTv through that binding.
            checkPenalty()
            tiersRecyclerView.setHasFixedSize(true)
            tiersRecyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            tiersRecyclerView.adapter =
                HeadToHeadTiersAdapter(
                    MultiplayerTier.TIERS
                ) { idx ->
                    if (_binding?.tiersRecyclerView?.isEnabled != true) {
                        return@HeadToHeadTiersAdapter
                    }

                    val adapter =
                        (_binding?.tiersRecyclerView?.adapter as? HeadToHeadTiersAdapter) ?: return@HeadToHeadTiersAdapter
                    // The previous tier is kept so it can be restored on refusal and its row
                    // redrawn.
                    val currentTier = adapter.selectedTier

                    selectedTier = MultiplayerTier.TIERS[idx]
                    // The activity is cast to MainActivity without a check, so this throws under
                    // any other host.
                    if (selectedTier.isForPorUsers && !(activity as MainActivity).isProUser()) {
                        selectedTier = currentTier
                        showProUserToast()
                        return@HeadToHeadTiersAdapter
                    }

                    adapter.selectedTier = selectedTier
                    // Both the old and the new row are redrawn. If the same tier is tapped again,
                    // the same index is notified twice.
                    adapter.notifyItemChanged(MultiplayerTier.TIERS.indexOf(currentTier))
                    adapter.notifyItemChanged(MultiplayerTier.TIERS.indexOf(selectedTier))
                }

            cancelBtn.setOnClickListener {
                cancelBtnClicked()
            }
            startBtn.setOnClickListener {
                startBtnClicked()
            }

            // Initial state: only the start button is visible.
            cancelBtn.visibility = View.GONE
            statusProgressBar.visibility = View.GONE
        }
        return _binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()

        removeFromQueue()
        // The timers are cancelled here because their threads outlive the view.
        cancelTimer?.let { cancelTimer!!.cancel() }
        cancelTimer = null
        penaltyTimer?.let { penaltyTimer!!.cancel() }
        penaltyTimer = null
    }

    override fun onDestroyView() {
        // The binding is cleared first, so later callbacks that reach the UI through ?. do
        // nothing.
        _binding = null

        super.onDestroyView()

        // Leaving the view deletes the entry whatever its status, unlike the cancel transaction.
        // queueRef needs the parent API here.
        removeFromQueue()
    }

    private fun showProUserToast() {
        _binding?.let { binding ->
            Snackbar
                .make(
                    binding.root,
                    R.string.pro_user_required_message,
                    Snackbar.LENGTH_SHORT
                )
                .setAction(
                    R.string.pro_user_required_purchase_action,
                    {
                        SubscribeDialog.newInstance().show(
                            childFragmentManager,
                            "subscribe_dialog"
                        )
                    }
                )
                .apply {
                    // Forces the snackbar's view into right-to-left layout.
                    ViewCompat.setLayoutDirection(
                        this.view,
                        ViewCompat.LAYOUT_DIRECTION_RTL
                    )
                }
                .show()
        }
    }

    private fun removeFromQueue() {
        // Unconditional delete of this user's node under the currently selected tier's queue.
        queueRef.child(uid).removeValue()
    }

    private fun startBtnClicked() {
        val entranceFee = selectedTier.entranceFee
        // Coins are only compared here; nothing is deducted in this class.
        if (entranceFee > NewPrefsUtil.getNumOfCoins(requireContext())) {
            showStoreToast()
            return
        }

        _binding?.startBtn?.visibility = View.GONE
        _binding?.cancelBtn?.visibility = View.VISIBLE
        _binding?.statusProgressBar?.visibility = View.VISIBLE
        _binding?.statusTv?.setText(R.string.dialog_multiplayer_status_phase_1)
        // The countdown starts before the queue write, so cancel stays disabled while the join
        // runs.
        startCancelTimer()
        joinQueue()

        multiplayerEntranceApi?.setIsLocked(true)

        _binding?.tiersRecyclerView?.isEnabled = false
    }

    private fun showStoreToast() {
        _binding?.let { binding ->
            Snackbar
                .make(
                    binding.root,
                    R.string.not_enough_coins_toast,
                    Snackbar.LENGTH_SHORT
                )
                .setAction(
                    R.string.to_store,
                    {
                        goToStore()
                    }
                )
                .apply {
                    ViewCompat.setLayoutDirection(
                        this.view,
                        ViewCompat.LAYOUT_DIRECTION_RTL
                    )
                }
                .show()
        }
    }

    private fun goToStore() {
        (activity as? MainActivity)?.goToStore()
    }

    private fun cancelBtnClicked() {
        // Aborts when the node has a status other than "awaiting". A missing node or a missing
        // status counts as removable and is set to null. The false argument keeps intermediate
        // local events from firing.
        queueRef.child(uid).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                if (currentData.hasChild("status")) {
                    val status = currentData.child("status").getValue(String::class.java)
                    if ("awaiting" != status) {
                        return Transaction.abort()
                    }
                }
                // Remove the entry from the queue
                currentData.value = null

                return Transaction.success(currentData)
            }

            override fun onComplete(
                error: DatabaseError?,
                committed: Boolean,
                currentData: DataSnapshot?
            ) {
                // Returns to the idle state and unlocks the parent and the list; the committed
                // flag and the error are not checked.
                _binding?.startBtn?.visibility = View.VISIBLE
                _binding?.cancelBtn?.visibility = View.GONE
                _binding?.statusProgressBar?.visibility = View.GONE
                _binding?.statusTv?.text = null

                multiplayerEntranceApi?.setIsLocked(false)

                _binding?.tiersRecyclerView?.isEnabled = true
            }
        }, false)
    }

    private fun joinQueue() {
        // The entry is built once, outside the transaction, so retries write the same map.
        val newUser: MutableMap<String, Any> = HashMap()
        newUser["status"] = "awaiting"
        newUser["name"] = userName
        queueRef.child(uid).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                // An entry whose status is already something else is left as it is, so another
                // writer's update is not overwritten. Otherwise, whether the node is absent, lacks
                // a status or is awaiting, newUser is written, which refreshes the name.
                if (currentData.hasChild("status")) {
                    val status = currentData.child("status").getValue(String::class.java)
                    if ("awaiting" != status) {
                        // Keep the existing entry unchanged
                        return Transaction.success(currentData)
                    }
                }

                currentData.value = newUser

                return Transaction.success(currentData)
            }

            override fun onComplete(
                databaseError: DatabaseError?,
                committed: Boolean,
                currentData: DataSnapshot?
            ) {
                // The phase 2 text is shown only if the final data still reads "awaiting".
                if (currentData != null &&
                    currentData.hasChild("status") &&
                    "awaiting" == currentData.child("status").getValue(String::class.java)
                ) {
                    _binding?.statusTv?.setText(R.string.dialog_multiplayer_status_phase_2)
                }
            }
        }, false)
    }

    // CANCEL BTN COUNTER

    private var cancelTimer: Timer? = null
    /**
     * Counts the ticks that have been applied, from 0 to 5.
     */
    private var cancelTime = 0

    private fun startCancelTimer() {
        _binding?.cancelBtn?.isEnabled = false

        cancelTime = 0
        if (cancelTimer != null) {
            cancelTimer!!.cancel()
        }
        cancelTimer = Timer()
        // The first tick comes after one second, then one every second, on the Timer's own thread.
        cancelTimer!!.scheduleAtFixedRate(CancelTimerTask(), 1000L, 1000L)
    }

    private fun stopCancelTimer() {
        cancelTimer?.cancel()
        cancelTimer = null
    }

    private inner class CancelTimerTask : TimerTask() {
        override fun run() {
            // Ticks arriving while the fragment is detached are dropped.
            if (activity == null || context == null) {
                return
            }
            activity!!.runOnUiThread {
                // Ticks while the activity is below RESUMED are skipped. Because cancelTime only
                // grows on applied ticks, the countdown pauses instead of catching up.
                if (activity is MainActivity) {
                    (activity as MainActivity).let { mainActivity ->
                        if (mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            updateCancelTime()
                        }
                    }
                }
            }
        }
    }

    private fun updateCancelTime() {
        // Applied ticks 1 to 5 show 5, 4, 3, 2 and 1. The sixth tick finds 5, stops the timer and
        // enables cancel, so the wait is about six applied ticks.
        if (cancelTime == 5) {
            stopCancelTimer()
            _binding?.cancelBtn?.isEnabled = true
            _binding?.cancelBtn?.setText(R.string.cancel)

            return
        }

        ++cancelTime
        _binding?.cancelBtn?.text = getString(R.string.num, (6 - cancelTime))
    }

    // PENALTY COUNTER

    private var penaltyTime: Long = 0
    private var penaltyTimer: Timer? = null

    private fun checkPenalty() {
        // This local shadows the field; 0 means no penalty is stored.
        val penaltyTime = NewPrefsUtil.getMultiplayerPenaltyTime(requireContext())
        if (penaltyTime == 0L) {
            return
        }
        // 1000 * 60 * 15 is 15 minutes in milliseconds. A penalty older than that is ignored. The
        // immediate updatePenaltyTime shows the text without waiting for the first tick.
        if (System.currentTimeMillis() - penaltyTime < 1000 * 60 * 15) {
            this.penaltyTime = penaltyTime
            startPenaltyTimer()
            updatePenaltyTime()
        }
    }

    private fun startPenaltyTimer() {
        penaltyTimer?.cancel()

        _binding?.startBtn?.isEnabled = false
        _binding?.penaltyTimeTv?.visibility = View.VISIBLE

        penaltyTimer = Timer()
        penaltyTimer!!.scheduleAtFixedRate(PenaltyTimerTask(), 1000L, 1000L)
    }

    private fun stopPenaltyTimer() {
        penaltyTimer?.cancel()
        penaltyTimer = null
        _binding?.penaltyTimeTv?.text = ""
        _binding?.penaltyTimeTv?.visibility = View.GONE
        // This is the only place that re-enables start after a penalty.
        _binding?.startBtn?.isEnabled = true
    }

    private inner class PenaltyTimerTask : TimerTask() {
        override fun run() {
            if (activity == null || context == null) {
                return
            }
            activity!!.runOnUiThread {
                if (activity is MainActivity) {
                    (activity as MainActivity).let { mainActivity ->
                        if (mainActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            // The remaining time is computed from the wall clock, so skipped ticks
                            // don't put it out of step, unlike the cancel countdown.
                            updatePenaltyTime()
                        }
                    }
                }
            }
        }
    }

    private fun updatePenaltyTime() {
        // Example: 100 seconds elapsed gives timeLeft 800, so mins 13 and secs 20.
        val numSeconds = (System.currentTimeMillis() - penaltyTime) / 1000
        // The zero check stops the timer when no penalty is set. When penaltyTime is 0, numSeconds
        // would otherwise be the whole epoch time.
        if (penaltyTime == 0L || numSeconds >= 15 * 60) {
            stopPenaltyTimer()
        } else {
            val timeLeft = 15 * 60 - numSeconds
            val mins = timeLeft / 60
            val secs = timeLeft - mins * 60
            _binding?.penaltyTimeTv?.text = getString(R.string.dialog_multiplayer_penalty_time, mins, secs)
        }
    }
}

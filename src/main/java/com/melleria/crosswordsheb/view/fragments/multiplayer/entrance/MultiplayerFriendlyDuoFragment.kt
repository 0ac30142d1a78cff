/*
 * Lets two players pair up for a head-to-head game through a shared six-digit code stored under
 * the friendsQueue node of the multiplayer Firebase database. Creating runs a transaction that
 * claims a free random code and writes the creator as firstUser with the game type. Joining runs a
 * transaction that fills secondUser on an existing entry. gameCode holds the code this device
 * created, and removeFromQueue deletes that entry on cancel, view teardown and destroy. While a
 * request is pending or a created code is waiting, the parent entrance is locked through
 * MultiplayerEntranceApi, and binding is null-checked so late Firebase callbacks skip UI updates
 * once the view is gone.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer.entrance

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentMultiplayerFriendlyDuoBinding
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

import java.util.Random

/**
 * Must be built through newInstance and hosted as a child of a fragment implementing
 * MultiplayerEntranceApi, since onCreate requires the arguments and every entrance call casts
 * parentFragment.
 */
class MultiplayerFriendlyDuoFragment : Fragment() {

    private var _binding: FragmentMultiplayerFriendlyDuoBinding? = null
    /**
     * Null before onCreateView and after onDestroyView, so every binding?. call becomes a no-op
     * when the view is gone.
     */
    private val binding get() = _binding
    /**
     * Re-casts parentFragment on each access, so the cast fails when the fragment has no such
     * parent; callbacks check isAdded before using it.
     */
    private val multiplayerEntranceApi: MultiplayerEntranceApi
        get() = parentFragment as MultiplayerEntranceApi

    private val db = FirebaseUtils.getMultiplayerDb()
    /**
     * Each child is keyed by a game code and holds firstUser and gameType, plus secondUser once
     * joined, each user with uid and name.
     */
    private val friendsQueueRef = db.getReference("friendsQueue")

    private lateinit var uid: String
    private lateinit var userName: String
    /**
     * Code of the queue entry this device created, or null when it owns none; joining never sets
     * it, so removeFromQueue deletes only entries created here.
     */
    private var gameCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment was not built through newInstance, which stores both
        // arguments.
        uid = requireArguments().getString(UID_ARG)!!
        userName = requireArguments().getString(USERNAME_ARG)!!
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers an entry whose create callback set gameCode after onDestroyView had already run;
        // otherwise gameCode is already null here.
        removeFromQueue()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMultiplayerFriendlyDuoBinding.inflate(inflater, container, false)

        binding?.shareCodeBtn?.setOnClickListener { share() }
        binding?.cancelBtn?.setOnClickListener { cancelBtnClicked() }
        binding?.createBtn?.setOnClickListener { createGameClicked() }
        binding?.joinBtn?.setOnClickListener { joinGameClicked() }
        binding?.copyCodeBtn?.setOnClickListener {
            val clipboardManager =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The first argument is only the clip label; the copied text is gameCode.
            val clip = ClipData.newPlainText("Friendly Multiplayer", gameCode)
            clipboardManager.setPrimaryClip(clip)
            Toast.makeText(
                requireContext(),
                R.string.dialog_multiplayer_copied_code,
                Toast.LENGTH_SHORT
            ).show()
        }

        // Non-null here because _binding was assigned just above.
        return binding!!.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
        // Leaving the screen abandons a waiting game, deleting its queue entry so nobody can join
        // it.
        removeFromQueue()
    }

    private fun removeFromQueue() {
        // Clearing gameCode after removeValue turns repeated calls from cancel, onDestroyView and
        // onDestroy into no-ops.
        if (gameCode != null) {
            friendsQueueRef.child(gameCode!!).removeValue()
            gameCode = null
        }
    }

    private fun createGameClicked() {
        hideKeyboard()
        // Clears any typed join code; on success the field is refilled with the created code.
        binding?.enterCodeTf?.editText?.setText("")
        binding?.friendsProgressBar?.visibility = View.VISIBLE
        binding?.createBtn?.isEnabled = false
        binding?.joinBtn?.isEnabled = false
        // After a successful create this stays locked until cancelBtnClicked unlocks it; only a
        // failed create unlocks from the callback.
        multiplayerEntranceApi.setIsLocked(true)

        // Random six-digit game code
        val code = Random().nextInt(900000) + 100000
        // The transaction aborts if the code is already taken, so two creators can never share a
        // slot. A collision is not retried: onComplete sees committed == false, restores the
        // buttons, hides the progress bar and unlocks the entrance.
        friendsQueueRef.child(code.toString()).runTransaction(object : Transaction.Handler {
            // A non-null current value at friendsQueue/<code> means another game already holds
            // that code.
            override fun doTransaction(mutableData: MutableData): Transaction.Result {
                if (mutableData.value != null) {
                    return Transaction.abort()
                } else {
                    mutableData.child("firstUser").child("uid").value = uid
                    mutableData.child("firstUser").child("name").value = userName
                    // Records the game type selected in the parent entrance as a string next to
                    // the creator.
                    mutableData.child("gameType").value = when (multiplayerEntranceApi.gameType) {
                        GameType.Crossword -> "crossword"
                        GameType.Crosslate -> "crosslate"
                    }
                    return Transaction.success(mutableData)
                }
            }

            override fun onComplete(
                databaseError: DatabaseError?,
                committed: Boolean,
                dataSnapshot: DataSnapshot?
            ) {
                // Unlike the join callback, this one does not check isAdded, so it relies on
                // binding being null after onDestroyView to skip the UI updates. On failure it
                // calls multiplayerEntranceApi only while the fragment is added.
                if (committed && dataSnapshot != null) {
                    // The key is the claimed code as a string, e.g. nextInt returning 23456 gives
                    // "123456". It is set even without a view, so onDestroy can still delete the
                    // entry.
                    gameCode = dataSnapshot.key
                    binding?.enterCodeTf?.editText?.setText(gameCode)
                    // The field keeps showing the code but cannot be edited while waiting for a
                    // friend.
                    binding?.enterCodeTf?.editText?.isEnabled = false
                    binding?.joinBtn?.visibility = View.GONE
                    binding?.createBtn?.visibility = View.GONE
                    // Re-enabled while hidden so they work again once cancel shows them.
                    binding?.createBtn?.isEnabled = true
                    binding?.joinBtn?.isEnabled = true
                    binding?.friendsProgressBar?.visibility = View.GONE
                    binding?.friendsStatusTv?.visibility = View.VISIBLE
                    binding?.copyCodeBtn?.visibility = View.VISIBLE
                    binding?.shareCodeBtn?.visibility = View.VISIBLE
                    binding?.enterCodeTv?.visibility = View.GONE
                    binding?.cancelBtn?.visibility = View.VISIBLE
                } else {
                    binding?.createBtn?.isEnabled = true
                    binding?.joinBtn?.isEnabled = true
                    binding?.friendsProgressBar?.visibility = View.GONE
                    if (isAdded) multiplayerEntranceApi.setIsLocked(false)
                }
            }
        }, false)
    }

    private fun joinGameClicked() {
        // Null only when the view or its EditText is missing, in which case the click does
        // nothing.
        val code = binding?.enterCodeTf?.editText?.text?.toString()
        if (code != null) {
            try {
                // toInt throws on empty, non-digit or out-of-Int text, which the catch reports as
                // a six-digit error; "12345" parses to 12345, below 100000, and gets the same
                // message from the range check.
                val codeNumber = code.toInt()
                // Code must be exactly 6 digits
                if (codeNumber !in 100000..999999) {
                    Toast.makeText(
                        context,
                        R.string.dialog_multiplayer_friendly_6_digits_only,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                hideKeyboard()
                binding?.joinBtn?.isEnabled = false
                binding?.createBtn?.isEnabled = false
                binding?.friendsProgressBar?.visibility = View.VISIBLE
                multiplayerEntranceApi.setIsLocked(true)
                // The child key is the typed text; false asks Firebase not to raise local events
                // for intermediate transaction states.
                friendsQueueRef.child(code).runTransaction(object : Transaction.Handler {
                    // Claims the second seat only on an existing entry whose seat is empty. Both
                    // branches return success, so committed does not show whether this user
                    // joined, and onComplete decides by reading secondUser.uid.
                    override fun doTransaction(mutableData: MutableData): Transaction.Result {
                        if (mutableData.value != null &&
                            mutableData.child("secondUser").value == null
                        ) {
                            mutableData.child("secondUser").child("uid").value = uid
                            mutableData.child("secondUser").child("name").value = userName
                            return Transaction.success(mutableData)
                        } else {
                            // Leaves the data unchanged, e.g. for a missing code or a seat already
                            // taken.
                            return Transaction.success(mutableData)
                        }
                    }

                    override fun onComplete(
                        databaseError: DatabaseError?,
                        committed: Boolean,
                        dataSnapshot: DataSnapshot?
                    ) {
                        // context and isAdded guard the Toast and the parent cast after the
                        // fragment has left.
                        if (committed && dataSnapshot != null && context != null && isAdded) {
                            val secondUid = dataSnapshot.child("secondUser")
                                .child("uid").getValue(String::class.java)
                            // A missing code commits an empty node, so secondUid is null and
                            // differs from uid; a taken seat holds another player's uid.
                            if (uid == secondUid) {
                                // Second user is us
                            } else {
                                // Else, could not join, either used or not active anymore
                                Toast.makeText(
                                    context,
                                    R.string.dialog_multiplayer_friendly_invalid_code,
                                    Toast.LENGTH_SHORT
                                ).show()
                                binding?.joinBtn?.isEnabled = true
                                binding?.createBtn?.isEnabled = true
                                binding?.friendsProgressBar?.visibility = View.GONE
                                multiplayerEntranceApi.setIsLocked(false)
                            }
                        } else {
                            // Outcomes that did not commit get the same invalid-code message and
                            // reset as a taken seat.
                            if (context != null && isAdded) {
                                Toast.makeText(
                                    context,
                                    R.string.dialog_multiplayer_friendly_invalid_code,
                                    Toast.LENGTH_SHORT
                                ).show()
                                binding?.joinBtn?.isEnabled = true
                                binding?.createBtn?.isEnabled = true
                                binding?.friendsProgressBar?.visibility = View.GONE
                                multiplayerEntranceApi.setIsLocked(false)
                            }
                        }
                    }
                }, false)
            } catch (e: Exception) {
                // The parse failure is logged to Crashlytics as a non-fatal before the user sees
                // the six-digit message.
                FirebaseCrashlytics.getInstance().recordException(e)
                Toast.makeText(
                    context,
                    R.string.dialog_multiplayer_friendly_6_digits_only,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun cancelBtnClicked() {
        // Reverses the create-success layout and the lock, then removeFromQueue deletes the
        // waiting entry.
        multiplayerEntranceApi.setIsLocked(false)
        binding?.createBtn?.visibility = View.VISIBLE
        binding?.joinBtn?.visibility = View.VISIBLE
        binding?.createBtn?.isEnabled = true
        binding?.joinBtn?.isEnabled = true
        binding?.enterCodeTf?.isEnabled = true
        binding?.friendsProgressBar?.visibility = View.GONE
        binding?.friendsStatusTv?.visibility = View.GONE
        binding?.copyCodeBtn?.visibility = View.GONE
        binding?.shareCodeBtn?.visibility = View.GONE
        binding?.enterCodeTv?.visibility = View.VISIBLE
        binding?.enterCodeTf?.editText?.setText("")
        binding?.cancelBtn?.visibility = View.GONE
        removeFromQueue()
    }

    private fun hideKeyboard() {
        try {
            // requireContext and requireView throw when the fragment is detached or has no view;
            // the empty catch makes hiding the keyboard best-effort.
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        } catch (e: Exception) { }
    }

    private fun share() {
        val link = Uri.parse("https://link.puzzles.example/multiplayer")
        // The message combines the created code with the link; shareCodeBtn is visible only after
        // a successful create.
        val text = "בוא.י לשחק נגדי ראש בראש! קוד משחק: " +
                gameCode + "\n" + link
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        val params = Bundle()
        // Analytics records the share with a fixed content type and the link as item id.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share_friendly_multiplayer")
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "https://link.puzzles.example/multiplayer")
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SHARE, params)
        (activity as MainActivity?)!!.share(Intent.createChooser(shareIntent, "התשחץ שלי"))
    }

    companion object {
        const val TAG  = "Friendly Duo Fragment Tag"
        private const val UID_ARG = "user id arg"
        private const val USERNAME_ARG = "user name arg"

        /**
         * Values go in the arguments Bundle so they survive fragment recreation and are read back
         * in onCreate.
         */
        fun newInstance(uid: String, userName: String): MultiplayerFriendlyDuoFragment {
            val fragment = MultiplayerFriendlyDuoFragment()
            val args = Bundle()
            args.putString(UID_ARG, uid)
            args.putString(USERNAME_ARG, userName)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Lets a user create or join a friends' multiplayer lobby stored in a Firebase Realtime Database
 * under friendsGroupQueue, keyed by a six-digit code. Creating runs a transaction that claims a
 * random code only if that node is empty, writing the creator and the game type. Joining runs a
 * transaction that adds the user under users of an existing code. Once a code is held, gameCode
 * and isJoining record whether this user owns or joined the lobby, and a view model keyed by the
 * code feeds the player list that drives the UI and the start flag. The parent fragment stays
 * locked from a create or join tap until cancel, and removeFromQueue gives up the lobby on cancel
 * or when the view or fragment is destroyed.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentMultiplayerFriendlyGroupBinding
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.livedata.MultiplayerGroupEntranceViewModel
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.subscription.SubscribeDialog
import com.melleria.crosswordsheb.view.recyclerview.adapters.multiplayer.MultiplayerUsersAdapter
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

import java.util.Random
import kotlin.math.max

/**
 * Must be hosted as a child of a fragment implementing MultiplayerEntranceApi, inside
 * MainActivity, and created through newInstance so both arguments exist.
 */
class MultiplayerFriendlyGroupFragment : Fragment() {
    private lateinit var uid: String
    private lateinit var userName: String

    private var _binding: FragmentMultiplayerFriendlyGroupBinding? = null
    /**
     * Nullable on purpose: database callbacks that arrive after onDestroyView hit a null binding,
     * and every safe call becomes a no-op.
     */
    private val binding get() = _binding

    private val db = FirebaseUtils.getMultiplayerDb()
    private val friendsGroupQueueRef = db.getReference("friendsGroupQueue")
    /**
     * Non-null only while this user holds a lobby; set by a committed create or join transaction
     * and cleared by removeFromQueue.
     */
    private var gameCode: String? = null
    /**
     * True when the user joined another player's lobby rather than creating it; it decides whether
     * leaving deletes only this user's entry or the whole lobby, and it keeps the start button
     * from being used.
     */
    private var isJoining = false

    /**
     * Cast on every access, so it throws ClassCastException if the parent does not implement the
     * interface.
     */
    private val multiplayerEntranceApi: MultiplayerEntranceApi
        get() = parentFragment as MultiplayerEntranceApi

    companion object {
        const val TAG = "Friendly Group Fragment Tag"
        private const val USERNAME_ARG = "user name arg"
        private const val UID_ARG = "user id arg"

        fun newInstance(uid: String, userName: String): MultiplayerFriendlyGroupFragment {
            val fragment = MultiplayerFriendlyGroupFragment()

            val args = Bundle()
            args.putString(UID_ARG, uid)
            args.putString(USERNAME_ARG, userName)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! throws if the fragment was built without newInstance.
        uid = requireArguments().getString(UID_ARG)!!
        userName = requireArguments().getString(USERNAME_ARG)!!
    }

    /**
     * The view is normally destroyed first, so by now removeFromQueue usually finds gameCode null
     * and does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeFromQueue()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding =
            FragmentMultiplayerFriendlyGroupBinding.inflate(inflater, container, false)

        // Shows 10 as the player limit until the observed model supplies its real maxUsers.
        _binding?.multiplayerGroupHeader?.text =
            getString(R.string.dialog_multiplayer_friendly_group_header, 10)

        binding?.proUserRequiredTv?.visibility = View.GONE
        binding?.proUserBtn?.visibility = View.GONE
        binding?.proUserBtn?.setOnClickListener {
            SubscribeDialog.newInstance().show(childFragmentManager, "subscribe_dialog")
        }

        binding?.createBtn?.setOnClickListener {
            createGameClicked()
        }
        binding?.joinBtn?.setOnClickListener {
            joinGameClicked()
        }
        binding?.cancelBtn?.setOnClickListener {
            cancelBtnClicked()
        }
        binding?.startBtn?.setOnClickListener {
            startBtnClicked()
        }
        binding?.usersEnteredList?.layoutManager = LinearLayoutManager(context)
        binding?.usersEnteredList?.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        binding?.shareCodeBtn?.setOnClickListener {
            share()
        }
        // The copy button only becomes visible after a create commits, when gameCode holds the
        // claimed code.
        binding?.copyCodeBtn?.setOnClickListener {
            val clipboardManager =
                requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Friendly Multiplayer", gameCode)
            clipboardManager.setPrimaryClip(clip)
            Toast.makeText(
                requireContext(),
                R.string.dialog_multiplayer_copied_code,
                Toast.LENGTH_SHORT
            ).show()
        }

        return _binding!!.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
        // Leaving the screen gives up the lobby, because the observers are tied to this fragment
        // and no longer have a view to update.
        removeFromQueue()
    }

    /**
     * A joiner deletes only users/uid under the code, while the creator deletes the whole code
     * node, taking every joined player's entry with it. The call is idempotent because it does
     * nothing once gameCode is null.
     */
    private fun removeFromQueue() {
        gameCode?.let {
            if (isJoining) {
                friendsGroupQueueRef.child(it).child("users").child(uid).removeValue()
                isJoining = false
            } else {
                friendsGroupQueueRef.child(it).removeValue()
            }

            // ViewModelProvider with the code as key returns the same instance
            // listenToMultiplayerGroupEntranceModel used, so the observers registered there are
            // the ones removed.
            val multiplayerGroupEntranceViewModel =
                ViewModelProvider(this)[it, MultiplayerGroupEntranceViewModel::class.java]
            multiplayerGroupEntranceViewModel.getMultiplayerGroupEntranceLiveData(it)
                .removeObservers(this)
            gameCode = null
        }
    }

    /**
     * Observes the lobby with the fragment itself as lifecycle owner, so updates keep arriving
     * until the observers are removed or the fragment is destroyed; it is called only after a
     * transaction commits.
     */
    private fun listenToMultiplayerGroupEntranceModel() {
        if (gameCode == null || !isAdded) {
            return
        }

        val multiplayerGroupEntranceViewModel =
            ViewModelProvider(this)[gameCode!!, MultiplayerGroupEntranceViewModel::class.java]

        multiplayerGroupEntranceViewModel.getMultiplayerGroupEntranceLiveData(gameCode!!)
            .observe(this, { multiplayerGroupEntranceModel ->
                val users = multiplayerGroupEntranceModel.users

                // An empty list means the lobby node was removed or every player left, so this
                // side resets its UI and releases its own entry.
                if (users.isEmpty()) {
                    cancelBtnClicked()
                    return@observe
                }

                // The denominator takes the larger of maxUsers and the player count so it never
                // shows more players than the limit; 3 players with a limit of 10 show 3/10, and
                // 12 players with a limit of 10 show 12/12.
                binding?.usersEnteredCountTv?.text = "${users.size}/${
                    max(
                        multiplayerGroupEntranceModel.maxUsers,
                        users.size
                    )
                }"
                binding?.usersEnteredList?.adapter =
                    MultiplayerUsersAdapter(users)
                binding?.multiplayerGroupHeader?.text =
                    getString(
                        R.string.dialog_multiplayer_friendly_group_header,
                        multiplayerGroupEntranceModel.maxUsers
                    )
                // Only the creator's start button is touched, and it enables once at least two
                // players are present.
                if (!isJoining) {
                    binding?.startBtn?.isEnabled = users.size > 1
                }

                multiplayerGroupEntranceModel.winningPrize?.let { winningPrize ->

                    binding?.winningPrizeTv?.visibility =
                        View.VISIBLE
                    binding?.winningPrizeGoldCoinIv?.visibility =
                        View.VISIBLE
                    binding?.winningPrizeTv?.text =
                        getString(R.string.dialog_multiplayer_friendly_winning_prize, winningPrize)
                }

                // Runs for creators and joiners alike, so any observing client writes start once
                // the lobby fills; for example, the tenth player arriving with a limit of 10
                // triggers it.
                if (users.size >= multiplayerGroupEntranceModel.maxUsers) {
                    friendsGroupQueueRef.child(gameCode!!).child("start").setValue(true)
                }
            })
    }

    /**
     * Creating a lobby requires a pro user; others get the subscription prompt and nothing is
     * written.
     */
    private fun createGameClicked() {
        val isProUser = (activity as MainActivity).isProUser()
        if (!isProUser) {
            binding?.proUserRequiredTv?.visibility = View.VISIBLE
            binding?.proUserBtn?.visibility = View.VISIBLE
            return
        }

        hideKeyboard()
        binding?.enterCodeTf?.editText?.setText("")
        // Both buttons are disabled and the parent locked before the asynchronous transaction, so
        // a second tap cannot start another create or a join.
        binding?.createBtn?.isEnabled = false
        binding?.joinBtn?.isEnabled = false
        multiplayerEntranceApi.setIsLocked(true)
        // Random six-digit game code
        val id = Random().nextInt(900000) + 100000
        // nextInt(900000) yields 0 to 899999, so the id lies in 100000 to 999999, the same range
        // joinGameClicked accepts; a draw of 0 gives 100000. Passing false stops local events for
        // intermediate transaction states.
        friendsGroupQueueRef.child(id.toString()).runTransaction(object : Transaction.Handler {
            override fun doTransaction(currentData: MutableData): Transaction.Result {
                // Aborting on an occupied node means a code collision fails this create instead of
                // overwriting another lobby; the else branch in onComplete re-enables the buttons
                // so the user can try again.
                if (currentData.value != null) {
                    // The game id is already taken
                    return Transaction.abort()
                }

                currentData.child("users").child(uid).child("name").value = userName
                // The game type is stored as a lowercase string; the when covers both GameType
                // values, so adding one forces a change here.
                currentData.child("gameType").value =
                    when (multiplayerEntranceApi.gameType) {
                        GameType.Crossword -> "crossword"
                        GameType.Crosslate -> "crosslate"
                    }
                return Transaction.success(currentData)
            }

            override fun onComplete(
                error: DatabaseError?,
                committed: Boolean,
                currentData: DataSnapshot?
            ) {
                if (committed && currentData != null) {
                    // The committed snapshot's key is the id that was drawn, now held as the lobby
                    // code.
                    gameCode = currentData.key
                    binding?.enterCodeTf?.editText?.setText(gameCode)
                    binding?.enterCodeTf?.editText?.isEnabled = false
                    binding?.joinBtn?.visibility = View.GONE
                    binding?.createBtn?.visibility = View.GONE
                    // Re-enabled while hidden so the buttons work again once cancelBtnClicked
                    // makes them visible.
                    binding?.createBtn?.isEnabled = true
                    binding?.joinBtn?.isEnabled = true
                    binding?.copyCodeBtn?.visibility = View.VISIBLE
                    binding?.shareCodeBtn?.visibility = View.VISIBLE
                    binding?.enterCodeTv?.visibility = View.GONE
                    binding?.cancelBtn?.visibility = View.VISIBLE
                    binding?.usersEnteredCountTv?.visibility = View.VISIBLE
                    binding?.usersEnteredList?.visibility = View.VISIBLE
                    binding?.usersEnteredTitleTv?.visibility = View.VISIBLE
                    binding?.startBtn?.visibility = View.VISIBLE
                    // Start stays disabled until the observer reports more than one player.
                    binding?.startBtn?.isEnabled = false
                    listenToMultiplayerGroupEntranceModel()
                } else {
                    // Reached on an abort from a taken code or on a database error; the lock is
                    // released only while the fragment is still attached.
                    binding?.createBtn?.isEnabled = true
                    binding?.joinBtn?.isEnabled = true
                    // Release the lock
                    if (isAdded) multiplayerEntranceApi.setIsLocked(false)
                }
            }
        }, false)
    }

    /**
     * Ignored when no lobby is held or when the user only joined, so only the creator can start
     * before the lobby fills.
     */
    private fun startBtnClicked() {
        if (gameCode == null || isJoining) {
            return
        }

        friendsGroupQueueRef.child(gameCode!!).child("start").setValue(true)
    }

    /**
     * Restores the entry screen and unlocks the parent, then leaves the lobby. Also called by the
     * observer when the player list empties.
     */
    private fun cancelBtnClicked() {
        multiplayerEntranceApi.setIsLocked(false)
        binding?.createBtn?.visibility = View.VISIBLE
        binding?.joinBtn?.visibility = View.VISIBLE
        binding?.createBtn?.isEnabled = true
        binding?.joinBtn?.isEnabled = true
        binding?.enterCodeTf?.isEnabled = true
        binding?.copyCodeBtn?.visibility = View.GONE
        binding?.shareCodeBtn?.visibility = View.GONE
        binding?.enterCodeTv?.visibility = View.VISIBLE
        binding?.enterCodeTf?.editText?.setText("")
        binding?.cancelBtn?.visibility = View.GONE
        binding?.usersEnteredCountTv?.visibility = View.GONE
        binding?.usersEnteredList?.visibility = View.GONE
        binding?.usersEnteredTitleTv?.visibility = View.GONE
        binding?.startBtn?.visibility = View.GONE
        binding?.winningPrizeTv?.visibility = View.GONE
        binding?.winningPrizeGoldCoinIv?.visibility = View.GONE

        removeFromQueue()
    }

    /**
     * Validates the typed code, then adds this user to that lobby through a transaction; on
     * success the user becomes a joiner and starts observing.
     */
    private fun joinGameClicked() {
        binding?.proUserRequiredTv?.visibility = View.GONE
        binding?.proUserBtn?.visibility = View.GONE

        // toInt throws on empty or non-numeric text, which the catch below turns into the same
        // six-digit message.
        binding?.enterCodeTf?.editText?.text?.toString()?.let {
            try {
                val code = it.toInt()
                // Rejects anything outside 100000 to 999999; for example, 99999 or 1000000 shows
                // the message, and nothing is locked or written.
                if (code < 100000 || code > 999999) {
                    Toast.makeText(
                        context,
                        R.string.dialog_multiplayer_friendly_6_digits_only,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    return@let
                }

                hideKeyboard()
                binding?.joinBtn?.isEnabled = false
                binding?.createBtn?.isEnabled = false

                multiplayerEntranceApi.setIsLocked(true)

                // The transaction succeeds unchanged when the game is missing or the user is
                // already in it, so a missing game still commits; onComplete treats a commit as
                // a successful join only when the game exists.
                friendsGroupQueueRef.child(it).runTransaction(object : Transaction.Handler {
                    // An existing entry under users/uid is left as is, so joining the same code
                    // twice adds no duplicate.
                    override fun doTransaction(currentData: MutableData): Transaction.Result {
                        if (currentData.value == null ||
                            currentData.child("users").child(uid).value != null
                        ) {
                            // The game doesn't exist or the user already joined
                            return Transaction.success(currentData)
                        }

                        currentData.child("users").child(uid).child("name").value = userName
                        return Transaction.success(currentData)
                    }

                    override fun onComplete(
                        error: DatabaseError?,
                        committed: Boolean,
                        currentData: DataSnapshot?
                    ) {
                        // A callback arriving after the fragment detached is dropped so no
                        // context-dependent call runs.
                        if (context == null || !isAdded) {
                            return
                        }
                        // exists() tells a real lobby apart from the empty commit produced for a
                        // missing code.
                        if (committed && error == null && currentData?.exists() == true) {
                            gameCode = code.toString()
                            // Marks this user as a joiner, so the start button stays hidden and
                            // leaving removes only this user's entry.
                            isJoining = true

                            binding?.cancelBtn?.visibility = View.VISIBLE
                            binding?.usersEnteredCountTv?.visibility =
                                View.VISIBLE
                            binding?.usersEnteredList?.visibility = View.VISIBLE
                            binding?.usersEnteredTitleTv?.visibility = View.VISIBLE
                            listenToMultiplayerGroupEntranceModel()
                        } else {
                            // Covers a missing code, a database error or an uncommitted
                            // transaction; the buttons and the parent lock are restored so another
                            // code can be tried.
                            Toast.makeText(
                                context,
                                R.string.dialog_multiplayer_friendly_invalid_code,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            binding?.joinBtn?.isEnabled = true

                            binding?.createBtn?.isEnabled = true

                            // Release the lock
                            multiplayerEntranceApi.setIsLocked(false)
                        }
                    }
                }, false)
            } catch (e: Exception) {
                // Parse failures are reported to Crashlytics before the user sees the six-digit
                // message.
                FirebaseCrashlytics.getInstance().recordException(e)
                Toast.makeText(
                    context,
                    R.string.dialog_multiplayer_friendly_6_digits_only,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Builds a plain-text send intent carrying the current gameCode and a link, logs a share event
     * to Firebase Analytics, and hands a chooser to MainActivity.share to launch.
     */
    private fun share() {
        val link =
            Uri.parse("https://share.app.example/multiplayer_group")

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "בוא.י לשחק נגדי ראש בראש! קוד משחק: $gameCode\n$link"
        )

        val bundle = Bundle()
        // Tags the analytics share event with a content type and the link as its item id.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share_friendly_multiplayer")
        bundle.putString(
            FirebaseAnalytics.Param.ITEM_ID, "https://share.app.example/multiplayer_group"
        )
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent(FirebaseAnalytics.Event.SHARE, bundle)

        val shareIntent = Intent.createChooser(sendIntent, "התשחץ שלי")
        (activity as MainActivity).share(shareIntent)
    }

    /**
     * Any exception, for example from requireView when no view exists, is swallowed, so hiding the
     * keyboard never interrupts the create or join flow.
     */
    private fun hideKeyboard() {
        try {
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().windowToken, 0)
        } catch (ignore: Exception) {
        }
    }
}

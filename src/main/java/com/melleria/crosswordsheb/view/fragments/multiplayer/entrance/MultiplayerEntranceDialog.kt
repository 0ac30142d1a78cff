/*
 * Dialog for entering multiplayer: onCreate reads the user id, user name and starting multiplayer
 * type from the arguments set by newInstance, and onCreateView builds the layout on top of them.
 * The radio group writes gameType, and the three cards call selectMultiplayerType, which
 * highlights one card and swaps the matching child fragment into the container. Before observing,
 * the view clears the player's gameId node in the multiplayer database. It then watches a
 * ViewModel keyed by the user id, and once a non-null game id appears it hands it to MainActivity
 * and dismisses itself. setIsLocked freezes the cards, radio buttons and outside-tap cancellation.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer.entrance

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogMultiplayerEntranceBinding
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.livedata.MultiplayerGameIdViewModel
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.enums.MultiplayerType
import com.melleria.crosswordsheb.view.activities.MainActivity

/**
 * Bundle keys shared by newInstance and onCreate, so both sides must use the same strings.
 */
private const val UID_ARG = "user id arg"
private const val USERNAME_ARG = "user name arg"
private const val MULTIPLAYER_TYPE_ARG = "multiplayer type arg"

class MultiplayerEntranceDialog : DialogFragment(), MultiplayerEntranceApi {

    private var _binding: DialogMultiplayerEntranceBinding? = null
    private lateinit var multiplayerType: MultiplayerType
    private lateinit var uid: String
    private lateinit var userName: String
    /**
     * Starts as Crossword and changes only through the radio group listener.
     */
    override var gameType: GameType = GameType.Crossword
    private val db = FirebaseUtils.getMultiplayerDb()

    companion object {
        // The only way to supply the arguments; onCreate reads the id and name with !!, so a
        // dialog built without them throws there.
        fun newInstance(
            uid: String,
            userName: String,
            multiplayerType: MultiplayerType
        ): MultiplayerEntranceDialog {
            return MultiplayerEntranceDialog()
                .apply {
                    arguments = Bundle().apply {
                        putString(UID_ARG, uid)
                        putString(USERNAME_ARG, userName)
                        putSerializable(MULTIPLAYER_TYPE_ARG, multiplayerType)
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        uid = requireArguments().getString(UID_ARG)!!
        userName = requireArguments().getString(USERNAME_ARG)!!
        // API 33 and above use the typed getSerializable overload; older versions fall back to the
        // untyped call plus a cast.
        multiplayerType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(
                MULTIPLAYER_TYPE_ARG,
                MultiplayerType::class.java
            )!!
        } else {
            requireArguments().getSerializable(MULTIPLAYER_TYPE_ARG) as MultiplayerType
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // requestWindowFeature has to run before the dialog gets content, which is why it sits
            // in onCreateDialog rather than onCreateView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // A color of 0 is fully transparent, so the default window background does not frame
            // the layout.
            this.window?.setBackgroundDrawable(ColorDrawable(0))
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogMultiplayerEntranceBinding.inflate(inflater, container, false)

        // Any checked id other than radio_btn_crossword maps to Crosslate, including a value that
        // is not one of the two buttons.
        _binding?.gameTypeRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            gameType = when (checkedId) {
                R.id.radio_btn_crossword -> GameType.Crossword
                else -> GameType.Crosslate
            }
        }

        // Applies the type from the arguments, which sets the initial highlight and loads its
        // child fragment.
        selectMultiplayerType(multiplayerType)

        _binding?.multiplayerRandomCard?.setOnClickListener { selectMultiplayerType(MultiplayerType.HEAD_TO_HEAD) }
        _binding?.multiplayerFriendCard?.setOnClickListener { selectMultiplayerType(MultiplayerType.FRIENDLY_DUEL) }
        _binding?.multiplayerGroupCard?.setOnClickListener { selectMultiplayerType(MultiplayerType.FRIENDLY_GROUP) }

        // Clear any previous game id before listening for a new one
        db.getReference("players").child(uid).child("gameId").setValue(null)

        // The ViewModel is fetched under the uid as its key, and the fragment itself is the
        // lifecycle owner. A null id, such as the value just written above, is ignored.
        ViewModelProvider(this).get(uid, MultiplayerGameIdViewModel::class.java)
            .getMultiplayerGameIdLiveData(uid).observe(this) { gameId: String? ->
                if (gameId != null) {
                    (activity as? MainActivity)?.goToMultiplayerGame(gameId)
                    // Dismissal comes after handing the id to the activity; if the activity is not
                    // a MainActivity the dialog still closes.
                    dismiss()
                }
            }

        return _binding!!.root
    }

    /**
     * After this, every binding access goes through ?. and does nothing.
     */
    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    /**
     * The chosen card gets stroke 5 and elevation 15f, and the other two get 0 and 5f. The
     * container's child fragment is then replaced. commitAllowingStateLoss lets this run after
     * state is saved, although the change can be lost on restore.
     */
    private fun selectMultiplayerType(multiplayerType: MultiplayerType) {
        this.multiplayerType = multiplayerType

        when (multiplayerType) {
            MultiplayerType.HEAD_TO_HEAD -> {
                _binding?.multiplayerRandomCard?.strokeWidth = 5
                _binding?.multiplayerRandomCard?.cardElevation = 15f
                _binding?.multiplayerFriendCard?.strokeWidth = 0
                _binding?.multiplayerFriendCard?.cardElevation = 5f
                _binding?.multiplayerGroupCard?.strokeWidth = 0
                _binding?.multiplayerGroupCard?.cardElevation = 5f
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.multiplayer_type_entrance_fragment,
                        MultiplayerHeadToHeadTiersFragment.newInstance(uid, userName),
                        "Head To Head Fragment Tier Tag"
                    )
                    .commitAllowingStateLoss()
            }
            // Same pattern as HEAD_TO_HEAD, with the friend card highlighted and the duo fragment
            // loaded under its own tag.
            MultiplayerType.FRIENDLY_DUEL -> {
                _binding?.multiplayerFriendCard?.strokeWidth = 5
                _binding?.multiplayerFriendCard?.cardElevation = 15f
                _binding?.multiplayerRandomCard?.strokeWidth = 0
                _binding?.multiplayerRandomCard?.cardElevation = 5f
                _binding?.multiplayerGroupCard?.strokeWidth = 0
                _binding?.multiplayerGroupCard?.cardElevation = 5f
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.multiplayer_type_entrance_fragment,
                        MultiplayerFriendlyDuoFragment.newInstance(uid, userName),
                        "Friendly Duo Fragment Tag"
                    )
                    .commitAllowingStateLoss()
            }
            // The group card is highlighted, and MultiplayerFriendlyGroupFragment fills the
            // container.
            MultiplayerType.FRIENDLY_GROUP -> {
                _binding?.multiplayerGroupCard?.strokeWidth = 5
                _binding?.multiplayerGroupCard?.cardElevation = 15f
                _binding?.multiplayerFriendCard?.strokeWidth = 0
                _binding?.multiplayerFriendCard?.cardElevation = 5f
                _binding?.multiplayerRandomCard?.strokeWidth = 0
                _binding?.multiplayerRandomCard?.cardElevation = 5f
                childFragmentManager.beginTransaction()
                    .replace(
                        R.id.multiplayer_type_entrance_fragment,
                        MultiplayerFriendlyGroupFragment.newInstance(uid, userName),
                        "Friendly Group Fragment Tag"
                    )
                    .commitAllowingStateLoss()
            }
        }

    }

    /**
     * true disables all five controls and outside-tap cancel, and false re-enables them. Before
     * the dialog or binding exists, the matching calls do nothing.
     */
    override fun setIsLocked(locked: Boolean) {
        dialog?.setCanceledOnTouchOutside(!locked)
        _binding?.multiplayerRandomCard?.isEnabled = !locked
        _binding?.multiplayerFriendCard?.isEnabled = !locked
        _binding?.multiplayerGroupCard?.isEnabled = !locked
        _binding?.radioBtnCrossword?.isEnabled = !locked
        _binding?.radioBtnCrosslate?.isEnabled = !locked
    }

}

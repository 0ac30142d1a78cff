/*
 * Shows the end-of-game result of a group multiplayer match as a dialog with a score list, a win
 * or lose message and an optional prize. newInstance passes in the game id and quiz count as
 * arguments, and onCreate reads them back. The game id then keys a MultiplayerGameViewModel whose
 * LiveData calls updateData each time the game changes. The home button dismisses the dialog,
 * shows an interstitial ad to users who are not pro, and then navigates back. The share button
 * logs an analytics event and opens a text share chooser.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer.finished

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogMultiplayerGroupGameFinishedBinding
import com.melleria.crosswordsheb.livedata.MultiplayerGameViewModel
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerGame
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.recyclerview.adapters.multiplayer.MultiplayerUsersScoreAdapter
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

class MultiplayerGroupGameFinishedDialog : DialogFragment() {

    private var _binding: DialogMultiplayerGroupGameFinishedBinding? = null

    private var quizzesCount = 0
    private lateinit var gameId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the dialog was built without the game id argument, so creating it
        // through newInstance is required.
        gameId = requireArguments().getString(MULTIPLAYER_GAME_ARG)!!
        quizzesCount = requireArguments().getInt(QUIZZES_COUNT_ARG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // With cancel turned off, back presses and taps outside do not close the dialog, so the
        // home button is the only exit set up here.
        isCancelable = false

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = DialogMultiplayerGroupGameFinishedBinding.inflate(inflater, container, false)

        _binding?.scoreRecyclerView?.layoutManager = LinearLayoutManager(context)
        _binding?.scoreRecyclerView?.addItemDecoration(GridSpacingItemDecoration(1, 3, false))

        // The game id is used as the ViewModel key, so each game gets its own instance in this
        // fragment's store.
        val model = ViewModelProvider(this)[gameId, MultiplayerGameViewModel::class.java]
        val multiplayerGameLiveData: LiveData<MultiplayerGame> = model.getMultiplayerGameLiveData(gameId)
        // Every emission rebuilds the adapter and all texts from the latest game state.
        multiplayerGameLiveData.observe(this) { multiplayerGame ->
            updateData(multiplayerGame)
        }

        _binding?.dialogHomeButton?.setOnClickListener {
            // Dismissal comes first. The ad, for users who are not pro, and the back press then
            // run on the hosting activity.
            dismiss()

            if (activity != null && context != null) {
                if (!(activity as MainActivity).isProUser()) {
                    if (requireActivity().applicationContext is MyApplication) {
                        (requireActivity().applicationContext as MyApplication).interstitialAdsManager?.showAd(requireActivity() as MainActivity)
                    }
                }
            }

            (activity as? MainActivity)?.onBackPressed()
        }

        _binding?.dialogShareButton?.setOnClickListener {
            share("https://link.puzzle-app.example/champ")
        }

        return _binding!!.root
    }

    override fun onDestroyView() {
        // Clearing the binding makes later LiveData updates skip the safe call in updateData
        // instead of touching a destroyed view.
        _binding = null
        super.onDestroyView()
    }

    private fun updateData(multiplayerGame: MultiplayerGame) {
        _binding?.run {
            scoreRecyclerView.adapter = MultiplayerUsersScoreAdapter(
                multiplayerGame.users,
                quizzesCount
            )
            
            // Equal solved counts show the tie note, and this includes the case where both counts
            // are null.
            if (multiplayerGame.currentUser?.solvedCount == multiplayerGame.opponentUser?.solvedCount) {
                closeTieTv.visibility = View.VISIBLE
            } else {
                closeTieTv.visibility = View.GONE
            }

            // Any result other than the winner matching the current user's uid takes the loser
            // branch. That includes a null current user with a non-null winner. The loser text
            // names the opponent, or uses an empty name when there is none.
            if (multiplayerGame.winner == multiplayerGame.currentUser?.uid) {
                titleTv.text = getString(R.string.dialog_multiplayer_game_finished_title_winner)
                bodyTv.text = getString(R.string.dialog_multiplayer_group_game_body_winner)
            } else {
                titleTv.text = getString(R.string.dialog_multiplayer_game_finished_title_loser)
                bodyTv.text = getString(
                    R.string.dialog_multiplayer_game_finished_body_loser,
                    multiplayerGame.opponentUser?.name.orEmpty()
                )
            }

            if (multiplayerGame.winningPrize != null) {
                // The English locale keeps the digits Western whatever the device locale is, so a
                // prize of 50 renders as +50.
                coinsCountTv.text = String.format(
                    Locale.ENGLISH, "+%d",
                    multiplayerGame.winningPrize
                )

                // The prize row appears only when a prize exists and the current user won.
                coinsContainer.visibility = if (multiplayerGame.winner == multiplayerGame.currentUser?.uid) View.VISIBLE
                else View.GONE
            } else {
                coinsContainer.visibility = View.GONE
            }
        }
    }

    private fun share(link: String) {
        val uri = Uri.parse(link)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        intent.putExtra(Intent.EXTRA_TEXT, "$uri")

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "multiplayer_group_game_finished")
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, link)
        // The SHARE event is logged with the link as its item id before the chooser opens.
        FirebaseAnalytics.getInstance(requireContext()).logEvent(FirebaseAnalytics.Event.SHARE, bundle)

        (activity as MainActivity).share(Intent.createChooser(intent, "התשחץ שלי"))
    }

    companion object {

        private const val MULTIPLAYER_GAME_ARG = "multiplayer game arg"
        private const val QUIZZES_COUNT_ARG = "quizzes count arg"

        /**
         * Packs the game id and quiz count into the arguments bundle so they survive fragment
         * recreation and can be read back in onCreate.
         */
        fun newInstance(
            gameId: String, quizzesCount: Int
        ): MultiplayerGroupGameFinishedDialog {
            val args = Bundle()
            val fragment = MultiplayerGroupGameFinishedDialog()

            args.putString(MULTIPLAYER_GAME_ARG, gameId)
            args.putInt(QUIZZES_COUNT_ARG, quizzesCount)
            fragment.arguments = args

            return fragment
        }
    }
}

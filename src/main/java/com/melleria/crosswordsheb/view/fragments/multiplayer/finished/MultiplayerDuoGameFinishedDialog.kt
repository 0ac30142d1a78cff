/*
 * Shows the end-of-match result of a two-player game in a dialog that cannot be cancelled.
 * newInstance packs the game id and quiz count into arguments, onCreate reads them back, and
 * onCreateView inflates the binding, subscribes to the game's LiveData and wires the home and
 * share buttons. Each LiveData emission runs updateData, which fills in names, progress, tie text,
 * winner or loser texts and the prize row. The binding exists only between onCreateView and
 * onDestroyView, so updateData returns early once it is cleared.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer.finished

import android.app.Dialog
import android.content.Context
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
import androidx.lifecycle.ViewModelProvider
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogMultiplayerGameFinishedBinding
import com.melleria.crosswordsheb.livedata.MultiplayerGameViewModel
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerGame
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import java.util.Random

class MultiplayerDuoGameFinishedDialog : DialogFragment() {

    companion object {
        private const val MULTIPLAYER_GAME_ARG = "multiplayer game arg"
        private const val QUIZZES_COUNT_ARG = "quizzes count arg"

        /**
         * Arguments survive fragment re-creation, so the id and count travel in the Bundle;
         * onCreate reads them back with the same keys.
         */
        fun newInstance(gameId: String, quizzesCount: Int): MultiplayerDuoGameFinishedDialog {
            val dialog = MultiplayerDuoGameFinishedDialog()
            val args = Bundle()
            args.putString(MULTIPLAYER_GAME_ARG, gameId)
            args.putInt(QUIZZES_COUNT_ARG, quizzesCount)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Set in onAttach only when the host implements AppNavigation; both button handlers
     * dereference it with !!.
     */
    private var appNavigation: AppNavigation? = null
    private var _binding: DialogMultiplayerGameFinishedBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding: DialogMultiplayerGameFinishedBinding get() = _binding!!
    private lateinit var gameId: String
    /**
     * Serves as the max of both progress bars and as the denominator in both progress texts.
     */
    private var quizzesCount : Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the dialog was built without newInstance, since the game id argument is
        // required.
        gameId = requireArguments().getString(MULTIPLAYER_GAME_ARG)!!
        quizzesCount = requireArguments().getInt(QUIZZES_COUNT_ARG)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppNavigation) {
            appNavigation = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog cannot be closed by back press or an outside touch, so the home button is the
        // only way out.
        isCancelable = false
        return dialog
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DialogMultiplayerGameFinishedBinding.inflate(inflater, container, false)

        // The game id is the ViewModel key, so each game gets its own MultiplayerGameViewModel in
        // this fragment's store.
        val viewModel = ViewModelProvider(this).get(gameId, MultiplayerGameViewModel::class.java)
        val multiplayerGameLiveData = viewModel.getMultiplayerGameLiveData(gameId)
        // The observer is tied to the fragment's lifecycle rather than the view's, so emissions
        // can arrive after onDestroyView; updateData guards against that.
        multiplayerGameLiveData.observe(this, { updateData(it) })

        binding.dialogHomeButton.setOnClickListener {
            dismiss()
            // An interstitial is shown only to non-pro users whose application object is
            // MyApplication; navigation back happens either way.
            if (activity != null && context != null) {
                if(!(activity as MainActivity).isProUser() && (requireActivity().applicationContext is MyApplication)) {
                    val application = requireActivity().applicationContext as MyApplication
                    application.interstitialAdsManager?.showAd(requireActivity() as MainActivity)
                }
            }
            appNavigation!!.onBackPressed()
        }
        binding.dialogShareButton.setOnClickListener { share("https://share.puzzleapp.example/champ") }
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun updateData(multiplayerGame: MultiplayerGame) {
        if (_binding == null) return // Check if the fragment is in the process of being destroyed

        binding.currentUserTv.text = multiplayerGame.currentUser?.name
        binding.opponentTv.text = multiplayerGame.opponentUser?.name
        // Max is set before progress so the value is not clamped against an older max; for
        // example, 7 solved of 10 quizzes fills 70% of the bar.
        binding.userProgressBar.max = quizzesCount
        binding.userProgressBar.progress = multiplayerGame.currentUser?.solvedCount ?: 0
        binding.opponentProgressBar.max = quizzesCount
        binding.opponentProgressBar.progress = multiplayerGame.opponentUser?.solvedCount ?: 0
        binding.userProgressTv.text = getString(
            R.string.solved_divided_by_available,
            (multiplayerGame.currentUser?.solvedCount ?: 0),
            quizzesCount
        )
        binding.opponentProgressTv.text = getString(
            R.string.solved_divided_by_available,
            (multiplayerGame.opponentUser?.solvedCount ?: 0),
            quizzesCount
        )

        // Two null counts also compare equal, so the tie text shows when neither user's count is
        // known.
        if(multiplayerGame.currentUser?.solvedCount==multiplayerGame.opponentUser?.solvedCount) {
            binding.closeTieTv.visibility = View.VISIBLE
        } else {
            binding.closeTieTv.visibility = View.GONE
        }

        val winnerUid : String? = multiplayerGame.winner
        // If both the winner and the current user's uid are null, they compare equal and this
        // branch picks the winner texts.
        if (winnerUid == multiplayerGame.currentUser?.uid) {
            binding.titleTv.text = getString(R.string.dialog_multiplayer_game_finished_title_winner)
            binding.bodyTv.text = getString(R.string.dialog_multiplayer_game_finished_body_winner, multiplayerGame.opponentUser?.name ?: "")

            // Launch the review prompt with a 10% chance
            if (Random().nextInt(10) == 5) {
                (requireActivity() as? MainActivity)?.launchReview()
            }
        } else {
            binding.titleTv.text = getString(R.string.dialog_multiplayer_game_finished_title_loser)
            binding.bodyTv.text = getString(R.string.dialog_multiplayer_game_finished_body_loser, multiplayerGame.opponentUser?.name?: "")
        }

        if(multiplayerGame.winningPrize!=null) {
            // Locale.ENGLISH keeps the digits Western, so a prize of 50 shows as +50.
            binding.coinsCountTv.text = String.format(Locale.ENGLISH, "+%d", multiplayerGame.winningPrize)
            // The prize row is shown only to the winner and stays hidden for the loser even when a
            // prize is set.
            binding.coinsContainer.visibility = if(winnerUid!=multiplayerGame.currentUser?.uid) View.GONE else View.VISIBLE
        } else {
            binding.coinsContainer.visibility = View.GONE
        }
    }

    /**
     * Sends the link as plain text and logs a SHARE analytics event with the link as item id
     * before handing the chooser to the host.
     */
    private fun share(link: String) {
        val uriDeepLink = Uri.parse(link)
        // share link
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, uriDeepLink.toString())

        val firebaseAnalyticsBundle = Bundle()
        firebaseAnalyticsBundle.putString("content_type", "multiplayer_game_finished")
        firebaseAnalyticsBundle.putString("item_id", link)

        FirebaseAnalytics.getInstance(
            requireContext()
        ).logEvent(
            FirebaseAnalytics.Event.SHARE,
            firebaseAnalyticsBundle
        )

        // The chooser is launched by the host through AppNavigation.share rather than by
        // startActivity here.
        appNavigation!!.share(Intent.createChooser(sendIntent, "התשחץ שלי"))
    }
}

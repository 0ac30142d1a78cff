/*
 * Runs one custom crossword through GameFragment's load flow. newInstance stores the metadata in
 * the arguments and onCreate reads it back. fetchGame asks the application's custom game service
 * for the crossword at metadata.path, and the base class then draws the board. Progress and the
 * solved flag are read and written through NewPrefsUtil, keyed by metadata.id. Because of that,
 * metadata must be set in onCreate before onCreateView calls fetchGame.
 */
package com.melleria.crosswordsheb.view.fragments.game

import android.os.Bundle
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.game.CrosswordGame
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.CustomGameMetaData
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.dialogs.gamefinished.CustomGameFinishedDialog
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * A custom crossword opened by link; its progress and solved flag are kept per game id, and
 * finishing it shows the game's own finished dialog.
 */
class CustomGameFragment : GameFragment() {

    override val gameType: GameType = GameType.Crossword
    override var _game: CrosswordGame? = null
    private lateinit var metadata: CustomGameMetaData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The metadata comes only from the arguments set by newInstance; if they are missing, the
        // !! throws here.
        metadata = requireArguments().getParcelable(METADATA_KEY)!!
    }

    override fun fetchGame(onSuccessListener: OnSuccessListener<Game>) {
        FirebaseCrashlytics.getInstance().log("Start fetching custom game ${metadata.id}")

        val failureListener = getGameOnFailureListener("Failed loading custom game ${metadata.id} in path: ${metadata.path}")

        // This check comes before requireActivity, which would throw once the fragment is
        // detached.
        if (activity == null) {
            failureListener.onFailure(GameLoadingException("activity is null while trying to fetch game"))
            return
        }
        (requireActivity().applicationContext as MyApplication).customGameService.getCustomCrossword(
            metadata.path,
            onSuccessListener,
            failureListener
        )
    }

    override fun onGameLoaded() {
        // The title line shows the game's title rather than a time.
        timeTv?.text = metadata.title
    }

    override fun setCurrentGameSavedState() {
        // The restored letters come with the solved flag, both read under the same game id.
        game.setGameSavedState(
            NewPrefsUtil.didSolveCustomGame(requireContext(), metadata.id),
            NewPrefsUtil.getCustomGameSavedState(requireContext(), metadata.id)
        )
    }

    override fun saveGame() {
        NewPrefsUtil.setCustomGameSavedState(requireContext(), metadata.id, game.toSaveString())
    }

    override fun getLogParams(): Bundle {
        val params = Bundle()
        params.putString("game_type", "custom")
        params.putString("game_id", metadata.id)
        return params
    }

    override fun gameFinished() {
        saveGame()
        // The solved flag and the game_finished event are recorded once per game id. Finishing an
        // already solved game again still saves and shows the dialog.
        if (!NewPrefsUtil.didSolveCustomGame(requireContext(), metadata.id)) {
            NewPrefsUtil.setSolvedCustomGame(requireContext(), metadata.id)
            firebaseAnalytics!!.logEvent("game_finished", getLogParams())
        }
        CustomGameFinishedDialog(requireContext(), metadata).show()
        // showConfetti calls requireActivity, so it runs only while the fragment is attached.
        if (activity != null) showConfetti()
    }

    companion object {
        private const val METADATA_KEY = "METADATA_KEY"

        fun newInstance(metadata: CustomGameMetaData): CustomGameFragment {
            val fragment = CustomGameFragment()
            val args = Bundle()
            args.putParcelable(METADATA_KEY, metadata)
            fragment.arguments = args
            return fragment
        }
    }
}

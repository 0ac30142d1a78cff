/*
 * Shows the end-of-game dialog for one game inside a numbered pack, identified by gameType,
 * packNum and gameNum. onAttach reads these from the arguments set by newInstance. onCreateView
 * then asks FindNextGameDialog.findNextGame for the following game, caches it in nextPackNum and
 * nextGameNum, and saves the last-played position to preferences. It also asks the database for
 * the solved count to decide whether to request a review. When the next button is clicked, the
 * cached next game is opened, or a toast is shown if there is none, using -1 in nextGameNum as the
 * no-next-game marker.
 */
package com.melleria.crosswordsheb.view.dialogs.gamefinished

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.FindNextGameDialog

class StandardGameFinishedDialog : AbstractGameFinishedDialog() {

    private lateinit var gameType: GameType
    private var packNum: Int = 0
    private var gameNum: Int = 0
    /**
     * nextGameNum stays at -1 until a next game is found, and it gates both the preference write
     * and the next button.
     */
    private var nextPackNum = 0
    private var nextGameNum = -1

    companion object {

        private const val GAME_TYPE_KEY = "Game Type Key"
        private const val PACK_NUM_KEY = "Pack Num Key"
        private const val GAME_NUM_KEY = "Game Num Key"


        fun newInstance(gameType: GameType, packNum: Int, gameNum: Int): StandardGameFinishedDialog {
            val fragment = StandardGameFinishedDialog()
            val bundle = Bundle()
            bundle.putSerializable(GAME_TYPE_KEY, gameType)
            bundle.putInt(PACK_NUM_KEY, packNum)
            bundle.putInt(GAME_NUM_KEY, gameNum)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The arguments are read in onAttach, which runs before onCreate and onCreateView, so gameType
     * is set before anything that uses it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        gameType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(GAME_TYPE_KEY, GameType::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(GAME_TYPE_KEY) as GameType
        }
        packNum = requireArguments().getInt(PACK_NUM_KEY)
        gameNum = requireArguments().getInt(GAME_NUM_KEY)
    }

    // Find the next game and store the last game played. Also launch review on every 15 games solved
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Find the next game and store the last game played
        val nextGame = FindNextGameDialog.findNextGame(requireContext(), gameType, packNum, gameNum)
        // When no next game is found, nextPackNum and nextGameNum keep their previous values, 0 and
        // -1 at first.
        if (nextGame != null) {
            nextPackNum = nextGame.first
            nextGameNum = nextGame.second
        }
        // The last-played position is saved only when a next game exists, that is, when
        // nextGameNum is not -1.
        if (nextGameNum != -1) {
            when (gameType) {
                // Crossword saves the game just finished along with gamesPerPack, while Crosslate
                // saves the next game's pack and number.
                GameType.Crossword -> NewPrefsUtil.setLastGamePlayed(requireContext(), gameType.gamesPerPack, packNum, gameNum)
                GameType.Crosslate -> NewPrefsUtil.setLastCrosslatePlayed(requireContext(), nextPackNum, nextGameNum)
                else -> {}
            }
        }

        // Launch review on every 15 games solved
        val gamesSolvedCount = AppDatabase.getDatabase(requireContext()).gameDataDao().getGamesSolvedCount(gameType)
        // Uses the database's solved count for this game type, so a count of 15 or 30 triggers a
        // review and 16 does not.
        if (gamesSolvedCount % 15 == 0) {
            val activity = requireActivity()
            if (activity is MainActivity) {
                activity.launchReview()
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val coinsPerGameFinished: Int
        get() {
            return gameType.rewardForSolvingGame
        }

    override fun getBody(): String {
        return when (gameType) {
            GameType.Crossword -> getString(R.string.dialog_standard_game_finished_body)
            GameType.Crosslate -> getString(R.string.CrosslateGameFinishedDialog_finished_dialog_body)
        }
    }

    override fun onNextGameBtnClicked() {
        // With no next game, the dialog stays open and shows a per-type toast saying the pack has
        // no more games.
        if (nextGameNum != -1) {
            dismiss()
            appNavigation.goToGame(gameType, nextPackNum, nextGameNum, false)
        } else {
            val messageID = when (gameType) {
                GameType.Crossword -> R.string.GameFinishedDialog_no_more_games_in_pack
                GameType.Crosslate -> R.string.CrosslateGameFinishedDialog_no_more_games_in_pack
            }
            Toast.makeText(context, messageID, Toast.LENGTH_SHORT).show()
        }
    }

    override val gameTime: Long
        get() {
            // Returns the stored time of this exact game, or 0 when no row exists or its time is
            // null.
            return AppDatabase.getDatabase(requireContext())
                    .gameDataDao()
                    .getGameData(gameType, packNum, gameNum)?.gameTime ?: 0
        }

    override fun getShareBody(): String {
        // Turns the in-pack position into a running number, assuming packNum starts at 1. For
        // example, with 10 games per pack, pack 3 game 4 gives (3 - 1) * 10 + 4 = 24.
        val realGameNum = (packNum - 1) * gameType.gamesPerPack + gameNum
        return when (gameType) {
            GameType.Crossword -> getString(R.string.GameFinishedDialog_share_body, realGameNum)
            GameType.Crosslate -> getString(R.string.CrosslateGameFinishedDialog_share_body, realGameNum)
        }
    }

    /**
     * Every game type and pack shares the same link.
     */
    override val shareLink: String = "https://link.puzzle-share.example/share_game"
}

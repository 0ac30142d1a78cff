/*
 * Shows the end-of-game dialog for a daily puzzle of either game type. The game type and the
 * number of dailies finished reach it through arguments set by newInstance, and onCreate restores
 * them. Each time the view is created, the dialog may ask MainActivity to launch a review. Coins,
 * body text, game time, share text and share link are all chosen from gameType, which is lateinit,
 * so none of them can be read before onCreate.
 */
package com.melleria.crosswordsheb.view.dialogs.gamefinished

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity

class DailyGameFinishedDialog : AbstractGameFinishedDialog() {

    private lateinit var gameType: GameType
    private var dailiesFinished: Int = 0

    companion object {

        private const val GAME_TYPE_KEY = "GAME_TYPE_KEY"
        private const val DAILIES_FINISHED_KEY = "Dailies Finished Key"

        fun newInstance(gameType: GameType, dailiesFinished: Int): DailyGameFinishedDialog {
            val fragment = DailyGameFinishedDialog()
            val bundle = Bundle()
            bundle.putSerializable(GAME_TYPE_KEY, gameType)
            bundle.putInt(DAILIES_FINISHED_KEY, dailiesFinished)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 33 onward the typed getSerializable is used, and older versions fall back to
        // the deprecated untyped call with a cast. Both paths throw if the key is missing.
        gameType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(GAME_TYPE_KEY, GameType::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            requireArguments().getSerializable(GAME_TYPE_KEY) as GameType
        }
        dailiesFinished = requireArguments().getInt(DAILIES_FINISHED_KEY)
    }

    // Launch review on every 15 dailies finished
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A review is requested when the count is a multiple of 15, so 15 and 30 trigger it and 31
        // does not; a count of 0 also triggers it. The check runs on every view creation,
        // including re-creation.
        if (dailiesFinished % 15 == 0) {
            val activity = requireActivity()
            if (activity is MainActivity) {
                activity.launchReview()
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override val coinsPerGameFinished: Int
        get() {
            // Daily rewards come from rewardForSolvingDailyGame, which is separate from the
            // standard reward.
            return gameType.rewardForSolvingDailyGame
        }

    override fun getBody(): String {
        // This when has no else branch, so adding a value to GameType stops this expression from
        // compiling until a branch is added for it.
        return when (gameType) {
            GameType.Crossword -> getString(R.string.DailyGameFinishedDialog_finished_dialog_body, dailiesFinished)
            GameType.Crosslate -> getString(R.string.DailyCrosslateGameFinishedDialog_finished_dialog_body, dailiesFinished)
        }
    }

    override fun onNextGameBtnClicked() {
        // Unlike the other finished dialogs, the next button here only closes the dialog and
        // navigates nowhere.
        dismiss()
    }

    override val gameTime: Long
        get() {
            // The time is read from preferences for the current daily of this game type.
            return NewPrefsUtil.getCurrentDailyGameTime(requireContext(), gameType)
        }

    override fun getShareBody(): String {
        return getString(R.string.DailyGameFinishedDialog_share_body, getString(gameType.nameResource))
    }

    override val shareLink: String
        get() {
            // Each game type gets its own share link.
            return when (gameType) {
                GameType.Crossword -> "https://link.puzzle-share.example/daily"
                GameType.Crosslate -> "https://link.puzzle-share.example/daily_crosslate"
            }
        }
}

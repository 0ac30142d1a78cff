/*
 * Shows the end-of-game dialog for a numbered challenge. The challenge number comes in through the
 * fragment arguments set by newInstance, and onCreate copies it into currentChallenge. That value
 * then drives the body text, the share text and the jump to the following challenge. Build the
 * dialog only through newInstance, because onCreate calls requireArguments and throws when no
 * arguments were set.
 */
package com.melleria.crosswordsheb.view.dialogs.gamefinished

import android.os.Bundle
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil

class ChallengingCrosswordFinishedDialog : AbstractGameFinishedDialog(){

    private var currentChallenge: Int = 0

    /**
     * Challenges report a fixed game time of zero instead of reading a stored time.
     */
    override val gameTime: Long = 0
    override val coinsPerGameFinished: Int = NewPrefsUtil.COINS_PER_CHALLENGING_GAME_FINISHED
    override val shareLink: String = "https://link.puzzle-share.example/share_challenge"

    companion object {

        private const val CURRENT_CHALLENGE_KEY = "Current Challenge Key"

        /**
         * The number is kept in the arguments bundle rather than a constructor parameter, so it
         * survives when the framework re-creates the fragment with the no-argument constructor.
         */
        fun newInstance(currentChallenge: Int): ChallengingCrosswordFinishedDialog {
            val fragment = ChallengingCrosswordFinishedDialog()
            val bundle = Bundle()
            bundle.putInt(CURRENT_CHALLENGE_KEY, currentChallenge)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        currentChallenge = requireArguments().getInt(CURRENT_CHALLENGE_KEY)
    }

    override fun getBody(): String {
        return getString(R.string.ChallengingGameFinishedDialog_finished_dialog_body, currentChallenge)
    }

    override fun onNextGameBtnClicked() {
        dismiss()
        // The next challenge is always the current one plus one, for example 4 leads to 5; the
        // dialog is dismissed before navigating.
        appNavigation.goToChallengingCrossword(currentChallenge + 1, false)
    }

    override fun getShareBody(): String {
        // Challenge 1, or 0 when the argument is missing, uses the share text without a number; 2
        // and above pass the number into the formatted string.
        return if (currentChallenge <= 1) {
            requireContext().getString(R.string.ChallengingGameFinishedDialog_share_body_first)
        } else {
            requireContext().getString(R.string.ChallengingGameFinishedDialog_share_body, currentChallenge)
        }
    }

}

/*
 * Shows a referral reward that back presses and outside touches cannot close, and credits coins
 * when the user taps ok. A null count from newInstance is stored as IS_NEW_USER (-1), which marks
 * the referred newcomer, while a positive count is the number of friends who joined through this
 * user. onCreateView turns that value into a coin amount and a title. The ok handler applies the
 * coins once and, for positive counts only, reports the referrals to the achievements manager.
 * Both host interfaces are picked up in onAttach.
 */
package com.melleria.crosswordsheb.view.dialogs.referral

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.achievements.AchievementsProvider
import com.melleria.crosswordsheb.databinding.DialogReferralRewardBinding
import com.melleria.crosswordsheb.view.activities.AppNavigation

class ReferralRewardDialog : DialogFragment() {
    private var newUsersReferredCount: Int = 0
    private var coinsToAdd = 0
    private var didAddCoins = false
    private lateinit var appNavigation: AppNavigation
    private lateinit var achievementsProvider: AchievementsProvider

    companion object {
        private const val NEW_USERS_REFERRED_KEY = "NEW_USERS_REFERRED_KEY"
        private const val IS_NEW_USER = -1

        fun newInstance(newUsersReferredCount: Int?): ReferralRewardDialog {
            val fragment = ReferralRewardDialog()
            val bundle = Bundle()
            bundle.putInt(NEW_USERS_REFERRED_KEY, newUsersReferredCount ?: IS_NEW_USER)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        newUsersReferredCount = requireArguments().getInt(NEW_USERS_REFERRED_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        DialogReferralRewardBinding.inflate(inflater, container, false).run {
            dialog!!.setCanceledOnTouchOutside(false)

            // Each case pays 200 coins per unit: a new user gets 200, and n friends get 200 × n,
            // e.g. 3 friends give 600 and a title showing 3 and 600. A count of 0 matches neither
            // branch, so coinsToAdd stays 0 and the layout's own title is kept.
            if (newUsersReferredCount == IS_NEW_USER) {
                coinsToAdd = 200
                titleTv.setText(R.string.dialog_referral_reward_is_new_user)
            } else if (newUsersReferredCount > 0) {
                coinsToAdd = 200 * newUsersReferredCount

                if (newUsersReferredCount == 1) {
                    titleTv.setText(R.string.dialog_referral_reward_one_friend_joined)
                } else {
                    titleTv.text = getString(
                        R.string.dialog_referral_reward_multiple_friends_joined,
                        newUsersReferredCount,
                        coinsToAdd
                    )
                }
            }

            okBtn.setOnClickListener {
                dismiss()

                // The didAddCoins flag keeps repeated taps from crediting the coins or the
                // achievement more than once while the dialog is closing.
                if (!didAddCoins) {
                    didAddCoins = true
                    appNavigation.addCoins(coinsToAdd)

                    // Skips the IS_NEW_USER case, since -1 is not a number of referred users.
                    if (newUsersReferredCount > 0) {
                        achievementsProvider.achievementsManager.referredNewUsers(
                            requireContext(),
                            newUsersReferredCount
                        )
                    }
                }
            }

            root
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            override fun onBackPressed() {
                //do nothing
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as? AppNavigation)?.run { appNavigation = this }
        (context as? AchievementsProvider)?.run { achievementsProvider = this }
    }
}

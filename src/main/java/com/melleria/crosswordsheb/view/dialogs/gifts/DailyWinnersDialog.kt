/*
 * Tells a player their place on a daily leaderboard and lets them claim a coin reward. The coins,
 * date and place come from arguments set by newInstance and are read in onCreate. onAttach keeps
 * the host as AppNavigation, which the claim button uses to credit the coins before the dialog
 * closes. onCreateView fills in the title and body and puts a daily-time leaderboard for the same
 * date into the leaders_list container.
 */
package com.melleria.crosswordsheb.view.dialogs.gifts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogDailyWinnersBinding
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.fragments.leaderboards.DailyLeaderboardFragment

class DailyWinnersDialog : DialogFragment() {

    private var coins: Int = 0

    private lateinit var date: String
    private var place: Int = 0

    private lateinit var appNavigation: AppNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        coins = requireArguments().getInt(COINS_ARG)
        // The non-null assertion holds because newInstance always stores a date, but a dialog
        // built without DATE_ARG throws here.
        date = requireArguments().getString(DATE_ARG)!!
        place = requireArguments().getInt(PLACE_ARG)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogDailyWinnersBinding.inflate(inflater, container, false)

        binding.titleTv.text = getString(R.string.dialog_daily_winners_title, place)
        binding.bodyTv.text =
            getString(R.string.dialog_daily_winners_body, date, place, coins)

        binding.claimBtn.setOnClickListener {
            appNavigation.addCoins(coins)
            dismiss()
        }

        // On recreation, such as rotation, the child manager restores the earlier leaderboard
        // under this tag, so the check stops a second one from being added. Allowing state loss
        // keeps the commit from throwing if state was already saved.
        if (childFragmentManager.findFragmentByTag("DAILY_LEADERBOARD") == null) childFragmentManager.beginTransaction().add(
            R.id.leaders_list,
            DailyLeaderboardFragment.newInstance(LeaderboardType.DAILY_TIME, date),
            "DAILY_LEADERBOARD",
        ).commitAllowingStateLoss()

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so the field is set before the claim listener can
        // fire, provided the host implements AppNavigation.
        if (context is AppNavigation) {
            appNavigation = context
        }
    }

    companion object {

        private const val COINS_ARG = "coins_arg"
        private const val DATE_ARG = "date_arg"
        private const val PLACE_ARG = "place_arg"

        /**
         * Values travel in the arguments Bundle so that they survive when the system recreates the
         * fragment, which constructor parameters would not.
         */
        fun newInstance(coins: Int, date: String, place: Int) =
            DailyWinnersDialog().apply {
                arguments = Bundle().apply {
                    putInt(COINS_ARG, coins)
                    putString(DATE_ARG, date)
                    putInt(PLACE_ARG, place)
                }
            }
    }

}

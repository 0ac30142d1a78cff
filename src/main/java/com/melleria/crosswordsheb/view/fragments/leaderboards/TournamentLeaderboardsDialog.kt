/*
 * Shows a tournament's leaderboard in a dialog built around a ViewPager2. newInstance stores the
 * TournamentInfo in the arguments bundle, and onCreate reads it back into tournamentInfo.
 * onCreateView then uses it to pick the title and status text, and the inner pager adapter uses it
 * to name the leaderboard that each page fragment loads. The dialog must be created through
 * newInstance so the argument exists before onCreate runs.
 */
package com.melleria.crosswordsheb.view.fragments.leaderboards

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.model.tournaments.TournamentInfo
import com.melleria.crosswordsheb.view.viewpager.transformers.ZoomOutPageTransformer

class TournamentLeaderboardsDialog : androidx.fragment.app.DialogFragment() {

    private lateinit var tournamentInfo: TournamentInfo

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)

        // Android 13 (TIRAMISU) and above use the class-typed getParcelable, and older releases
        // use the untyped overload. In both branches the !! throws if the bundle lacks the key, so
        // the dialog cannot start unless it was created through newInstance.
        tournamentInfo = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(TOURNAMENT_INFO_KEY, TournamentInfo::class.java)!!
        } else {
            requireArguments().getParcelable(TOURNAMENT_INFO_KEY)!!
        }
    }

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        val mBinding = com.melleria.crosswordsheb.databinding.DialogTournamentLeaderboardBinding.inflate(
            inflater,
            container,
            false
        )

        // The finished flag decides both the title string and whether the activity label is shown,
        // so those two always change together.
        if (tournamentInfo.didFinish) {
            mBinding.titleTv.setText(R.string.tournament_leaderboard_title_after)
            mBinding.isActiveTv.visibility = android.view.View.GONE
        } else {
            mBinding.titleTv.setText(R.string.tournament_leaderboard_title_during)
            mBinding.isActiveTv.visibility = android.view.View.VISIBLE
        }

        // The list holds one type, and getItemCount returns the list size, so the pager has
        // exactly one page.
        mBinding.pager.adapter = TournamentLeaderboardsPagerAdapter(
            childFragmentManager,
            lifecycle,
            listOf(
                LeaderboardType.MULTIPLAYER_TOURNAMENT
            )
        )

        mBinding.pager.setPageTransformer(ZoomOutPageTransformer())

        // Keeps one page on each side of the current page built and kept alive.
        mBinding.pager.offscreenPageLimit = 1

        return mBinding.root
    }

    private inner class TournamentLeaderboardsPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        var types: List<LeaderboardType>
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int {
            return types.size
        }

        override fun createFragment(position: Int): Fragment {
            // Every page is built from the dialog's tournamentInfo.leaderboardName. Neither
            // position nor the types list is read here, so the list only decides how many pages
            // there are.
            return TournamentLeaderboardFragment.newInstance(tournamentInfo.leaderboardName)
        }
    }

    companion object {
        private const val TOURNAMENT_INFO_KEY = "Tournament Info Key"

        fun newInstance(tournamentInfo: TournamentInfo) =
            TournamentLeaderboardsDialog().apply {
                arguments = android.os.Bundle().apply {
                    putParcelable(TOURNAMENT_INFO_KEY, tournamentInfo)
                }
            }
    }
}

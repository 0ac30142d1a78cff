/*
 * Dialog that holds a tabbed, swipeable pager with one leaderboard page per type from its
 * arguments. The list of types read in onCreate drives both the page count and the tab titles, so
 * pages and tabs stay in the same order. Each page's fragment comes from the type itself and is
 * held by the child fragment manager.
 */
package com.melleria.crosswordsheb.view.fragments.leaderboards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.melleria.crosswordsheb.databinding.DialogFragmentLeaderboardsBinding
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.view.viewpager.transformers.ZoomOutPageTransformer
import com.google.android.material.tabs.TabLayoutMediator

class LeaderboardsDialogFragment : DialogFragment() {

    lateinit var leaderboards: List<LeaderboardType>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the list argument is missing or if any entry is not a LeaderboardType constant
        // name.
        leaderboards =
            requireArguments().getStringArrayList(LEADERBOARDS_TYPES_KEY)!!
                .map { LeaderboardType.valueOf(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogFragmentLeaderboardsBinding.inflate(
            inflater,
            container,
            false
        )

        // The ViewPager2 itself
        val pager: ViewPager2 = binding.pager
        // Uses the child fragment manager and this fragment's lifecycle, so the page fragments
        // belong to this dialog and follow its state.
        val adapter = LeaderboardsPagerAdapter(
            childFragmentManager,
            lifecycle,
            leaderboards
        )
        pager.adapter = adapter
        pager.setPageTransformer(ZoomOutPageTransformer())
        // Pages up to three positions away from the current one are kept alive, so with up to
        // seven types every page keeps its loaded data while swiping.
        pager.offscreenPageLimit = 3
        // The position indexes the same list that the adapter counts, so every tab has a matching
        // page and title.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            tab.text = leaderboards[position].title
        }.attach()

        return binding.root
    }

    private class LeaderboardsPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        var types: List<LeaderboardType>,
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {

        override fun getItemCount(): Int = types.size

        // Returns a new fragment to represent an item in the ViewPager2
        override fun createFragment(position: Int): Fragment =
            types[position].getLeaderboardFragment()
    }

    companion object {
        private const val LEADERBOARDS_TYPES_KEY = "LEADERBOARDS_TYPES_KEY"

        /**
         * The type names are copied into an ArrayList because the Bundle stores string lists only
         * in that form.
         */
        fun newInstance(leaderboards: List<LeaderboardType>) =
            LeaderboardsDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(
                        LEADERBOARDS_TYPES_KEY,
                        leaderboards.map { it.name }.toCollection(ArrayList())
                    )
                }
            }
    }

}

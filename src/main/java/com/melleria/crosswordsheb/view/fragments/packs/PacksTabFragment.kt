/*
 * Hosts a tabbed, swipeable pager of pack lists for crosswords, crosslates and, when remote config
 * enables it, logical crosswords. It is built through newInstance, whose arguments onCreate reads
 * back, and onCreateView uses the game type to choose the opening page. The host calls the update
 * and pro-user methods, which reach each page through the "f" plus position tag that
 * FragmentStateAdapter gives its fragments. The host activity must implement AppNavigation,
 * because onResume uses the field that only onAttach sets.
 */
package com.melleria.crosswordsheb.view.fragments.packs

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentPacksTabBinding
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.fragments.callbacks.ProUserUiCallback
import com.melleria.crosswordsheb.view.viewpager.transformers.ZoomOutPageTransformer
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class PacksTabFragment: Fragment(), ProUserUiCallback {

    private var gameType: GameType? = null
    private var logicalPackGroupId: String? = null

    private lateinit var appNavigation: AppNavigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From Tiramisu on, the typed getSerializable overload is used. Older releases fall back
        // to the untyped call and a nullable cast, so a missing key yields null.
        gameType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getSerializable(GAME_TYPE_BUNDLE_KEY, GameType::class.java)
        } else {
            requireArguments().getSerializable(GAME_TYPE_BUNDLE_KEY) as GameType?
        }
        logicalPackGroupId = requireArguments().getString(LOGICAL_GROUP_ID_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPacksTabBinding.inflate(inflater, container, false)

        binding.pager.adapter = PacksPagerAdapter(childFragmentManager, lifecycle)
        binding.pager.setPageTransformer(ZoomOutPageTransformer())
        // The enum ordinal doubles as the page index, so GameType's declaration order must match
        // adapter positions 0 to 2. With no game type, for example, the pager opens on page 2, the
        // logical tab.
        binding.pager.currentItem = gameType?.ordinal ?: 2

        // TabLayoutMediator needs the pager's adapter in place before attach, which is why the
        // adapter is set first. Positions beyond 2 get no title.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            when (position) {
                0 -> tab.setText(R.string.crosswords)
                1 -> tab.setText(R.string.crosslates)
                2 -> tab.setText(R.string.logical_crosswords)
            }
        }.attach()

        binding.hideSolvedCb.isChecked =
            NewPrefsUtil.getBoolPref(requireContext(), R.string.is_hiding_solved_key, false)
        // The checkbox state is saved to prefs first, so pages created later read the new value. A
        // page that has not been created yet has no tag, and the safe call then skips it.
        binding.hideSolvedCb.setOnCheckedChangeListener { _, isChecked ->
            NewPrefsUtil.setBoolPref(requireContext(), R.string.is_hiding_solved_key, isChecked)

            // Updating the crosswords and crosslates PacksFragments
            (childFragmentManager.findFragmentByTag("f0") as PacksFragment?)?.refreshIsHidingSolved()
            (childFragmentManager.findFragmentByTag("f1") as PacksFragment?)?.refreshIsHidingSolved()
        }
        return binding.root
    }

    private class PacksPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int {
            // The flag is read on every call, so the count is 3 only while "is_logical_enabled" is
            // true and 2 otherwise.
            return if (FirebaseRemoteConfig.getInstance().getBoolean("is_logical_enabled")) 3 else 2
        }

        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> PacksFragment.newInstance(GameType.Crossword)
                1 -> PacksFragment.newInstance(GameType.Crosslate)
                2 -> LogicalPacksFragment.newInstance()
                else -> {
                    // This is reached only for a position outside 0 to 2.
                    throw RuntimeException("PacksPagerAdapter item count should be 3")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        appNavigation.showBottomBar()
        // Analytics needs both a context and an activity, so the screen is logged only while the
        // fragment is attached.
        if (context != null && activity != null) {
            FirebaseAnalytics.getInstance(requireContext())
                .setCurrentScreen(requireActivity(), "PacksTabFragment", null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppNavigation) {
            appNavigation = context
        }
    }

    fun updateCrosswordsPacksCount(crosswordsPacksCount: Int) {
        (childFragmentManager.findFragmentByTag("f0") as PacksFragment?)?.updatePacksCount(crosswordsPacksCount)
    }

    fun updateCrosslatesPacksCount(crosslatesPacksCount: Int) {
        (childFragmentManager.findFragmentByTag("f1") as PacksFragment?)?.updatePacksCount(crosslatesPacksCount)
    }

    /**
     * The safe cast yields null if tag "f2" is missing or holds another fragment type. The pager
     * has no third page when the logical flag is off.
     */
    fun updateLogicalPacks(packs: List<LogicalPacksGroup>) {
        (childFragmentManager.findFragmentByTag("f2") as? LogicalPacksFragment)?.updateLogicalPacksCount(packs)
    }

    /**
     * Only a true value is passed on. A false value leaves both pages as they are.
     */
    override fun updateProUserUi(isProUser: Boolean) {
        // TODO - how to show/hide Pro Pack per Logical Category?
        if (isProUser) {
            (childFragmentManager.findFragmentByTag("f0") as PacksFragment?)?.notifyIsProUser(true)
            (childFragmentManager.findFragmentByTag("f1") as PacksFragment?)?.notifyIsProUser(true)
        }
    }

    companion object {
        const val TAG = "Packs Tab Fragment Tag"

        private const val GAME_TYPE_BUNDLE_KEY = "Game Type Bundle Key"
        private const val LOGICAL_GROUP_ID_KEY = "LOGICAL_GROUP_ID_KEY"

        /**
         * Either argument may be null. A null game type makes the pager open on the logical page.
         */
        fun newInstance(gameType: GameType?, logicalGroupId: String?): PacksTabFragment {
            val packsTabFragment = PacksTabFragment()

            val bundle = Bundle()
            bundle.putSerializable(GAME_TYPE_BUNDLE_KEY, gameType)
            bundle.putString(LOGICAL_GROUP_ID_KEY, logicalGroupId)
            packsTabFragment.arguments = bundle
            return packsTabFragment
        }
    }

}

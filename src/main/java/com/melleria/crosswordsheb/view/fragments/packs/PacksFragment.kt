/*
 * Shows the numbered packs of one game type as a grid. A tap leads to that pack, or to a
 * subscription dialog if the pack is locked. The game type travels in the arguments set by
 * newInstance and is read back in onCreate. The host activity supplies navigation and the pro-user
 * flag through onAttach. The adapter is built once per view, and the public refresh methods push
 * the hide-solved setting, a new pack count or a pro-status change into it.
 */
package com.melleria.crosswordsheb.view.fragments.packs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentPacksBinding
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.ProUserProvider
import com.melleria.crosswordsheb.view.dialogs.subscription.SubscribeDialog
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener
import com.melleria.crosswordsheb.view.recyclerview.adapters.PacksAdapter
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration
import com.google.firebase.analytics.FirebaseAnalytics

class PacksFragment : Fragment() {
    private var _binding: FragmentPacksBinding? = null
    /**
     * Throws once the view is destroyed, so callers that may run outside the view's lifetime check
     * _binding first.
     */
    private val binding get() = _binding!!
    /**
     * Assigned only when the host implements AppNavigation, yet onResume and clicks use it
     * unguarded, so the host must implement it.
     */
    private lateinit var appNavigation: AppNavigation
    private lateinit var gameType: GameType
    private var proUserProvider: ProUserProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The typed getSerializable exists from API 33; older releases use the untyped call and a
        // cast.
        gameType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requireArguments().getSerializable(
                GAME_TYPE_BUNDLE_KEY, GameType::class.java
            )!!
        else requireArguments().getSerializable(GAME_TYPE_BUNDLE_KEY) as GameType
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPacksBinding.inflate(inflater, container, false)
        val spanCount = resources.getInteger(R.integer.packs_grid_count)

        binding.packsGrid.addItemDecoration(GridSpacingItemDecoration(spanCount, 20, true))
        binding.packsGrid.layoutManager = GridLayoutManager(requireContext(), spanCount)

        val packsCount = gameType.getPacksCount(requireContext())
        val isHiding = NewPrefsUtil.getBoolPref(requireContext(), R.string.is_hiding_solved_key, false)

        // proUserProvider is forced non-null here, so the host must implement ProUserProvider.
        binding.packsGrid.adapter = PacksAdapter(
            requireContext(), isHiding, gameType, packsCount, proUserProvider!!.isProUser(),
            object : ItemClickListener<Pair<Int, Boolean>> {
                private var lastClickTime: Long = 0

                override fun itemClicked(t: Pair<Int, Boolean>) {
                    // A click that arrives after the view is gone is ignored.
                    _binding?.packsGrid?.adapter ?: return

                    // elapsedRealtime is monotonic, so changing the device clock cannot defeat the
                    // one-second debounce: after a click accepted at 3000 ms, one at 3400 ms is
                    // dropped.
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    if (elapsedRealtime - lastClickTime < 1000) return
                    lastClickTime = elapsedRealtime

                    val packNumber = t.first
                    // Second value marks a locked pack
                    if (!t.second) appNavigation.goToPack(packNumber, gameType)
                    else SubscribeDialog.newInstance()
                        .show(childFragmentManager, "subscribe_dialog")
                }
            }
        )
        // Starts the grid's layout animation, if one is set, on the next layout pass.
        binding.packsGrid.scheduleLayoutAnimation()

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    fun refreshIsHidingSolved() {
        // Re-reads the hide-solved preference and gives it to the existing adapter; without a
        // view, nothing happens.
        _binding?.packsGrid?.adapter ?: return
        (binding.packsGrid.adapter as PacksAdapter).setIsHidingSolved(
            requireContext(),
            NewPrefsUtil.getBoolPref(requireContext(), R.string.is_hiding_solved_key, false),
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updatePacksCount(packsCount: Int) {
        // Keeps the current adapter and only passes it the new count; without a view, the call is
        // dropped.
        _binding?.packsGrid?.adapter ?: return

        (binding.packsGrid.adapter as PacksAdapter).setPacksCount(
            requireContext(),
            packsCount
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyIsProUser(isProUser: Boolean) {
        (binding.packsGrid.adapter as PacksAdapter).apply {
            setIsProUser(isProUser)
            notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()

        appNavigation.showBottomBar()
        // The bottom bar is always shown; the Analytics screen report also needs a context and an
        // activity.
        context ?: return
        activity ?: return
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(
            requireActivity(),
            "PacksFragment",
            null
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AppNavigation) appNavigation = context

        if (context is ProUserProvider) proUserProvider = context
    }

    companion object {
        /**
         * Key under which newInstance stores the game type and onCreate reads it; the arguments
         * bundle survives fragment recreation.
         */
        private const val GAME_TYPE_BUNDLE_KEY = "Game Type Bundle Key"
        const val TAG = "Packs Fragment Tag"

        fun newInstance(gameType: GameType) = PacksFragment().apply {
            arguments = Bundle().apply {
                putSerializable(
                    GAME_TYPE_BUNDLE_KEY,
                    gameType
                )
            }
        }
    }
}

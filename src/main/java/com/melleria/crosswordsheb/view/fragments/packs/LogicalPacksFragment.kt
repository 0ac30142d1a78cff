/*
 * Shows the logical crossword packs as a grid in which header rows fill the full width and each
 * pack cell opens that pack. Pack groups are read from preferences when the fragment attaches.
 * They are passed to a newly built adapter together with the database DAO, the pro-user flag and
 * the hide-solved setting. updateLogicalPacksCount swaps in new groups by rebuilding that adapter.
 * The host must be MainActivity, because both the pro flag and the click route cast the activity
 * to it.
 */
package com.melleria.crosswordsheb.view.fragments.packs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentPacksBinding
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.recyclerview.adapters.packs.LogicalPacksAdapter
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration
import com.google.firebase.crashlytics.FirebaseCrashlytics

class LogicalPacksFragment : Fragment() {
    private var _binding: FragmentPacksBinding? = null
    private lateinit var groups: List<LogicalPacksGroup>
    /**
     * Wall-clock time of the last accepted pack click, used for the one-second debounce; its start
     * value of zero lets the first click through.
     */
    private var lastTimePackClicked = 0L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        groups = NewPrefsUtil.getLogicalPacks(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPacksBinding.inflate(inflater, container, false)
        val spanCount = resources.getInteger(R.integer.packs_grid_count)

        _binding!!.packsGrid.addItemDecoration(GridSpacingItemDecoration(spanCount, 20, true))

        val manager = GridLayoutManager(requireContext(), spanCount)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The adapter is read from the binding at layout time, so the lookup follows
                // whichever adapter createAdapter installed last.
                val adapter = _binding?.packsGrid?.adapter as? LogicalPacksAdapter
                return if (adapter != null) {
                    // View type -1 spans the whole row
                    if (adapter.getItemViewType(position) != LogicalPacksAdapter.VIEW_TYPE_HEADER) 1
                    else spanCount
                } else {
                    // With no adapter, the position is logged to Crashlytics and zero is reported
                    // as its span.
                    FirebaseCrashlytics.getInstance()
                        .log("Invalid span size for position: $position")
                    0
                }
            }
        }
        _binding!!.packsGrid.layoutManager = manager

        _binding!!.packsGrid.adapter = createAdapter()

        return _binding!!.root
    }

    private fun createAdapter() = LogicalPacksAdapter(
        groups,
        AppDatabase.getDatabase(requireContext()).logicalCrosswordsDataDao(),
        (activity as MainActivity).isProUser(),
        NewPrefsUtil.getBoolPref(requireContext(), R.string.is_hiding_solved_key, false),
    ) { logicalPack, position ->
        val currentTime = System.currentTimeMillis()

        // Clicks less than a second after the last accepted one are dropped, and the timestamp
        // moves only when a click is accepted: clicks at 5000 and 5600 ms open one pack, and a
        // click at 6100 ms opens again.
        if (currentTime - lastTimePackClicked < 1000) return@LogicalPacksAdapter

        lastTimePackClicked = currentTime
        (activity as MainActivity).goToLogicalCrosswordsPack(logicalPack, position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the binding is released here; the span lookup and
        // updateLogicalPacksCount reach it only through safe calls.
        _binding = null
    }

    fun updateLogicalPacksCount(groups: List<LogicalPacksGroup>) {
        this.groups = groups
        // If the fragment is not added, only the field changes; otherwise a new adapter replaces
        // the old one whenever a view exists.
        if (!isAdded) return
        _binding?.packsGrid?.adapter = createAdapter()
    }

    companion object {
        fun newInstance() = LogicalPacksFragment()
    }
}

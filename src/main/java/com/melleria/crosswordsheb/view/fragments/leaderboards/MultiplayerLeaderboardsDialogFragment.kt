/*
 * Shows a dialog of leaderboard tabs for a single month and lets the user switch between that
 * month and the month before it. The month comes from a dash-separated date argument. When that
 * argument is absent, it comes from FunctionsUtil.getDailyTime instead. initByDate stores the
 * date, and updateSelection then rebuilds the title and the pager. The two chips and
 * isCurMonthSelected are kept in step, so one month is selected at a time. Each tab page is a
 * fragment built by its LeaderboardType for the first day of the chosen month.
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
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogFragmentMultiplayerLeaderboardsBinding
import com.melleria.crosswordsheb.firebase.functions.FunctionsUtil
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.view.viewpager.transformers.ZoomOutPageTransformer
import com.google.android.material.tabs.TabLayoutMediator

class MultiplayerLeaderboardsDialogFragment : DialogFragment() {
    private var _binding: DialogFragmentMultiplayerLeaderboardsBinding? = null

    /**
     * Restored in onCreate from the enum names that newInstance stores, and also used for the tab
     * titles.
     */
    lateinit var leaderboards: List<LeaderboardType>
    private var date: String? = null
    private var isCurMonthSelected = true

    /**
     * Parses the second and third dash-separated parts of date as month and year. It is null until
     * a date is known, and a non-numeric part throws when parsed.
     */
    private val curMonthAndYear
        get() = date?.let {
            val splitDate = it.split("-")
            val month = splitDate[1].toInt()
            val year = splitDate[2].toInt()
            Pair(month, year)
        }

    private val prevMonthAndYear
        get() = date?.let {
            // Wraps to December of the previous year: month 1 gives (12, year - 1), while month 7
            // gives (6, year).
            val (month, year) = curMonthAndYear!!
            if (month == 1) {
                Pair(12, year - 1)
            } else {
                Pair(month - 1, year)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leaderboards = requireArguments().getStringArrayList(LEADERBOARDS_TYPES_KEY)!!.map { LeaderboardType.valueOf(it) }
        date = requireArguments().getString(DATE_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentMultiplayerLeaderboardsBinding.inflate(inflater, container, false)

        if (date != null) {
            initByDate(date!!)
        } else {
            // With no date argument, the dialog waits for the daily time. The callback is dropped
            // if the fragment was detached or its view was destroyed in the meantime.
            FunctionsUtil.getDailyTime { dailyTime ->
                if (!isAdded || _binding == null) return@getDailyTime
                initByDate(dailyTime.curDate)
            }
        }

        // Both chips are re-checked after every change, so exactly one stays checked. Unchecking
        // the selected chip is reverted, and only checking the other chip flips the month and
        // reloads.
        _binding?.curMonthChip?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isCurMonthSelected) {
                isCurMonthSelected = true
                updateSelection()
            }
            _binding?.curMonthChip?.isChecked = isCurMonthSelected
            _binding?.prevMonthChip?.isChecked = !isCurMonthSelected
        }

        _binding?.prevMonthChip?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && isCurMonthSelected) {
                isCurMonthSelected = false
                updateSelection()
            }
            _binding?.curMonthChip?.isChecked = isCurMonthSelected
            _binding?.prevMonthChip?.isChecked = !isCurMonthSelected
        }

        return _binding!!.root
    }

    private fun initByDate(date: String) {
        val splitDate = date.split("-")
        // A date that does not split into exactly three parts is ignored: the month chooser is not
        // made visible and no adapter is set.
        if (splitDate.size != 3) return

        // Stored before the month getters run, because they parse this field.
        this.date = date

        val (curMonth, curYear) = curMonthAndYear!!
        val (prevMonth, prevYear) = prevMonthAndYear!!

        _binding?.monthChoiceLayout?.visibility = View.VISIBLE
        _binding?.curMonthChip?.text = getString(R.string.dialog_multiplayer_chip_text, curMonth, curYear)
        _binding?.prevMonthChip?.text = getString(R.string.dialog_multiplayer_chip_text, prevMonth, prevYear)
        _binding?.curMonthChip?.isChecked = isCurMonthSelected
        _binding?.prevMonthChip?.isChecked = !isCurMonthSelected

        updateSelection()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun updateSelection() {
        val (month, year) = if (isCurMonthSelected) curMonthAndYear!! else prevMonthAndYear!!

        _binding?.titleTv?.text = getString(R.string.dialog_multiplayer_leaderboards_title, month, year)

        // A new adapter is built on every selection, so the pages are recreated for that month.
        // The date passed is the first of the month without zero padding, so month 3 becomes
        // "01-3-" followed by the year.
        _binding?.pager?.adapter = MultiplayerLeaderboardsPagerAdapter(
            childFragmentManager,
            lifecycle,
            leaderboards,
            "01-$month-$year")
        _binding?.pager?.setPageTransformer(ZoomOutPageTransformer())
        _binding?.pager?.offscreenPageLimit = 3
        // Tab titles come from leaderboards, matched position for position with the pager pages.
        TabLayoutMediator(_binding!!.tabLayout, _binding!!.pager
        ) { tab, position -> tab.text = leaderboards[position].title }.attach()
    }

    companion object {
        private const val LEADERBOARDS_TYPES_KEY = "LEADERBOARDS_TYPES_KEY"
        private const val DATE_KEY = "DATE_KEY"
        
        /**
         * Stores the types by enum name, which onCreate converts back with valueOf. A null date
         * makes the dialog fetch the month when its view is created.
         */
        fun newInstance(leaderboards: List<LeaderboardType>, date: String?): MultiplayerLeaderboardsDialogFragment {
            return MultiplayerLeaderboardsDialogFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(LEADERBOARDS_TYPES_KEY, ArrayList(leaderboards.map { it.name }))
                    putString(DATE_KEY, date)
                }
            }
        }
    }

    private class MultiplayerLeaderboardsPagerAdapter(
            fragmentManager: FragmentManager,
            lifecycle: Lifecycle,
            var types: List<LeaderboardType>,
            var date: String
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * Each page asks its LeaderboardType for a fragment bound to the month date.
         */
        override fun createFragment(position: Int): Fragment = types[position].getLeaderboardFragment(date)
        override fun getItemCount() = types.size
    }
}

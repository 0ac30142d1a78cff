/*
 * Shows a leaderboard for the date taken from the arguments, or from FunctionsUtil.getDailyTime
 * when no date was given. It uses only the second and third parts of the date. The inherited
 * listener is attached to the resulting query only while the fragment is started.
 */
package com.melleria.crosswordsheb.view.fragments.leaderboards

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.melleria.crosswordsheb.firebase.functions.FunctionsUtil
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.google.firebase.database.Query

class MultiplayerLeaderboardFragment : LeaderboardFragment() {

    private var date: String? = null
    private var leaderboardsQuery: Query? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        date = requireArguments().getString(ARG_DATE)
        // Fetched once the type and the date are read; without a date the daily time is
        // requested instead.
        if (date != null)
            fetchDataByDate(date!!)
        else
            FunctionsUtil.getDailyTime {
                fetchDataByDate(it.curDate)
            }
    }

    private fun fetchDataByDate(date: String) {
        // A date must still have exactly three dash-separated parts, or no query is set and no
        // listener is ever added.
        val splitDate = date.split("-")
        if (splitDate.size != 3) return
        // For "1-2-3" only "2" and "3" are passed; the first part is checked for count but not
        // used.
        leaderboardsQuery =
            leaderboardType.getLeaderboardQuery(splitDate[1], splitDate[2])
        // The daily time may arrive after onStart, so the listener is added here once started.
        // Otherwise onStart adds it.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
            leaderboardsQuery!!.addValueEventListener(listener)
    }

    override fun onStart() {
        super.onStart()
        leaderboardsQuery?.addValueEventListener(listener)
    }

    override fun onStop() {
        leaderboardsQuery?.removeEventListener(listener)
        super.onStop()
    }

    companion object {
        private const val ARG_DATE = "time"

        fun newInstance(leaderboardType: LeaderboardType, date: String?) =
            MultiplayerLeaderboardFragment().apply {
                // The base call gives the fragment a new Bundle with the type, and the date is
                // then added to that same Bundle.
                LeaderboardFragment.newInstance(leaderboardType, this).apply {
                    arguments = arguments?.apply {
                        putString(ARG_DATE, date)
                    }
                }
            }
    }

}

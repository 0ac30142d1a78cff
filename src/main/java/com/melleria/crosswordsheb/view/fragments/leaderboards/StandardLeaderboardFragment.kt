/*
 * Shows a leaderboard that follows a live database query chosen by its LeaderboardType. The query
 * is built once in onCreate. The listener inherited from LeaderboardFragment is attached in
 * onStart and removed in onStop, so updates arrive only while the fragment is started.
 */
package com.melleria.crosswordsheb.view.fragments.leaderboards

import android.os.Bundle
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.google.firebase.database.Query

class StandardLeaderboardFragment : LeaderboardFragment() {
    private var leaderboardsQuery: Query? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        leaderboardsQuery = leaderboardType.getLeaderboardQuery()
    }

    override fun onStart() {
        super.onStart()
        leaderboardsQuery!!.addValueEventListener(listener)
    }

    override fun onStop() {
        leaderboardsQuery!!.removeEventListener(listener)
        super.onStop()
    }

    companion object {
        fun newInstance(leaderboardType: LeaderboardType): StandardLeaderboardFragment {
            val fragment = StandardLeaderboardFragment()
            LeaderboardFragment.newInstance(leaderboardType, fragment)
            return fragment
        }
    }
}

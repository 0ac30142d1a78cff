/*
 * Shows the multiplayer tournament leaderboard for the one tournament named in the fragment's
 * arguments. onCreate reads that name and builds a query scoped to it. The inherited listener is
 * then attached in onStart and removed in onStop.
 */
package com.melleria.crosswordsheb.view.fragments.leaderboards

import android.os.Bundle
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.google.firebase.database.Query

class TournamentLeaderboardFragment : LeaderboardFragment() {
    private var leaderboardsQuery: Query? = null
    private lateinit var tournamentName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read with !!, so the arguments must carry the name that newInstance put there.
        tournamentName = requireArguments().getString(ARG_TOURNAMENT_NAME)!!
        fetchByTournamentName()
    }

    private fun fetchByTournamentName() {
        // The query is scoped to this tournament; the shared listener is added to it in onStart.
        leaderboardsQuery = leaderboardType.getLeaderboardQuery(tournamentName)
    }

    override fun onStart() {
        super.onStart()
        leaderboardsQuery?.addValueEventListener(listener)
    }

    override fun onStop() {
        leaderboardsQuery?.removeEventListener(listener)
        super.onStop()
    }

    companion object  {
        private const val ARG_TOURNAMENT_NAME = "path"

        fun newInstance(tournamentName: String): TournamentLeaderboardFragment {
            val fragment = TournamentLeaderboardFragment()
            // The name is added to the arguments bundle of the fragment returned by
            // LeaderboardFragment.newInstance. If that fragment has no bundle, nothing is stored
            // and onCreate will throw.
            LeaderboardFragment.newInstance(LeaderboardType.MULTIPLAYER_TOURNAMENT, fragment).apply {
                arguments = arguments?.apply { putString(ARG_TOURNAMENT_NAME, tournamentName) }
            }
            return fragment
        }
    }
}

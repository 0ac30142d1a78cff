/*
 * Base fragment that shows a leaderboard as a scrolling list, with a progress bar until the first
 * result or error. onCreate reads the leaderboard type from the arguments. The view is built
 * around an adapter that sorts by the type's direction. Subclasses own the database query and
 * register the shared listener. Each data change rebuilds the list and scrolls toward the
 * signed-in user's row.
 */
package com.melleria.crosswordsheb.view.fragments.leaderboards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentLeaderboardBinding
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardType
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardUser
import com.melleria.crosswordsheb.view.dialogs.subscription.SubscribeDialog
import com.melleria.crosswordsheb.view.recyclerview.adapters.LeaderboardAdapter
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

abstract class LeaderboardFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView. The binding getter throws outside that
     * window, which is why the callbacks use _binding first.
     */
    private var _binding: FragmentLeaderboardBinding? = null
    private val binding get() = _binding!!

    /**
     * Set in onCreate. Subclasses call super.onCreate before building their query, so it is ready
     * when they read it.
     */
    lateinit var leaderboardType: LeaderboardType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the argument is missing or is not the name of a LeaderboardType constant.
        // newInstance stores the name.
        leaderboardType = LeaderboardType.valueOf(requireArguments().getString(LEADERBOARD_TYPE_KEY)!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLeaderboardBinding.inflate(inflater, container, false)

        binding.progressBar.visibility = View.VISIBLE
        binding.leadersList.layoutManager = LinearLayoutManager(context)
        binding.leadersList.adapter =
            LeaderboardAdapter(leaderboardType.isDescending()) {
                SubscribeDialog.newInstance().show(childFragmentManager, "subscribe_dialog")
            }

        return binding.root
    }

    override fun onDestroyView() {
        _binding?.progressBar?.visibility = View.GONE
        // Cleared before super.onDestroyView, so later callbacks find no view and return early.
        _binding = null
        super.onDestroyView()
    }

    /**
     * Registered in onStart, or in fetchDataByDate when the query comes after the start; onStop
     * removes it, so it only runs while the fragment is started.
     */
    var listener: ValueEventListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {

            // Ignore updates arriving while there is no view
            _binding?.leadersList?.adapter ?: return
            // Null when no one is signed in. No entry then counts as the user's own, so the list
            // does not scroll.
            val uid = FirebaseAuth.getInstance().uid
            var myLeaderboardUser: LeaderboardUser? = null
            val leaderboardUsers = ArrayList<LeaderboardUser>()
            for (snapshot in dataSnapshot.children) {
                // Each child is read as the type's model class. A child that reads as null throws
                // here.
                val leaderboardUser = snapshot.getValue(leaderboardType.getLeaderboardClass())!!
                leaderboardUser.uid = snapshot.key
                // Entries with a score of 0 or less are left out of the list, but the user's own
                // entry is still recorded on the next line.
                if (leaderboardUser.getScore() > 0) leaderboardUsers.add(leaderboardUser)
                if (leaderboardUser.uid == uid) myLeaderboardUser = leaderboardUser
            }
            (binding.leadersList.adapter as? LeaderboardAdapter)?.apply {
                setUsers(leaderboardUsers)
                notifyDataSetChanged()
                if (myLeaderboardUser != null) {
                    // Gives -1 if the user's own entry was left out for its score. maxOf then
                    // turns the scroll distance into 0.
                    val myIndex = getUsers().indexOf(myLeaderboardUser)
                    // Posted so the scroll runs after the list has taken the new data.
                    binding.leadersList.post {
                        // The scroll distance is the row height times (index - 3), so the user's
                        // row ends up about fourth from the top. Index 10 scrolls 7 rows; any
                        // index of 3 or less does not scroll.
                        val y = resources.getDimension(R.dimen.adapter_leaderboard_height)
                        binding.leadersList.smoothScrollBy(
                            0,
                            y.toInt() * maxOf(myIndex - 3, 0),
                            AccelerateDecelerateInterpolator()
                        )
                    }
                }
            }
            // Hidden after the first result, and later updates leave it hidden.
            binding.progressBar.visibility = View.GONE
        }

        // The view binding may be null here, so safe calls keep this from throwing.
        override fun onCancelled(databaseError: DatabaseError) {
            _binding?.progressBar?.visibility = View.GONE
        }
    }

    companion object {
        private const val LEADERBOARD_TYPE_KEY = "Leaderboard Type Key"

        /**
         * Overwrites any existing arguments on the given fragment, so subclasses add their own
         * keys only after this call.
         */
        fun newInstance(leaderboardType: LeaderboardType, fragment: LeaderboardFragment) =
            fragment.apply {
                arguments = Bundle().apply {
                    putString(LEADERBOARD_TYPE_KEY, leaderboardType.name)
                }
            }
    }

}

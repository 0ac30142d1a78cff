/*
 * Shows a ranked list of leaderboard users, one row each with rank, score and name. setUsers sorts
 * the given list in place by score, ascending or descending per isDescending, and keeps that same
 * list as the data source that getUsers returns. Binding puts trophy icons on the top three rows
 * and alternates row background colours. It highlights the row whose uid matches the signed-in
 * Firebase user with a shrink-and-grow animation. Pro users get an animated button that calls
 * onProUserBtnClicked.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.leaderboard.LeaderboardUser
import com.melleria.crosswordsheb.model.leaderboard.MultiplayerLeaderboardUser
import com.google.firebase.auth.FirebaseAuth

class LeaderboardAdapter(private val isDescending: Boolean, private val onProUserBtnClicked: View.OnClickListener) : RecyclerView.Adapter<LeaderboardAdapter.ViewHolder>() {
    /**
     * Starts empty, so getItemCount is 0 until setUsers is called.
     */
    private var users: List<LeaderboardUser> = ArrayList()
    fun setUsers(users: MutableList<LeaderboardUser>) {
        // Ties on score are settled first, before the isDescending direction is applied, so the
        // tie-break order is the same in both directions.
        users.sortWith(Comparator { u1: LeaderboardUser, u2: LeaderboardUser ->
            if (u1.getScore() == u2.getScore()) {
                // Equal scores in multiplayer: fewer lost games ranks higher
                if (u1 is MultiplayerLeaderboardUser && u2 is MultiplayerLeaderboardUser) {
                    // Fewer losses sort first in either direction: with 2 and 5 games lost this
                    // returns -3, placing u1 first.
                    return@Comparator u1.gamesLost - u2.gamesLost
                } else {
                    // Equal-score users that are not both multiplayer compare equal, so the sort
                    // keeps their input order.
                    return@Comparator 0
                }
            }
            // Example, descending with u1 scoring 10 and u2 scoring 7: 7 - 10 = -3, so the higher
            // score comes first.
            if (isDescending) {
                u2.getScore() - u1.getScore()
            } else {
                u1.getScore() - u2.getScore()
            }
        })
        // The caller's list object itself is stored, so later changes to it show through getUsers
        // and the next bind.
        this.users = users
    }

    fun getUsers(): List<LeaderboardUser> {
        return users
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_leaderboard, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = users[position]

        // Rank is the 1-based row position, so users with tied scores still get distinct ranks.
        holder.rankTv.text = holder.itemView.context.getString(R.string.adapter_leaderboard_rank, position + 1)
        holder.scoreTv.text = holder.itemView.context.getString(R.string.adapter_leaderboard_score, user.getDisplayScore())
        holder.nameTv.text = holder.itemView.context.getString(R.string.adapter_leaderboard_name, user.getName())

        // Each branch sets both the ribbon and the rank view because holders are recycled.
        // INVISIBLE keeps the rank text's space in the top three rows, while the ribbon is GONE
        // for all other rows.
        when (position) {
            0 -> {
                holder.ribbonIv.visibility = View.VISIBLE
                holder.ribbonIv.setImageResource(R.drawable.ic_trophy_1)
                holder.rankTv.visibility = View.INVISIBLE
            }
            1 -> {
                holder.ribbonIv.visibility = View.VISIBLE
                holder.ribbonIv.setImageResource(R.drawable.ic_trophy_2)
                holder.rankTv.visibility = View.INVISIBLE
            }
            2 -> {
                holder.ribbonIv.visibility = View.VISIBLE
                holder.ribbonIv.setImageResource(R.drawable.ic_trophy_3)
                holder.rankTv.visibility = View.INVISIBLE
            }
            else -> {
                holder.ribbonIv.visibility = View.GONE
                holder.rankTv.visibility = View.VISIBLE
            }
        }

        // Even positions get leaderboard_1 and odd ones leaderboard_2, so rows stripe in pairs
        // starting from the top.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(holder.itemView.resources.getColor(R.color.leaderboard_1))
        } else {
            holder.itemView.setBackgroundColor(holder.itemView.resources.getColor(R.color.leaderboard_2))
        }

        // Highlight the signed-in user's row with a short pop-in animation
        if (user.uid == FirebaseAuth.getInstance().uid) {
            // Replaces the stripe colour set just above for this row only; a recycled holder gets
            // its stripe back on its next bind.
            holder.itemView.setBackgroundResource(R.drawable.adapter_leaderboard_self)
            // Duration 0 snaps the row to 70% size at once, and the listener then grows it back to
            // full size over 600 ms.
            holder.itemView.animate().scaleX(0.7f).scaleY(0.7f).setDuration(0).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The listener stays on the view's animator, so it is dropped before the grow.
                    holder.itemView.animate().setListener(null).scaleX(1f).scaleY(1f).setDuration(600).start()
                }
            }).start()
        }

        if (user.isProUser()) {
            holder.proUserBtn.visibility = View.VISIBLE
            holder.proUserBtn.setOnClickListener(onProUserBtnClicked)
            // rotationBy is relative, so each bind turns the button one more full turn from its
            // current angle, and the button ends at 80% scale.
            holder.proUserBtn.animate().rotationBy(360f).scaleX(0.8f).scaleY(0.8f).setDuration(1000).start()
        } else {
            holder.proUserBtn.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    /**
     * Finds the row's views once when the row is inflated; onBindViewHolder only updates their
     * content and visibility.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rankTv: TextView
        var scoreTv: TextView
        var nameTv: TextView
        var ribbonIv: ImageView
        var proUserBtn: ImageButton

        init {
            rankTv = itemView.findViewById(R.id.rank_tv)
            scoreTv = itemView.findViewById(R.id.score_tv)
            nameTv = itemView.findViewById(R.id.name_tv)
            ribbonIv = itemView.findViewById(R.id.ribbon_iv)
            proUserBtn = itemView.findViewById(R.id.pro_user_btn)
        }
    }
}

/*
 * Lists each multiplayer user's solved count out of quizzesCount as text and a progress bar,
 * ranked once at construction from most to fewest solved. Each bind sets every bar property and
 * the background in both branches, so a recycled row never keeps the previous row's look. The
 * signed-in Firebase user's row gets its own progress drawable, every other user gets the opponent
 * drawable, and rows alternate between two gray backgrounds.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters.multiplayer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerUser
import com.google.firebase.auth.FirebaseAuth

class MultiplayerUsersScoreAdapter(multiplayerUsers: List<MultiplayerUser>,
                                   private val quizzesCount: Int) : RecyclerView.Adapter<MultiplayerUsersScoreAdapter.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var nameTv: TextView = v.findViewById(R.id.name_tv)
        var scoreTv: TextView = v.findViewById(R.id.score_tv)
        var progressBar: ProgressBar = v.findViewById(R.id.progress_bar)
    }

    /**
     * sortedByDescending returns a new list and is stable, so equal counts keep their input order;
     * solved counts [2, 5, 3] display as 5, 3, 2, and positions index this sorted copy.
     */
    private val multiplayerUsers: List<MultiplayerUser> = multiplayerUsers.sortedByDescending { it.solvedCount }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_multiplayer_user_score,
            parent,
            false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val multiplayerUser = multiplayerUsers[position]
        holder.apply {
            nameTv.text = multiplayerUser.name
            scoreTv.text = "${multiplayerUser.solvedCount}/$quizzesCount"
            // The max is set before progress so the new count is measured against this adapter's
            // quiz total and not against a max left from an earlier bind.
            progressBar.max = quizzesCount
            progressBar.progress = multiplayerUser.solvedCount
            // The secondary layer fills the bar only for a user who solved every quiz, e.g. 10/10;
            // 9/10 resets it to 0.
            if (multiplayerUser.solvedCount == quizzesCount)
                progressBar.secondaryProgress = quizzesCount
            else
                progressBar.secondaryProgress = 0

            // The row is matched against the currently signed-in Firebase user's id.
            if (multiplayerUser.uid == FirebaseAuth.getInstance().uid)
                progressBar.progressDrawable = ResourcesCompat.getDrawable(
                    itemView.resources,
                    R.drawable.adapter_multiplayer_score_progress_bar,
                    null
                )
            else
                progressBar.progressDrawable = ResourcesCompat.getDrawable(
                    itemView.resources,
                    R.drawable.adapter_multiplayer_score_progress_bar_opponent,
                    null
                )
        }

        // Even positions (first, third, fifth row) use systemGray5 and odd ones systemGray3,
        // striping the ranked order.
        if (position % 2 == 0)
            holder.itemView.setBackgroundColor(holder.itemView.resources.getColor(R.color.systemGray5))
        else
            holder.itemView.setBackgroundColor(holder.itemView.resources.getColor(R.color.systemGray3))
    }

    override fun getItemCount(): Int {
        return multiplayerUsers.size
    }
}

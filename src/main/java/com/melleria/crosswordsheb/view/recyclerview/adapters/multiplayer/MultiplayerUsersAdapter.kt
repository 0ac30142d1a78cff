/*
 * Lists one row per entry of users, showing that user's name; the adapter never changes the list
 * and calls no notify method, so showing other users takes a new adapter.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters.multiplayer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.databinding.AdapterMultiplayerUserBinding
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerUser

/**
 * The names of the users who entered a friendly group game, in the order given.
 */
class MultiplayerUsersAdapter(private val users: List<MultiplayerUser>) :
    RecyclerView.Adapter<MultiplayerUsersAdapter.ViewHolder>() {

    class ViewHolder(val binding: AdapterMultiplayerUserBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        AdapterMultiplayerUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * The adapter position indexes users directly, so rows keep the list's order.
         */
        holder.binding.name.text = users[position].name
    }

    override fun getItemCount() = users.size
}

/*
 * Describes a group match lobby from a Firebase snapshot: its capacity, the players already in it,
 * and an optional prize.
 */
package com.melleria.crosswordsheb.model.game.multiplayer

import com.google.firebase.database.DataSnapshot

data class MultiplayerGroupEntranceModel(
    val maxUsers: Int,
    val users: List<MultiplayerUser>,
    val winningPrize: Int?
) {
    companion object {
        fun fromDataSnapshot(dataSnapshot: DataSnapshot): MultiplayerGroupEntranceModel {
            // The capacity falls back to 10 when maxUsers is absent.
            val maxUsers = dataSnapshot.child("maxUsers").getValue(Int::class.java) ?: 10
            val users = dataSnapshot.child("users").children.map { MultiplayerUser.fromDataSnapshot(it) }
            val winningPrize = dataSnapshot.child("winningPrize").getValue(Int::class.java)

            return MultiplayerGroupEntranceModel(maxUsers, users, winningPrize)
        }
    }
}

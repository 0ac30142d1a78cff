/*
 * Builds a multiplayer user record from a Firebase Realtime Database snapshot whose key is the
 * uid.
 */
package com.melleria.crosswordsheb.model.game.multiplayer

import com.google.firebase.database.DataSnapshot

data class MultiplayerUser(
    val uid: String,
    val name: String,
    val solvedCount: Int,
    val isProUser: Boolean,
) {
    companion object {
        fun fromDataSnapshot(dataSnapshot: DataSnapshot): MultiplayerUser {
            val uid = dataSnapshot.key!!
            // The key and name are required and throw via !! when absent, while a missing
            // solvedCount becomes 0 and a missing isProUser becomes false.
            val name = dataSnapshot.child("name").getValue(String::class.java)!!
            val solvedCount = dataSnapshot.child("solvedCount").getValue(Int::class.java) ?: 0
            val isProUser = dataSnapshot.child("isProUser").getValue(Boolean::class.java) ?: false
            return MultiplayerUser(uid, name, solvedCount, isProUser)
        }
    }
}

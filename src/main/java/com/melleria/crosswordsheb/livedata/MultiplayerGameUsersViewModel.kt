/*
 * ViewModel exposing the users of one multiplayer game, read from queueRef/gameId/users, as
 * LiveData of MultiplayerUser lists. Each snapshot from the underlying FirebaseQueryLiveData is
 * turned into a list by Deserializer, and the LiveData is created once and reused for the
 * ViewModel's lifetime.
 */
package com.melleria.crosswordsheb.livedata

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference

class MultiplayerGameUsersViewModel : ViewModel() {
    private var liveData: FirebaseQueryLiveData? = null
    private var multiplayerGameUsersLiveData: LiveData<List<MultiplayerUser>>? = null

    fun getMultiplayerGameUsersLiveData(
        queueRef: DatabaseReference,
        gameId: String
    ): LiveData<List<MultiplayerUser>> {
        // Later calls return the cached LiveData and ignore their queueRef and gameId arguments.
        if (liveData == null) {
            val ref: DatabaseReference = queueRef.child(gameId).child("users")
            liveData = FirebaseQueryLiveData(ref)
            multiplayerGameUsersLiveData = liveData!!.map {
                Deserializer().apply(
                    it
                )
            }
        }
        return multiplayerGameUsersLiveData!!
    }

    private class Deserializer :
        Function<DataSnapshot, List<MultiplayerUser>> {
        override fun apply(dataSnapshot: DataSnapshot): List<MultiplayerUser> {
            // Each child of users becomes one MultiplayerUser in child order, and a missing node
            // gives an empty list rather than null.
            return if (dataSnapshot.exists()) {
                val usersSnapshotList: Iterable<DataSnapshot> = dataSnapshot.children
                usersSnapshotList.map { MultiplayerUser.fromDataSnapshot(it) }
            } else emptyList()
        }
    }

    companion object {
        val GAME_REF = FirebaseUtils.getMultiplayerDb().getReference("/games")
    }
}

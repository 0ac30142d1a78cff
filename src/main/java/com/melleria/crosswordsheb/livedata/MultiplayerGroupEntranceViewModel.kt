/*
 * Turns the database node /friendsGroupQueue/<gameId> into LiveData of
 * MultiplayerGroupEntranceModel. The first call builds a FirebaseQueryLiveData on that child and
 * maps each DataSnapshot through Deserializer. Both fields are set together, so the cached mapped
 * LiveData is returned on every later call, whatever gameId is passed.
 */
package com.melleria.crosswordsheb.livedata

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerGroupEntranceModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference

class MultiplayerGroupEntranceViewModel : ViewModel() {
    private var multiplayerGroupEntranceLiveData: LiveData<MultiplayerGroupEntranceModel>? = null
    private var liveData: FirebaseQueryLiveData? = null

    fun getMultiplayerGroupEntranceLiveData(gameId: String): LiveData<MultiplayerGroupEntranceModel> {
        // liveData doubles as the initialization flag. multiplayerGroupEntranceLiveData is
        // assigned in the same branch, which keeps the !! below from failing.
        if (liveData == null) {
            liveData = FirebaseQueryLiveData(FRIENDLY_GROUP_QUEUE_REF.child(gameId))
            multiplayerGroupEntranceLiveData = liveData!!.map { Deserializer().apply(it) }
        }
        return multiplayerGroupEntranceLiveData!!
    }

    private class Deserializer : Function<DataSnapshot, MultiplayerGroupEntranceModel> {
        override fun apply(dataSnapshot: DataSnapshot): MultiplayerGroupEntranceModel {
            return MultiplayerGroupEntranceModel.fromDataSnapshot(dataSnapshot)
        }
    }

    companion object {
        private val FRIENDLY_GROUP_QUEUE_REF: DatabaseReference = FirebaseUtils.getMultiplayerDb().getReference("/friendsGroupQueue")
    }
}

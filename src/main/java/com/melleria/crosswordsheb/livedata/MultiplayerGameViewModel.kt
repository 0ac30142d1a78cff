/*
 * Turns the database node /games/<gameId> into LiveData of MultiplayerGame for the UI. The first
 * call creates a FirebaseQueryLiveData on that child and maps each DataSnapshot through
 * Deserializer into a MultiplayerGame. The mapped LiveData is cached, so later calls return it
 * even when they pass a different gameId.
 */
package com.melleria.crosswordsheb.livedata

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerGame
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference

class MultiplayerGameViewModel : ViewModel() {
    private var multiplayerGameLiveData: LiveData<MultiplayerGame>? = null
    private var liveData: FirebaseQueryLiveData? = null

    fun getMultiplayerGameLiveData(gameId: String): LiveData<MultiplayerGame> {
        if (liveData == null) {
            liveData = FirebaseQueryLiveData(GAMES_REF.child(gameId))
            multiplayerGameLiveData = liveData!!.map { Deserializer().apply(it) }
        }
        return multiplayerGameLiveData!!
    }

    private class Deserializer : Function<DataSnapshot, MultiplayerGame> {
        override fun apply(dataSnapshot: DataSnapshot): MultiplayerGame {
            return MultiplayerGame(dataSnapshot)
        }
    }

    companion object {
        /**
         * Shared by every instance of this class and resolved once from the multiplayer database.
         */
        private val GAMES_REF: DatabaseReference = FirebaseUtils.getMultiplayerDb().getReference("/games")
    }
}

/*
 * ViewModel exposing the multiplayer game id stored at /players/{uid}/gameId as LiveData, mapping
 * each snapshot through Deserializer. The LiveData is built on first request and kept for the
 * ViewModel's lifetime.
 */
package com.melleria.crosswordsheb.livedata

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.melleria.crosswordsheb.firebase.FirebaseUtils
import com.google.firebase.database.DataSnapshot

class MultiplayerGameIdViewModel : ViewModel() {

    private var liveData: FirebaseQueryLiveData? = null
    private var multiplayerGameIdLiveData: LiveData<String?>? = null

    fun getMultiplayerGameIdLiveData(uid: String): LiveData<String?> {
        // Only the first call builds the query, so a later call with another uid still returns the
        // first uid's LiveData.
        if (liveData == null) {
            val ref = PLAYERS_REF.child(uid).child("gameId")
            liveData = FirebaseQueryLiveData(ref)
            multiplayerGameIdLiveData = liveData!!.map {
                Deserializer().apply(it)
            }
        }
        return multiplayerGameIdLiveData!!
    }

    private class Deserializer : Function<DataSnapshot, String?> {
        override fun apply(dataSnapshot: DataSnapshot): String? {
            // A missing gameId node yields null rather than an error.
            return if (dataSnapshot.exists()) {
                dataSnapshot.getValue(String::class.java)
            } else null
        }
    }

    companion object {
        private val PLAYERS_REF = FirebaseUtils.getMultiplayerDb().getReference("/players")
    }
}

/*
 * Wraps a Firebase Realtime Database reference as LiveData of its snapshots, listening only while
 * at least one observer is active. onActive attaches the shared listener and onInactive removes
 * it, so each snapshot delivered in between becomes the LiveData value.
 */
package com.melleria.crosswordsheb.livedata

import android.util.Log
import androidx.lifecycle.LiveData
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

class FirebaseQueryLiveData(ref: DatabaseReference) :
    LiveData<DataSnapshot>() {
    /**
     * The same instance is both added and removed, which lets removeEventListener detach exactly
     * what onActive attached.
     */
    private val listener = MyValueEventListener()
    private val query: Query = ref

    override fun onActive() {
        Log.d(LOG_TAG, "onActive")
        query.addValueEventListener(listener)
    }

    override fun onInactive() {
        Log.d(LOG_TAG, "onInactive")
        query.removeEventListener(listener)
    }

    private inner class MyValueEventListener : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            value = dataSnapshot
        }

        override fun onCancelled(databaseError: DatabaseError) {
            Log.e(
                LOG_TAG,
                "Can't listen to query $query",
                databaseError.toException()
            )
        }
    }

    companion object {
        private const val LOG_TAG = "FirebaseQueryLiveData"
    }
}

package com.melleria.crosswordsheb.firebase

import com.google.firebase.database.FirebaseDatabase

object FirebaseUtils {
    private val multiplayerTestDatabase = FirebaseDatabase.getInstance("https://sandbox-db.example/")
    private val multiplayerRealDatabase = FirebaseDatabase.getInstance("https://primary-db.example/")

    /**
     * Multiplayer always uses the primary database; the sandbox instance is created but never
     * returned.
     */
    fun getMultiplayerDb() = multiplayerRealDatabase
}

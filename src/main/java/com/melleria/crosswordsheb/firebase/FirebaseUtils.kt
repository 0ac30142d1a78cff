package com.melleria.crosswordsheb.firebase

import com.google.firebase.database.FirebaseDatabase

object FirebaseUtils {
    private val multiplayerTestDatabase = FirebaseDatabase.getInstance("https://sandbox-db.example/")
    private val multiplayerRealDatabase = FirebaseDatabase.getInstance("https://multiplayer-db.example/")

    /**
     * Multiplayer always uses the real multiplayer database, where its monthly leaderboards are
     * read too (LeaderboardType); the sandbox instance is created but never returned.
     */
    fun getMultiplayerDb() = multiplayerRealDatabase
}

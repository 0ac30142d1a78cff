/*
 * Shared shape of a leaderboard entry: an id, a name, an integer score used for ranking and a
 * formatted display score.
 */
package com.melleria.crosswordsheb.model.leaderboard

abstract class LeaderboardUser {
    abstract var uid: String?
    abstract fun getName(): String?
    abstract fun getScore(): Int
    abstract fun isProUser(): Boolean
    fun getIsProUser(): Boolean = isProUser()
    abstract fun getDisplayScore(): String
}

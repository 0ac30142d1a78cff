/*
 * Multiplayer leaderboard entry that ranks by games won and displays won/lost; for example, 7 wins
 * and 3 losses shows as 7/3.
 */
package com.melleria.crosswordsheb.model.leaderboard

class MultiplayerLeaderboardUser : LeaderboardUser() {
    override var uid: String? = null
    private var name: String? = null
    override fun getName(): String? = name

    /**
     * The counts have private setters, so outside code can only read them.
     */
    var gamesWon: Int = 0
        private set
    var gamesLost: Int = 0
        private set
    private var isProUser: Boolean = false

    override fun isProUser(): Boolean {
        return isProUser
    }

    override fun getScore(): Int {
        return gamesWon
    }

    override fun getDisplayScore(): String {
        return "$gamesWon/$gamesLost"
    }
}

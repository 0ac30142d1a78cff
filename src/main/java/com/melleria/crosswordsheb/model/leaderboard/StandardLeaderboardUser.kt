package com.melleria.crosswordsheb.model.leaderboard

/**
 * A row of the daily and challenging boards: the stored children are name, score and isProUser,
 * and the uid is the row's key. Ranking order comes from the query (LeaderboardType).
 */
open class StandardLeaderboardUser : LeaderboardUser() {
    /**
     * Not one of the stored children; it is set from the row's key.
     */
    override var uid: String? = null
    private var name: String? = null
    private var score: Int = 0
    private var isProUser: Boolean = false

    override fun getName(): String? = name

    override fun getScore(): Int = score

    override fun isProUser(): Boolean = isProUser

    /**
     * The board shows the raw score, e.g. 1250 as "1250".
     */
    override fun getDisplayScore(): String = score.toString()
}

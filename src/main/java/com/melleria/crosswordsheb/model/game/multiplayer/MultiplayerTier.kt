/*
 * Lists three fixed queue tiers, each paying a winning prize twice its entrance fee, such as 50 in
 * and 100 out for reg1.
 */
package com.melleria.crosswordsheb.model.game.multiplayer

data class MultiplayerTier(
    val queueId: String,
    val entranceFee: Int,
    val winningPrize: Int,
    val isForPorUsers: Boolean
) {
    companion object {
        val TIERS = listOf(
            MultiplayerTier("reg1", 50, 100, false),
            MultiplayerTier("reg2", 250, 500, false),
            MultiplayerTier("pro1", 1000, 2000, false)
        )
    }
}

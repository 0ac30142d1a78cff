/*
 * Declares what screens can ask of their host: opening games, packs and daily puzzles, adding
 * coins, sharing an intent, sign-in state, bottom-bar visibility and back handling.
 */
package com.melleria.crosswordsheb.view.activities

import android.content.Intent
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.CustomGameMetaData

interface AppNavigation {
    fun goToGame(gameType: GameType, packNum: Int, gameNum: Int, addToBackStack: Boolean)
    fun goToDailyCrosslate(curDate: String)
    fun goToDailyCrossword(curDate: String)
    fun goToMultiplayerGame(gameId: String)
    fun goToPack(packNum: Int, gameType: GameType)
    /**
     * Both arguments may be null, so implementations must cope with a missing game type or group
     * id.
     */
    fun goToPacks(gameType: GameType?, logicalGroupId: String?)
    fun goToChallengingCrossword(currentChallenge: Int, addToBackStack: Boolean)
    fun goToCustomCrossword(metadata: CustomGameMetaData)
    fun goToLastGame()
    fun goToLastCrosslate()
    fun addCoins(coinsToAdd: Int)
    fun share(intent: Intent)
    fun checkIsSignedIn(): Boolean
    fun signIn()
    fun signOut()
    fun hideBottomBar()
    fun showBottomBar()
    fun onBackPressed()
}

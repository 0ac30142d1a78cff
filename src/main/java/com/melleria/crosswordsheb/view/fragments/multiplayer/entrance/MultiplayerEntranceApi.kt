/*
 * Exposes the selected game type and a switch that locks or unlocks the multiplayer entrance
 * controls.
 */
package com.melleria.crosswordsheb.view.fragments.multiplayer.entrance

import com.melleria.crosswordsheb.model.enums.GameType

interface MultiplayerEntranceApi {

    val gameType: GameType

    fun setIsLocked(locked: Boolean)
}

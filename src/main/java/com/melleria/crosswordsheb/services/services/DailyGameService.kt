package com.melleria.crosswordsheb.services.services

import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Fetches the daily game of the given type for the time string.
 */
interface DailyGameService {
    fun getCurrentDailyGame(
        time: String,
        gameType: GameType,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    )
}

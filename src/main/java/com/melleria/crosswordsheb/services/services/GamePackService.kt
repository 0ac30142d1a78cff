/*
 * Contract for pack data: the grouped pack list, the pack counts as an IntArray, and a single game
 * chosen by game type, pack number and game number. Each method takes a Context and reports
 * through a required success listener and a nullable failure listener.
 */
package com.melleria.crosswordsheb.services.services

import android.content.Context
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.packs.LogicalPacksGroup
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Pack data access; every method reports through listeners.
 */
interface GamePackService {
    fun getLogicalPacks(
        context: Context,
        onSuccessListener: OnSuccessListener<List<LogicalPacksGroup>>,
        onFailureListener: OnFailureListener?
    )

    /**
     * Delivers pack counts as an IntArray.
     */
    fun getPacksCount(
        context: Context,
        onSuccessListener: OnSuccessListener<IntArray>,
        onFailureListener: OnFailureListener?
    )

    /**
     * gameType, packNum and gameNum together select the one Game delivered to the success
     * listener.
     */
    fun fetchGame(
        context: Context,
        gameType: GameType,
        packNum: Int,
        gameNum: Int,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    )
}

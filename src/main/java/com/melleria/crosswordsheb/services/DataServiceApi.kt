/*
 * Declares a data access interface that combines game pack, daily, challenging and custom game
 * lookups with direct crossword and version fetches. The methods declared here return nothing and
 * deliver their results through Play Services success and failure listeners.
 */
package com.melleria.crosswordsheb.services

import android.content.Context
import com.melleria.crosswordsheb.model.game.Game
import com.melleria.crosswordsheb.model.game.logical.LogicalGame
import com.melleria.crosswordsheb.services.services.ChallengingGameService
import com.melleria.crosswordsheb.services.services.CustomGameService
import com.melleria.crosswordsheb.services.services.DailyGameService
import com.melleria.crosswordsheb.services.services.GamePackService
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

interface DataServiceApi : GamePackService, DailyGameService, ChallengingGameService, CustomGameService {
    /**
     * The failure listener is nullable.
     */
    fun getCrosswordByPath(path: String,
                           onSuccessListener: OnSuccessListener<Game>,
                           onFailureListener: OnFailureListener?)

    /**
     * Unlike getCrosswordByPath, this finds a logical crossword by group id plus pack and game
     * numbers, and it also needs a Context.
     */
    fun getLogicalCrosswordByPath(context: Context,
                                  groupId: String,
                                  packNum: Int,
                                  gameNum: Int,
                                  onSuccessListener: OnSuccessListener<LogicalGame>,
                                  onFailureListener: OnFailureListener?)

    /**
     * There is no failure listener here, so a failed lookup reaches the caller only as a missing
     * success.
     */
    fun getAndroidVersion(onSuccessListener: OnSuccessListener<Int>)
}

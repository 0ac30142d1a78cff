/*
 * Contract for loading a challenge crossword by number; the Game arrives through the success
 * listener, and the failure listener may be null.
 */
package com.melleria.crosswordsheb.services.services

import com.melleria.crosswordsheb.model.game.Game
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

interface ChallengingGameService {
    fun getChallengingCrossword(
        challengeNum: Int,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    )
}

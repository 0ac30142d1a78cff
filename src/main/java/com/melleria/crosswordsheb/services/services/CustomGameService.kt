/*
 * Contract for obtaining a Game from a path string; the result arrives asynchronously through the
 * success listener, and the failure listener is nullable.
 */
package com.melleria.crosswordsheb.services.services

import com.melleria.crosswordsheb.model.game.Game
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Loads a crossword by path.
 */
interface CustomGameService {
    fun getCustomCrossword(
        path: String,
        onSuccessListener: OnSuccessListener<Game>,
        onFailureListener: OnFailureListener?
    )
}

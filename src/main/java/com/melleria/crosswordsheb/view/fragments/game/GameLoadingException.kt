package com.melleria.crosswordsheb.view.fragments.game

/**
 * Reported to a game's failure listener when the game cannot be fetched.
 */
class GameLoadingException(message: String) : Exception(message)

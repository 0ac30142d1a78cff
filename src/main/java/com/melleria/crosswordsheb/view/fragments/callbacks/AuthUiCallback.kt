package com.melleria.crosswordsheb.view.fragments.callbacks

/**
 * Implemented by screens that show sign-in state; the activity calls it after signing in or out.
 */
interface AuthUiCallback {
    /**
     * Called after sign-in or sign-out; implementations refresh their account views.
     */
    fun authStateChanged()
}

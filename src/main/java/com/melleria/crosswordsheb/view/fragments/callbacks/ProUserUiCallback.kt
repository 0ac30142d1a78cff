package com.melleria.crosswordsheb.view.fragments.callbacks

/**
 * Implemented by screens whose content depends on the pro subscription.
 */
interface ProUserUiCallback {
    /**
     * isProUser is the current state; screens redraw to match it.
     */
    fun updateProUserUi(isProUser: Boolean)
}

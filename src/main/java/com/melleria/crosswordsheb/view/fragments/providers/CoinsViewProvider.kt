package com.melleria.crosswordsheb.view.fragments.providers

import android.widget.TextView

/**
 * Implemented by screens that show the coins count.
 */
interface CoinsViewProvider {

    val coinsView: TextView
}

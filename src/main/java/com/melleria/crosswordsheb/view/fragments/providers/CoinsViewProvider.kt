package com.melleria.crosswordsheb.view.fragments.providers

import android.widget.TextView

/**
 * Single-method interface, so a lambda returning the coins TextView can implement it.
 */
fun interface CoinsViewProvider {

    fun getCoinsView(): TextView
}

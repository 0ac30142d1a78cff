package com.melleria.crosswordsheb.util

import android.os.SystemClock

/**
 * A click listener that ignores clicks arriving less than [interval] milliseconds after the last accepted one.
 */
class OnSingleClickListener<T>(private val click: (T) -> Unit, private val interval: Int = 1000) {
    // Used by onClick to prevent quickly clicking an object
    private var lastClickTime: Long = 0

    /**
     * Accepts the first click immediately, since lastClickTime starts at 0 and elapsedRealtime
     * counts from boot.
     */
    fun onClick(item: T) {
        val currentClickTime = SystemClock.elapsedRealtime()
        val elapsedTime = currentClickTime - lastClickTime
        if (elapsedTime < interval) {
            return
        }
        // Updated only for accepted clicks, so a steady stream of rejected taps never extends the
        // blocked window.
        lastClickTime = SystemClock.elapsedRealtime()
        click(item)
    }
}

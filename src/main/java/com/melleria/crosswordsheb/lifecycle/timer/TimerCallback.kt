/*
 * Lifecycle owner that receives countdown ticks, with remaining milliseconds, and a final timeout.
 */
package com.melleria.crosswordsheb.lifecycle.timer

import androidx.lifecycle.LifecycleOwner

interface TimerCallback : LifecycleOwner {
    fun onTick(millisUntilFinished: Long)
    fun onTimeOut()
}

package com.melleria.crosswordsheb.lifecycle.timer

import android.os.CountDownTimer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Counts down totalMs, calling the callback every tickMs and once on time out. The timer is
 * discarded when the callback's lifecycle is destroyed, so it never calls a dead owner.
 */
class LifecycleAwareTimer(
    totalMs: Long,
    tickMs: Long,
    private val callback: TimerCallback
) : DefaultLifecycleObserver {

    private val timer = object : CountDownTimer(totalMs, tickMs) {
        override fun onTick(millisUntilFinished: Long) {
            callback.onTick(millisUntilFinished)
        }

        override fun onFinish() {
            // Removed before the callback runs, so a finished timer is no longer observed.
            callback.lifecycle.removeObserver(this@LifecycleAwareTimer)
            callback.onTimeOut()
        }
    }

    fun startTimer() {
        // addObserver must run on the main thread. Observing before start means a destroy before
        // the first tick still cancels the timer.
        callback.lifecycle.addObserver(this)
        timer.start()
    }

    /**
     * Can be called repeatedly; after the first call, later calls change nothing.
     */
    fun discardTimer() {
        timer.cancel()
        callback.lifecycle.removeObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        discardTimer()
    }
}

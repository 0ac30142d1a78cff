/*
 * Callbacks for rewarded ad events: loaded, closed and reward granted.
 */
package com.melleria.crosswordsheb.ads

interface RewardForWatchingListener {

    fun loaded()

    fun closed()

    fun reward()

}

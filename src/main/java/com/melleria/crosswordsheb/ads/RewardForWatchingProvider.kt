/*
 * Loads, checks and shows a rewarded video ad, notifying a replaceable listener.
 */
package com.melleria.crosswordsheb.ads

interface RewardForWatchingProvider {

    fun loadRewardedVideoAd()

    fun isAdLoaded(): Boolean

    fun showAd()

    fun setListener(listener: RewardForWatchingListener)

    fun clearListener()

}

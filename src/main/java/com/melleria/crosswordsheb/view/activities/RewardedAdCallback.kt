/*
 * Handles a rewarded ad that was dismissed or failed to show by notifying the activity's reward
 * listener, then always reloading an ad.
 */
package com.melleria.crosswordsheb.view.activities

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

internal class RewardedAdCallback(private val activity: MainActivity) : FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)

        if (activity.rewardForWatchingListener != null) {
            activity.rewardForWatchingListener!!.closed()
        }

        activity.loadRewardedVideoAd()
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()

        if (activity.rewardForWatchingListener != null) {
            // shouldReward is cleared before reward() runs, so one dismissal grants at most one
            // reward. closed() follows whether or not a reward was given.
            if (activity.shouldReward) {
                activity.shouldReward = false
                activity.rewardForWatchingListener!!.reward()
            }
            activity.rewardForWatchingListener!!.closed()
        }

        activity.loadRewardedVideoAd()
    }
}

/*
 * Keeps one interstitial ad loaded and shows it at most once per 40 seconds. The manager is its
 * own load callback: the constructor starts the first load, onAdLoaded stores the ad, and showAd
 * shows it and then starts the next load. The app-open manager can move the cooldown start forward
 * through updateLastShownTime.
 */
package com.melleria.crosswordsheb.ads

import android.content.Context
import android.os.SystemClock
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class InterstitialAdsManager : InterstitialAdLoadCallback {

    private var mInterstitialAd: InterstitialAd? = null
    /**
     * elapsedRealtime milliseconds of the last show by either manager; 0 means none yet, which
     * skips the cooldown.
     */
    private var lastShownTime: Long = 0

    constructor(context: Context) : super() {
        loadNewInterstitialAd(context)
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        mInterstitialAd = interstitialAd
        mInterstitialAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // With nothing held, showAd only requests another load.
        mInterstitialAd = null
    }

    private fun loadNewInterstitialAd(context: Context) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context,
            context.getString(R.string.crossword_interstitial_ad_unit_id),
            adRequest,
            this)
    }

    /**
     * Pro users never see ads. After a show, or with no ad loaded, a new ad is requested; an ad
     * held back by the cooldown is kept for a later call.
     */
    fun showAd(activity: MainActivity) {
        if (activity.isProUser()) return
        if (mInterstitialAd != null) {
            lastShownTime.let {
                // E.g. last show at 100000 ms and now 130000 gives 130000 < 140000, so it returns
                // without showing or reloading.
                if (it != 0L && SystemClock.elapsedRealtime() < it + 40000) return
            }
            lastShownTime = SystemClock.elapsedRealtime()
            mInterstitialAd!!.show(activity)
        }
        loadNewInterstitialAd(activity)
    }

    fun updateLastShownTime() {
        lastShownTime = SystemClock.elapsedRealtime()
    }
}

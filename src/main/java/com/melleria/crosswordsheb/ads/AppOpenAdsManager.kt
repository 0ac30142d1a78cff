/*
 * Shows an app-open ad when the process returns to the foreground while the main activity displays
 * the game screen. The manager registers for activity callbacks, which track the current
 * MainActivity, and for process lifecycle events; each process ON_START tries to show a held ad or
 * else requests one. A held ad is shown only if it loaded within the last four hours, the last
 * show was at least 30 minutes ago, and the user has neither bought ad removal nor is a pro user.
 * Each show also resets the interstitial cooldown, so the two ad kinds do not follow each other
 * closely.
 */
package com.melleria.crosswordsheb.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.melleria.crosswordsheb.MyApplication
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.fragments.game.GameFragment
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenAdsManager(private val myApplication: MyApplication)
    : LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    private var appOpenAd: AppOpenAd? = null
    private var loadCallback: AppOpenAd.AppOpenAdLoadCallback
    /**
     * Set on start or resume only when the activity is a MainActivity, otherwise null; any
     * activity's destruction clears it.
     */
    private var currentActivity: MainActivity? = null
    /**
     * Wall-clock milliseconds when the held ad loaded; 0 until the first load.
     */
    private var loadTime: Long = 0
    /**
     * Wall-clock milliseconds of the last show; 0 means never, which reads as far more than 30
     * minutes ago.
     */
    private var shownTime: Long = 0

    init {
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                this@AppOpenAdsManager.appOpenAd = ad
                this@AppOpenAdsManager.loadTime = Date().time
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        }

        // Registered after loadCallback is set: addObserver brings this observer up to the
        // process's current state at once, which may already call onStart and fetchAd.
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        showAdIfAvailable()
    }

    /**
     * Skips loading only when isAdAvailable passes, so a load still starts with no current
     * MainActivity or within 30 minutes of a show.
     */
    fun fetchAd() {
        if (isAdAvailable()) {
            return
        }
        val request = getAdRequest()
            AppOpenAd.load(
                this.myApplication,
                this.myApplication.getString(R.string.app_open_ads_ad_unit_id),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback)
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * E.g. a time 10 minutes ago with numMinutes 30 gives 600000 < 1800000, so the result is true.
     */
    private fun isTimeLessThanNMinutessAgo(time: Long, numMinutes: Long): Boolean {
        val dateDifference = Date().time - time
        val numMilliSecondsPerMinute = 60000L
        return dateDifference < numMilliSecondsPerMinute * numMinutes
    }

    fun isAdAvailable(): Boolean {
        if (appOpenAd == null || this.currentActivity == null) return false
        if (currentActivity!!.didBuyRemoveAds() || currentActivity!!.isProUser()) return false
        // 4 * 60 minutes is a four-hour freshness window; if the last show was 20 minutes ago, the
        // second check is true and no ad is available.
        return isTimeLessThanNMinutessAgo(this.loadTime, 4 * 60) && !isTimeLessThanNMinutessAgo(this.shownTime, 30)
    }

    private fun isInGameFragment(): Boolean {
        val currentFragment = this.currentActivity?.supportFragmentManager
            ?.findFragmentById(R.id.main_fragment)
        // False when there is no current activity or main_fragment holds some other fragment.
        return currentFragment is GameFragment
    }

    private fun showAdIfAvailable() {
        // The flag is checked first, so a second ON_START during a show neither shows nor fetches.
        if (!isShowingAd && isAdAvailable() && isInGameFragment()) {
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Drops the spent ad so it cannot be shown twice; fetchAd then requests a
                        // replacement.
                        this@AppOpenAdsManager.appOpenAd = null
                        isShowingAd = false

                        this@AppOpenAdsManager.fetchAd()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {}

                    override fun onAdShowedFullScreenContent() {
                        isShowingAd = true
                        this@AppOpenAdsManager.shownTime = Date().time
                    }
                }
            this.appOpenAd!!.fullScreenContentCallback = fullScreenContentCallback
            this.appOpenAd!!.show(this.currentActivity!!)
            // Moves the interstitial cooldown start to now, so InterstitialAdsManager.showAd waits
            // 40 seconds from this show.
            this.myApplication.interstitialAdsManager?.updateLastShownTime()
        } else {
            // Any failed condition, including merely being outside the game screen, reaches
            // fetchAd, which returns early if an ad is usable.
            fetchAd()
        }
    }

    companion object {
        /**
         * Shared by every instance in the process; set when an ad appears and cleared on
         * dismissal.
         */
        private var isShowingAd = false
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // A start by any other activity sets this to null, so isAdAvailable refuses until a
        // MainActivity starts or resumes again.
        currentActivity = activity as? MainActivity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity as? MainActivity
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = null
    }
}

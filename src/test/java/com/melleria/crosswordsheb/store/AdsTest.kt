package com.melleria.crosswordsheb.store

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.store.StoreScreens.adsShown
import com.melleria.crosswordsheb.store.StoreScreens.later
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J25: banner, interstitial and app-open ads for free users, none for pro users. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /** Opens a game, then the user leaves the app and comes back to it; returns the ads shown. */
    private fun playAndComeBack(): Triple<ViewGroup, Int, Int> {
        StoreScreens.newProcessLifecycle()
        val controller = AppHost.start()
        val activity = controller.get()
        StoreScreens.openFirstGame(activity)
        val interstitials = adsShown("interstitial", activity)
        controller.pause().stop()
        later()
        controller.restart().resume()
        AppHost.idle()
        return Triple(activity.findViewById(R.id.ad_view_container), interstitials, adsShown("app open", activity))
    }

    @Test
    fun freeUsersSeeAds() {
        val (banner, interstitials, appOpens) = playAndComeBack()
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(banner.context.getString(R.string.banner_id), (banner.getChildAt(0) as AdView).adUnitId)
        assertEquals(1, interstitials)
        assertEquals(1, appOpens)
    }

    @Test
    fun proUsersSeeNone() {
        Purchases.sharedInstance.paidForTest = true
        val (banner, interstitials, appOpens) = playAndComeBack()
        assertEquals(View.GONE, banner.visibility)
        assertEquals(0, banner.childCount)
        assertEquals(0, interstitials)
        assertEquals(0, appOpens)
    }

    @Test
    fun interstitialsKeep40SecondsApart() {
        val controller = AppHost.start()
        val activity = controller.get()
        StoreScreens.openFirstGame(activity)
        activity.onBackPressed()
        later()
        StoreScreens.withId(activity.findViewById(R.id.games_grid), R.id.card)[1].performClick()
        later()
        assertEquals(1, adsShown("interstitial", activity))
        activity.onBackPressed()
        later(40)
        StoreScreens.withId(activity.findViewById(R.id.games_grid), R.id.card)[2].performClick()
        later()
        assertEquals(2, adsShown("interstitial", activity))
    }
}

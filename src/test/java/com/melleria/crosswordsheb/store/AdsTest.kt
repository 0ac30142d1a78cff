/*
 * Checks which ads a free user and a pro user get. Full-screen ads are counted through
 * StoreScreens.adsShown, which reads the "Ads" log tag for one activity. playAndComeBack starts
 * the app and opens the first game. It then stops and restarts the same activity, so the return
 * can bring an app-open ad.
 */
package com.melleria.crosswordsheb.store

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.later
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.store.StoreScreens.adsShown
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Banner, interstitial and app-open ads for free users, none for pro users. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /** Opens a game, then the user leaves the app and comes back to it; returns the ads shown. */
    private fun playAndComeBack(): Triple<ViewGroup, Int, Int> {
        val controller = AppHost.start()
        val activity = controller.get()
        StoreScreens.openFirstGame(activity)
        // The interstitial count is read here, before the app is left, so an interstitial shown
        // after the return would not be counted.
        val interstitials = adsShown("interstitial", activity)
        controller.pause().stop()
        later()
        controller.restart().resume()
        AppHost.idle()
        return Triple(activity.findViewById(R.id.ad_view_container), interstitials, adsShown("app open", activity))
    }

    @Test
    fun freeUsersSeeAdsProUsersNone() {
        val (banner, interstitials, appOpens) = playAndComeBack()
        assertEquals(View.VISIBLE, banner.visibility)
        // The banner container holds one AdView, and its unit id is the banner_id resource.
        assertEquals(banner.context.getString(R.string.banner_id), (banner.getChildAt(0) as AdView).adUnitId)
        assertEquals(1, interstitials)
        assertEquals(1, appOpens)

        // The flag is set before the second start, so the new activity runs as pro from launch: no
        // banner child and no full-screen ad of either kind.
        Purchases.sharedInstance.paidForTest = true
        val (proBanner, proInterstitials, proAppOpens) = playAndComeBack()
        assertEquals(View.GONE, proBanner.visibility)
        assertEquals(0, proBanner.childCount)
        assertEquals(0, proInterstitials)
        assertEquals(0, proAppOpens)
    }

    @Test
    fun interstitialsKeep40SecondsApart() {
        val activity = AppHost.start().get()
        StoreScreens.openFirstGame(activity)
        fun game(position: Int) = AppHost.views(activity.findViewById(R.id.games_grid)).filter { it.id == R.id.card }[position]
        AppHost.back(activity)
        later()
        game(1).performClick()
        later()
        // Opening the first game showed the one interstitial; the card at position 1, opened right
        // after, shows none.
        assertEquals(1, adsShown("interstitial", activity))
        AppHost.back(activity)
        later(40)
        game(2).performClick()
        later()
        // After later(40), the card at position 2 brings a second interstitial because the gap has
        // passed.
        assertEquals(2, adsShown("interstitial", activity))
    }
}

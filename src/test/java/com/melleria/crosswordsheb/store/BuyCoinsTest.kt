/*
 * Checks the coin store. The offering's three products are listed with their prices. A refused
 * purchase changes nothing, and a paid one adds its coins both to the saved count and to the
 * counter on screen. Purchases.sharedInstance.paidForTest decides whether a purchase goes through.
 */
package com.melleria.crosswordsheb.store

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.later
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The store tab lists the "coins" offering and a bought product adds its coins. */
@RunWith(RobolectricTestRunner::class)
class BuyCoinsTest {

    private fun openStore(): MainActivity {
        val activity = AppHost.start().get()
        AppHost.selectTab(activity, R.id.action_store)
        return activity
    }

    /**
     * Finds the visible card whose title, trimmed, equals the coin amount; the titles carry a
     * trailing space, as the listing below shows.
     */
    private fun card(activity: MainActivity, coins: Int): View =
        activity.findViewById<RecyclerView>(R.id.coins_recycler_view).children
            .first { it.findViewById<TextView>(R.id.purchase_adapter_title_tv).text.trim() == "$coins" }

    private fun shownCoins(activity: MainActivity) = activity.findViewById<TextView>(R.id.coins_count_tv).text.toString()

    @Test
    fun buyCoinsInTheStore() {
        val activity = openStore()
        val texts = AppHost.visibleTexts(activity.findViewById(R.id.coins_recycler_view))
        // Titles and prices alternate, from the smallest product to the largest.
        assertEquals(listOf("100 ", "₪4.90", "500 ", "₪14.90", "1200 ", "₪29.90"), texts.take(6))
        // A new player starts with 50 coins.
        assertEquals("50", shownCoins(activity))

        // Unpaid, as the billing stand-in answers: the store's error is shown and no coins come.
        AppHost.click(card(activity, 500))
        assertEquals("The device or user is not allowed to make the purchase.", ShadowToast.getTextOfLatestToast())
        // The refused purchase leaves the saved count at 50.
        assertEquals(50, NewPrefsUtil.getNumOfCoins(activity))

        Purchases.sharedInstance.paidForTest = true
        later() // the store ignores taps within 2 s of the last one
        card(activity, 500).performClick()
        later()
        // 50 + 500 = 550, and the counter on screen follows the saved count.
        assertEquals(550, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals("550", shownCoins(activity))
    }

    @Test
    fun aDoubleTapBuysOnce() {
        val activity = openStore()
        Purchases.sharedInstance.paidForTest = true
        card(activity, 100).performClick()
        // The second tap comes at once and is ignored, so only one purchase is made: 50 + 100 =
        // 150.
        card(activity, 100).performClick()
        later()
        assertEquals(150, NewPrefsUtil.getNumOfCoins(activity))
        // After later() the same card buys again: 150 + 100 = 250.
        card(activity, 100).performClick()
        later()
        assertEquals(250, NewPrefsUtil.getNumOfCoins(activity))
    }
}

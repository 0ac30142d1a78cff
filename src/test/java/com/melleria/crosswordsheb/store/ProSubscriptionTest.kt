package com.melleria.crosswordsheb.store

import android.view.View
import android.widget.TextView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.store.StoreScreens.later
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** J14: the subscription dialog, and what the paid switch opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp") // wide enough for the dialog's three plans
class ProSubscriptionTest {

    @Test
    fun subscribeFromTheMainScreen() {
        val activity = AppHost.start().get()
        val proButton = activity.findViewById<View>(R.id.pro_user_btn)
        proButton.performClick()
        AppHost.idle()
        val dialog = StoreScreens.dialog()
        val texts = StoreScreens.texts(dialog)
        assertTrue(texts.toString(), texts.containsAll(listOf("חודשי", "₪14.90", "14.90₪ לחודש", "רבעוני", "₪34.90", "חיסכון של 22%", "שנתי", "₪99.90", "חיסכון של 44%")))

        val purchase = dialog.findViewById<View>(R.id.purchase_btn)
        purchase.performClick()
        AppHost.idle()
        assertEquals("The device or user is not allowed to make the purchase.", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing && purchase.isEnabled)
        assertFalse(activity.isProUser())

        Purchases.sharedInstance.paidForTest = true
        purchase.performClick()
        AppHost.idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isProUser())
        assertEquals(View.GONE, proButton.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_view_container).visibility)
    }

    @Test
    fun subscribingOpensLockedPacks() {
        val activity = AppHost.start().get()
        AppHost.selectTab(activity, R.id.action_packs)
        later()
        val locks = { StoreScreens.withId(activity.findViewById(R.id.pager), R.id.locked_layout).filter { it.isShown } }
        locks().single().performClick() // pack 2 offers the subscription (packs/PackLocksTest)
        AppHost.idle()
        Purchases.sharedInstance.paidForTest = true
        StoreScreens.dialog().findViewById<View>(R.id.purchase_btn).performClick()
        AppHost.idle()
        assertTrue(locks().isEmpty())
    }

    @Test
    fun accountScreenOffersToManageTheSubscription() {
        val activity = AppHost.start().get()
        AppHost.selectTab(activity, R.id.action_account)
        val button = activity.findViewById<TextView>(R.id.pro_user_btn)
        assertEquals("הצטרפות לפרו", button.text.toString())
        button.performClick()
        AppHost.idle()
        Purchases.sharedInstance.paidForTest = true
        StoreScreens.dialog().findViewById<View>(R.id.purchase_btn).performClick()
        AppHost.idle()
        assertEquals("ניהול מנוי", button.text.toString())
    }

    @Test
    fun proUsersEarnDoubleCoins() {
        Purchases.sharedInstance.paidForTest = true
        val activity = AppHost.start().get()
        StoreScreens.openFirstGame(activity)
        StoreScreens.solveFirstGame(activity)
        val dialog = StoreScreens.dialog()
        assertTrue("+40" in StoreScreens.texts(dialog))
        assertEquals(90, NewPrefsUtil.getNumOfCoins(activity))
        dialog.findViewById<View>(R.id.multiply_btn).performClick()
        later()
        assertEquals(130, NewPrefsUtil.getNumOfCoins(activity))
        assertTrue("+80" in StoreScreens.texts(dialog))
    }
}

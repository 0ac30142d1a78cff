/*
 * Checks the subscription dialog, reached from the main screen and from the account tab, and what
 * being pro changes. A purchase is refused until Purchases.sharedInstance.paidForTest is set.
 * After that, a tap on the dialog's purchase button makes activity.isProUser() true, and the
 * screens update at once.
 */
package com.melleria.crosswordsheb.store

import android.view.View
import android.widget.TextView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.dialogTexts
import com.melleria.crosswordsheb.AppHost.later
import com.melleria.crosswordsheb.R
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

/** The subscription dialog, and what the paid switch opens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp") // wide enough for the dialog's three plans
class ProSubscriptionTest {

    @Test
    fun subscribeFromTheMainScreen() {
        val activity = AppHost.start().get()
        val proButton = activity.findViewById<View>(R.id.pro_user_btn)
        click(proButton)
        val dialog = AppHost.dialog()
        val texts = dialogTexts(dialog)
        // On failure, the message lists every text that was found. The expected savings match 1 −
        // price ÷ (months × 14.90): 34.90 ÷ 44.70 gives 22%, and 99.90 ÷ 178.80 gives 44%.
        assertTrue(texts.toString(), texts.containsAll(listOf("חודשי", "₪14.90", "14.90₪ לחודש", "רבעוני", "₪34.90", "חיסכון של 22%", "שנתי", "₪99.90", "חיסכון של 44%")))

        val purchase = dialog.findViewById<View>(R.id.purchase_btn)
        click(purchase)
        assertEquals("The device or user is not allowed to make the purchase.", ShadowToast.getTextOfLatestToast())
        // A refused purchase leaves the dialog open and its button enabled, so the same button is
        // tapped again below.
        assertTrue(dialog.isShowing && purchase.isEnabled)
        assertFalse(activity.isProUser())

        Purchases.sharedInstance.paidForTest = true
        click(purchase)
        assertFalse(dialog.isShowing)
        assertTrue(activity.isProUser())
        // Being pro hides both the pro button and the banner container.
        assertEquals(View.GONE, proButton.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ad_view_container).visibility)
    }

    @Test
    fun accountScreenOffersToManageTheSubscription() {
        val activity = AppHost.start().get()
        AppHost.selectTab(activity, R.id.action_account)
        val button = activity.findViewById<TextView>(R.id.pro_user_btn)
        // The label changes from joining to managing once the user has subscribed.
        assertEquals("הצטרפות לפרו", button.text.toString())
        click(button)
        Purchases.sharedInstance.paidForTest = true
        click(AppHost.dialog().findViewById(R.id.purchase_btn))
        assertEquals("ניהול מנוי", button.text.toString())
    }

    @Test
    fun proUsersEarnDoubleCoins() {
        // The flag is set before start, so the player is pro from launch.
        Purchases.sharedInstance.paidForTest = true
        val activity = AppHost.start().get()
        val dialog = StoreScreens.finishFirstGame(activity)
        assertTrue("+40" in dialogTexts(dialog))
        // A pro player's first game pays +40, double the free +20, on top of 50: 90.
        assertEquals(90, NewPrefsUtil.getNumOfCoins(activity))
        dialog.findViewById<View>(R.id.multiply_btn).performClick()
        later()
        // Multiplying doubles the reward to +80, adding 40 more: 130.
        assertEquals(130, NewPrefsUtil.getNumOfCoins(activity))
        assertTrue("+80" in dialogTexts(dialog))
    }
}

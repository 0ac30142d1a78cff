/*
 * Checks the two rewarded-ad paths for a free player who starts with 50 coins. In the store, the
 * watch button pays 30 coins an ad. In the finished dialog, the multiply button doubles the game's
 * reward once. Each tap is followed by later() before the balance is checked.
 */
package com.melleria.crosswordsheb.store

import android.view.View
import android.widget.TextView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.dialogTexts
import com.melleria.crosswordsheb.AppHost.later
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A rewarded ad pays coins in the store and multiplies a finished game's reward. */
@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {

    @Test
    fun watchAnAdInTheStore() {
        val activity = AppHost.start().get()
        AppHost.selectTab(activity, R.id.action_store)
        val watch = activity.findViewById<View>(R.id.watch_btn)
        assertTrue(watch.isEnabled)
        assertTrue("צפו בסרטון וקבלו 30 מטבעות" in AppHost.visibleTexts(activity))

        watch.performClick()
        later()
        // 50 + 30 = 80, and the counter shows it too.
        assertEquals(80, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals("80", activity.findViewById<TextView>(R.id.coins_count_tv).text.toString())
        // The next ad loads and the button can pay again.
        assertTrue(watch.isEnabled)
        watch.performClick()
        later()
        // A second ad pays again: 80 + 30 = 110.
        assertEquals(110, NewPrefsUtil.getNumOfCoins(activity))
    }

    @Test
    fun multiplyAFinishedGamesReward() {
        val activity = AppHost.start().get()
        val dialog = StoreScreens.finishFirstGame(activity)
        // A free player earns 20 for the first game: 50 + 20 = 70.
        assertTrue("+20" in dialogTexts(dialog))
        assertEquals(70, NewPrefsUtil.getNumOfCoins(activity))

        val multiply = dialog.findViewById<View>(R.id.multiply_btn)
        assertEquals(View.VISIBLE, multiply.visibility)
        multiply.performClick()
        later()
        // The doubled reward is +40, which adds 20 more: 90.
        assertEquals(90, NewPrefsUtil.getNumOfCoins(activity))
        assertTrue("+40" in dialogTexts(dialog))
        assertEquals("90", activity.findViewById<TextView>(R.id.coins_count_tv).text.toString())
        // One reward an ad: the button goes once the ad closes.
        assertEquals(View.GONE, multiply.visibility)
    }
}

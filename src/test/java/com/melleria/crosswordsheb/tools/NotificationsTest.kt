/*
 * Robolectric tests of how the app reacts to FCM data messages and token refreshes. receiveMessage
 * hands a message to the messaging service, which starts MainActivity. deliverStartedActivity then
 * passes that intent to the running activity as a new intent, and the test checks the dialog or
 * screen that results. The gift tests write the daily-winner document before the message or resume
 * that looks for it. Claiming 100 coins gives 150 and claiming 300 gives 350, so each test starts
 * with 50 coins.
 */
package com.melleria.crosswordsheb.tools

import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.firebase.notifications.MyFirebaseMessagingService
import com.melleria.crosswordsheb.tools.ToolsHost.deliverStartedActivity
import com.melleria.crosswordsheb.tools.ToolsHost.receiveMessage
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.gifts.DailyWinnersDialog
import com.melleria.crosswordsheb.view.dialogs.notifications.CoinsRewardNotificationDialog
import com.melleria.crosswordsheb.view.fragments.game.DailyGameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Data messages from FCM while the app is in front, the daily-winner gift and the token. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {

    /**
     * Path of the daily-winner gift under "local-user", the default uid of the local sign-in.
     */
    private val giftPath = "users/local-user/gifts/daily_winner"

    /**
     * The dialog the activity's own fragment manager holds under the tag "dialog", or null when
     * none is shown.
     */
    private fun shownDialog(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?

    private fun claim(dialog: DialogFragment) = AppHost.click(dialog.requireView().findViewById(R.id.claim_btn))

    /**
     * The place 2, the date and the 300 coins come back in the gift dialog's texts below.
     */
    private fun writeGift() = AppHost.write(giftPath, mapOf("coins" to 300, "date" to "12-12-2026", "place" to 2))

    @Test
    fun coinsMessageShowsTheRewardDialogAndClaimAddsTheCoins() {
        val controller = AppHost.start()
        val activity = controller.get()
        receiveMessage("notification_add_coins" to "100", "notification_add_coins_title" to "מתנה")
        deliverStartedActivity(controller)
        val dialog = shownDialog(activity) as CoinsRewardNotificationDialog
        // The title comes from notification_add_coins_title, and the amount 100 from
        // notification_add_coins.
        assertEquals(listOf("מתנה", "קיבלת 100 מטבעות", "אסוף"), AppHost.visibleTexts(dialog.requireView()))
        claim(dialog)
        // 50 starting coins plus the 100 claimed.
        assertEquals(150, NewPrefsUtil.getNumOfCoins(activity))
    }

    @Test
    fun tappedCoinsNotificationPaysOnlyOnceWhenTheScreenIsRebuilt() {
        // A tap on a notification delivers its data as launch-intent extras rather than through
        // onMessageReceived.
        val tapped = Intent().putExtra(MyFirebaseMessagingService.NOTIFICATION_EXTRA_ADD_COINS, "100")
        val controller = AppHost.start(tapped)
        claim(shownDialog(controller.get())!!)
        // The rebuilt activity gets the same launch intent, coins extra included. No dialog and a
        // total still of 150 show that the reward is neither offered nor paid again.
        controller.recreate()
        AppHost.idle()
        assertNull(shownDialog(controller.get()))
        assertEquals(150, NewPrefsUtil.getNumOfCoins(controller.get()))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    @Config(qualifiers = "w400dp-h800dp") // a phone's height: the gift's leaderboard alone is 240dp high
    fun dailyWinnerMessageShowsTheGiftAndClaimingRemovesIt() {
        val controller = AppHost.start()
        val activity = controller.get()
        AppHost.answerSignIn(activity)
        writeGift()
        receiveMessage("notification_gift" to "daily_winner")
        deliverStartedActivity(controller)
        val dialog = shownDialog(activity) as DailyWinnersDialog
        assertEquals(listOf("מקום 2!", "בתאריך 12-12-2026 הגעת למקום 2 בתשבץ היומי וזכית ב־300 מטבעות", "אסוף"),
            AppHost.visibleTexts(dialog.requireView()))
        assertTrue(AppHost.textsWhole(dialog.requireView()))
        // The gift document is already removed once the dialog shows, before claim is tapped.
        assertNull(AppHost.read(giftPath))
        claim(dialog)
        // 50 starting coins plus the 300 of the gift.
        assertEquals(350, NewPrefsUtil.getNumOfCoins(activity))
    }

    @Test
    fun giftIsFoundOnResumeOfANewScreenButNotWithinThirtyMinutes() {
        val controller = AppHost.start()
        AppHost.answerSignIn(controller.get())
        writeGift()
        // The signed-out start already used up the check for 30 minutes.
        controller.pause().resume()
        AppHost.idle()
        // This resume falls within the 30 minutes, so no dialog appears although the gift exists.
        assertNull(shownDialog(controller.get()))
        // A new activity's resume does look for the gift, so the dialog appears there.
        controller.recreate()
        AppHost.idle()
        assertEquals(DailyWinnersDialog::class.java, shownDialog(controller.get())!!.javaClass)
    }

    @Test
    fun goToDailyMessageOpensTheDailyButNotDuringAGame() {
        val controller = AppHost.start()
        val activity = controller.get()
        receiveMessage("notification_go_to_daily" to "true")
        deliverStartedActivity(controller)
        // Opening the daily game takes more than a single idle here, so the test idles until the
        // main container holds DailyGameFragment.
        AppHost.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.main_fragment) is DailyGameFragment }
        val daily = activity.supportFragmentManager.findFragmentById(R.id.main_fragment)
        receiveMessage("notification_go_to_daily" to "true")
        deliverStartedActivity(controller)
        // A second message during the game keeps the same fragment and does not add to the back
        // stack.
        assertEquals(daily, activity.supportFragmentManager.findFragmentById(R.id.main_fragment))
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun newTokenIsStoredOnceAndOnlyForASignedInUser() {
        val controller = AppHost.start()
        // Built on its own, so onNewToken can be called on it directly.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        val users = FirebaseFirestore.getInstance().collection("users")
        service.onNewToken("token-0")
        // Signed out, nothing is stored: the user document does not even exist.
        assertFalse(users.document("local-user").get().result.exists())
        AppHost.answerSignIn(controller.get())
        service.onNewToken("token-1")
        // The repeated token must appear only once in the list.
        service.onNewToken("token-1")
        // Besides the token the app uploads at sign-in.
        assertEquals(listOf(FirebaseMessaging.getInstance().token.result, "token-1"),
            users.document("local-user").get().result.get("tokens", List::class.java))
    }
}

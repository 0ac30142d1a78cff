/*
 * Covers the invite flow: the invite section is locked while signed out, and the link is created
 * and stored at sign-in, then copied and shared. It also covers a first launch from an invite
 * link, which rewards the new user, and the inviter's payment for friends counted on the server.
 * dialog finds whatever dialog fragment the app shows under the tag "dialog", and tapInDialog
 * clicks a button inside it, so each step asserts on the current dialog. State is held both in
 * NewPrefsUtil on the device and in the users/UID/referral tree, which the tests read and write
 * through AppHost. The inviter's check only runs once the activity is recreated and the looper
 * idled.
 */
package com.melleria.crosswordsheb.account

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.answerSignIn
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.read
import com.melleria.crosswordsheb.AppHost.visibleTexts
import com.melleria.crosswordsheb.AppHost.write
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.account.AccountSteps.UID
import com.melleria.crosswordsheb.account.AccountSteps.signInFromAccountTab
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.dialogs.referral.ReferralLoginDialog
import com.melleria.crosswordsheb.view.dialogs.referral.ReferralRewardDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InviteTest {

    /**
     * Returns null when no dialog is showing, which the tests use to assert that a dialog closed
     * or never opened.
     */
    private fun dialog(activity: MainActivity) =
        activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment?

    /** Taps the shown dialog fragment's button [id]. */
    private fun tapInDialog(activity: MainActivity, id: Int) = click(dialog(activity)!!.requireDialog().findViewById(id))

    @Test
    fun inviteLinkIsLockedUntilSignInThenStoredAndShared() {
        val activity = AppHost.startSignedOut().get()
        val locked = activity.getString(R.string.fragment_invite_friends_disabled_text)
        assertTrue(visibleTexts(activity).contains(locked))
        click(activity.findViewById(R.id.invite_friends_locked_view))
        assertTrue(visibleTexts(activity).contains(activity.getString(R.string.not_signed_in)))

        AppHost.signIn(activity) // the main screen's login button
        val link = NewPrefsUtil.getReferralLink(activity)!!
        // The link is nested: its link query parameter holds a second URL whose invitedBy
        // parameter must be the signed-in user's id.
        assertEquals(UID, Uri.parse(Uri.parse(link).getQueryParameter("link")).getQueryParameter("invitedBy"))
        assertEquals(link, read("users/$UID/referral/referral_link"))
        assertTrue(locked !in visibleTexts(activity))
        // The code shown on screen is the short link's last path segment.
        assertEquals(Uri.parse(link).lastPathSegment, activity.findViewById<TextView>(R.id.code_tv).text.toString())

        click(activity.findViewById(R.id.copy_btn))
        // The clipboard receives the link as a URI item, not as plain text.
        assertEquals(Uri.parse(link), activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).uri)
        click(activity.findViewById(R.id.share_btn))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share button wraps a send intent in a chooser, and the shared text ends with the
        // link on its own line.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\n$link"))
    }

    @Test
    fun firstLaunchFromAnInviteRewardsTheNewUser() {
        val invite = Uri.parse("https://invite.crosswords.example/x1y2").buildUpon()
            .appendQueryParameter("link", "https://crosswords.example/?invitedBy=friend").build()
        // Launching with this view intent counts as a first launch from an invite, so the referral
        // login dialog is shown.
        val activity = AppHost.start(Intent(Intent.ACTION_VIEW, invite)).get()
        assertTrue(dialog(activity) is ReferralLoginDialog)

        tapInDialog(activity, R.id.login_btn)
        // answerSignIn completes the sign-in that the login button started; only after that does
        // the reward dialog replace the login dialog.
        answerSignIn(activity)
        assertTrue(dialog(activity) is ReferralRewardDialog)
        assertEquals(activity.getString(R.string.dialog_referral_reward_is_new_user),
            dialog(activity)!!.requireDialog().findViewById<TextView>(R.id.title_tv).text.toString())
        tapInDialog(activity, R.id.ok_btn)
        assertEquals(250, NewPrefsUtil.getNumOfCoins(activity))
        assertEquals("friend", read("users/$UID/referral/referred_by"))
        assertNull(dialog(activity))
    }

    @Test
    fun referrerIsPaidOnceForEachNewFriend() {
        val controller = AppHost.startSignedOut()
        signInFromAccountTab(controller.get())
        // A referral_count of 2 written on the server stands for two friends who joined since the
        // last check.
        write("users/$UID/referral/referral_count", 2)

        // The check runs when the screen comes back.
        controller.recreate()
        AppHost.idle()
        var activity = controller.get()
        // Two friends at 200 coins each give the 400 in the title. The balance of 450 is that 400
        // plus the 50 the user already held.
        assertEquals("2 חברים הצטרפו בזכותך! קיבלת 400 מטבעות",
            dialog(activity)!!.requireDialog().findViewById<TextView>(R.id.title_tv).text.toString())
        tapInDialog(activity, R.id.ok_btn)
        assertEquals(450, NewPrefsUtil.getNumOfCoins(activity))
        // The invite achievement's progress follows the referral count.
        assertEquals(2L, read("users/$UID/achievements/invite/progress"))

        // A second recreate shows no dialog, so the same count is not paid twice.
        controller.recreate()
        AppHost.idle()
        activity = controller.get()
        assertNull(dialog(activity))
    }
}

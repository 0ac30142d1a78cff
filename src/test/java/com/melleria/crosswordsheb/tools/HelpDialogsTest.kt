/*
 * Robolectric tests of the main screen's help and social buttons. Each help button opens a dialog
 * in the main fragment's child fragment manager, and the test checks the dialog's first visible
 * text. Each social button starts an activity for its site's address. With no activity able to
 * handle that address, the button shows a toast instead.
 */
package com.melleria.crosswordsheb.tools

import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The help dialogs and the social links of the main screen. */
@RunWith(RobolectricTestRunner::class)
class HelpDialogsTest {

    /**
     * Taps the help button, reads every visible text of the dialog it opened, then dismisses that
     * dialog.
     */
    private fun helpTexts(activity: MainActivity, buttonId: Int): List<String> {
        AppHost.click(activity.findViewById(buttonId))
        val main = activity.supportFragmentManager.findFragmentByTag("Main Fragment Tag")!!
        val dialog = main.childFragmentManager.findFragmentByTag("dialog") as DialogFragment
        val texts = AppHost.visibleTexts(dialog.requireDialog().window!!.decorView)
        dialog.dismiss()
        // Dismissing and idling before returning leaves no dialog under the tag "dialog", so the
        // next call reads only the dialog its own tap opened.
        AppHost.idle()
        return texts
    }

    @Test
    fun helpDialogsExplainTheGamesAndSocialButtonsOpenTheirPages() {
        val activity = AppHost.start().get()
        assertEquals("מה זה קרוסלייט?", helpTexts(activity, R.id.crosslates_helper_btn).first())
        assertEquals("איך משחקים?", helpTexts(activity, R.id.multiplayer_helper_btn).first())
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val opened = listOf(R.id.facebook_btn, R.id.instagram_btn, R.id.tiktok_btn, R.id.youtube_btn).map {
            activity.findViewById<View>(it).performClick()
            // nextStartedActivity removes the intent it returns, so each click's intent is read
            // once and the list keeps the buttons' order.
            app.nextStartedActivity.data
        }
        assertEquals(listOf("https://www.facebook.com/", "https://www.instagram.com/", "https://www.tiktok.com/",
            "https://www.youtube.com/").map(Uri::parse), opened)

        // Without a browser a social button says so.
        app.clearNextStartedActivities()
        // With this on, Robolectric throws when no installed activity resolves an intent, as on a
        // device without a browser.
        app.checkActivities(true)
        activity.findViewById<View>(R.id.youtube_btn).performClick()
        assertEquals(activity.getString(R.string.cant_open_social_network), ShadowToast.getTextOfLatestToast())
        // The failed start leaves nothing queued.
        assertNull(app.nextStartedActivity)
    }
}

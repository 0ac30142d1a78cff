/*
 * Opens custom games from links while the app is running and checks their finish dialogs. openLink
 * builds a browsable view link, checks that the package manager resolves it to MainActivity, and
 * delivers it with newIntent. publish writes a document to the Firestore custom collection: its
 * path field names the game files, and its finished_dialog map sets the dialog's title, message,
 * link button or image. solve waits for the board, fills it from the sample file and returns the
 * dialog's layout, and leave closes the dialog and goes back, so each link opens on a clean
 * screen. The solved flag is kept per game id in NewPrefsUtil. An unknown id, or a document whose
 * files are missing, leaves no game open.
 */
package com.melleria.crosswordsheb.challenging

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomGameTest {

    /** The user follows a custom-game link while the app runs: the system hands it to the app's activity. */
    private fun openLink(controller: ActivityController<MainActivity>, id: String) {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://crosswords.example/custom?id=$id"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // resolveActivity matches the manifest's intent filters, so this check fails if the link
        // pattern stops reaching MainActivity.
        val target = controller.get().packageManager.resolveActivity(link, 0)
        assertEquals(MainActivity::class.java.name, target?.activityInfo?.name)
        // newIntent hands the link to the running activity instead of starting a new one.
        controller.newIntent(link)
        AppHost.idle()
    }

    /** Solves the custom game opening (every document here names the sample); returns its finished dialog. */
    private fun solve(activity: MainActivity): View {
        Play.awaitBoard(activity)
        Play.solve(activity, "crosswords/he/custom/sample/tshz.json")
        return AppHost.dialog().findViewById(R.id.dialog_layout)
    }

    /** Closes the finished dialog and leaves the game. */
    private fun leave(activity: MainActivity) {
        AppHost.dialog().dismiss()
        AppHost.back(activity)
    }

    private fun publish(id: String, finishedDialog: Map<String, Any>) {
        // Every published document points at the sample files, so the same answers solve it; only
        // the title and the finished dialog differ.
        FirebaseFirestore.getInstance().collection("custom").document(id)
            .set(mapOf("path" to "sample", "title" to "תשבץ $id", "finished_dialog" to finishedDialog))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun linkOpensTheCustomGameWhoseFinishIsShownAndRemembered() {
        val controller = AppHost.startSignedOut()
        val activity = controller.get()
        openLink(controller, "sample")
        Play.awaitBoard(activity)
        assertEquals("תשחץ מיוחד לדוגמה", activity.findViewById<TextView>(R.id.game_time_tv).text.toString())
        assertFalse(NewPrefsUtil.didSolveCustomGame(activity, "sample"))

        val dialog = solve(activity)
        assertEquals("כל הכבוד!", dialog.text(R.id.title_tv))
        assertEquals("פתרת את התשחץ המיוחד", dialog.text(R.id.message_tv))
        // The sample link has no published document here, so no finished_dialog map applies and
        // neither the image nor the link button shows.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.custom_iv).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.link_btn).visibility)
        assertTrue(NewPrefsUtil.didSolveCustomGame(activity, "sample"))

        // Opened again, the game shows solved.
        leave(activity)
        openLink(controller, "sample")
        Play.awaitBoard(activity)
        val letters = Play.cells(activity)
        // The isNotEmpty check keeps an empty board from passing the all-cells test.
        assertTrue(letters.isNotEmpty() && letters.all { it.getLetter() == it.solLetter })

        // A document's finished dialog shows its link button, or its image.
        publish("linked", mapOf("title" to "יפה", "message" to "עוד באתר", "linkUrl" to "https://crosswords.example/more", "linkText" to "לאתר"))
        publish("pictured", mapOf("title" to "יפה", "imageRef" to "images/prize.jpg"))
        // Back leaves the reopened sample game before the next link is opened.
        AppHost.back(activity)
        openLink(controller, "linked")
        val linked = solve(activity)
        assertEquals("עוד באתר", linked.text(R.id.message_tv))
        val button = linked.findViewById<TextView>(R.id.link_btn)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("לאתר", button.text.toString())
        // The started view intent is read from the application's shadow rather than the
        // activity's.
        button.performClick()
        assertEquals(Uri.parse("https://crosswords.example/more"), shadowOf(activity.application).nextStartedActivity.data)

        leave(activity)
        openLink(controller, "pictured")
        val pictured = solve(activity)
        assertEquals(View.VISIBLE, pictured.findViewById<View>(R.id.custom_iv).visibility)
        // A document with imageRef shows the image and hides the title, even though its map holds
        // one.
        assertEquals(View.GONE, pictured.findViewById<View>(R.id.title_tv).visibility)
        assertEquals(View.GONE, pictured.findViewById<View>(R.id.link_btn).visibility)
    }

    @Test
    fun linkToAnUnknownOrMissingGameOpensNoGame() {
        val controller = AppHost.startSignedOut()
        val activity = controller.get()
        openLink(controller, "no-such-game")
        // An id with no document adds neither a game fragment nor a back stack entry.
        assertNull(activity.supportFragmentManager.findFragmentByTag("Special Game Fragment Tag"))
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)

        // This document names files that the storage does not have.
        FirebaseFirestore.getInstance().collection("custom").document("lost")
            .set(mapOf("path" to "lost", "title" to "אבוד"))
        openLink(controller, "lost")
        // The test waits until the back stack is empty again before reading the toast.
        AppHost.idleUntil { activity.supportFragmentManager.backStackEntryCount == 0 }
        assertEquals(activity.getString(R.string.error_creating_crossword), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.challenging_card).isShown)
    }
}

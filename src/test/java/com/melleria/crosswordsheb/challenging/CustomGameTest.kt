package com.melleria.crosswordsheb.challenging

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.blocks.LetterTextView
import com.melleria.crosswordsheb.view.fragments.game.CustomGameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CustomGameTest {

    /** The app after its first launch, the sign-in offer declined. */
    private fun started(): ActivityController<MainActivity> {
        val controller = AppHost.start()
        val signIn = shadowOf(controller.get()).nextStartedActivityForResult
        shadowOf(controller.get()).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        AppHost.idle()
        return controller
    }

    /** The user follows a custom-game link while the app runs: the system hands it to the app's activity. */
    private fun openLink(controller: ActivityController<MainActivity>, id: String) {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://crosswords.example/custom?id=$id"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val target = controller.get().packageManager.resolveActivity(link, 0)
        assertEquals(MainActivity::class.java.name, target?.activityInfo?.name)
        controller.newIntent(link)
        AppHost.idle()
    }

    private fun solveCustom(controller: ActivityController<MainActivity>, id: String): View {
        openLink(controller, id)
        Player.solve(Player.awaitBoard(controller.get(), CustomGameFragment::class.java))
        return ShadowDialog.getLatestDialog().findViewById(R.id.dialog_layout)
    }

    private fun publish(id: String, finishedDialog: Map<String, Any>) {
        FirebaseFirestore.getInstance().collection("custom").document(id)
            .set(mapOf("path" to "sample", "title" to "תשבץ $id", "finished_dialog" to finishedDialog))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun linkOpensTheCustomGameWhoseFinishIsShownAndRemembered() {
        val controller = started()
        val activity = controller.get()
        openLink(controller, "sample")
        val game = Player.awaitBoard(activity, CustomGameFragment::class.java)
        assertEquals("תשחץ מיוחד לדוגמה", activity.findViewById<TextView>(R.id.game_time_tv).text.toString())
        assertFalse(NewPrefsUtil.didSolveCustomGame(activity, "sample"))

        Player.solve(game)
        val dialog = ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_layout)
        assertEquals("כל הכבוד!", dialog.text(R.id.title_tv))
        assertEquals("פתרת את התשחץ המיוחד", dialog.text(R.id.message_tv))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.custom_iv).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.link_btn).visibility)
        assertTrue(NewPrefsUtil.didSolveCustomGame(activity, "sample"))

        // Opened again, the game shows solved.
        ShadowDialog.getLatestDialog().dismiss()
        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        openLink(controller, "sample")
        val again = Player.awaitBoard(activity, CustomGameFragment::class.java)
        val letters = Player.descendants(again.requireView()).filterIsInstance<LetterTextView>()
        assertTrue(letters.isNotEmpty() && letters.all { it.getLetter() == it.solLetter })
    }

    @Test
    fun finishedDialogShowsTheDocumentsLinkButtonOrItsImage() {
        val controller = started()
        publish("linked", mapOf("title" to "יפה", "message" to "עוד באתר", "linkUrl" to "https://crosswords.example/more", "linkText" to "לאתר"))
        publish("pictured", mapOf("title" to "יפה", "imageRef" to "images/prize.jpg"))

        val linked = solveCustom(controller, "linked")
        assertEquals("עוד באתר", linked.text(R.id.message_tv))
        val button = linked.findViewById<TextView>(R.id.link_btn)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("לאתר", button.text.toString())
        button.performClick()
        assertEquals(Uri.parse("https://crosswords.example/more"), shadowOf(controller.get().application).nextStartedActivity.data)

        ShadowDialog.getLatestDialog().dismiss()
        controller.get().onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        val pictured = solveCustom(controller, "pictured")
        assertEquals(View.VISIBLE, pictured.findViewById<View>(R.id.custom_iv).visibility)
        assertEquals(View.GONE, pictured.findViewById<View>(R.id.title_tv).visibility)
        assertEquals(View.GONE, pictured.findViewById<View>(R.id.link_btn).visibility)
    }

    @Test
    fun linkToAnUnknownOrMissingGameOpensNoGame() {
        val controller = started()
        val activity = controller.get()
        openLink(controller, "no-such-game")
        assertNull(activity.supportFragmentManager.findFragmentByTag("Special Game Fragment Tag"))
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)

        FirebaseFirestore.getInstance().collection("custom").document("lost")
            .set(mapOf("path" to "lost", "title" to "אבוד"))
        openLink(controller, "lost")
        AppHost.idleUntil { activity.supportFragmentManager.backStackEntryCount == 0 }
        assertEquals(activity.getString(R.string.error_creating_crossword), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.findViewById<View>(R.id.challenging_card).isShown)
    }
}

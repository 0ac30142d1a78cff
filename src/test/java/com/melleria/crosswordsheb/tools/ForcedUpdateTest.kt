/*
 * Checks the version gate at launch. The app reads an android version from
 * crosswords/he/versions.json, under the folder named by the crosswords.storage.dir property. A
 * number above 286 shows a blocking alert. serverVersion builds that folder and must run before
 * AppHost.start, since the check happens when the app starts.
 */
package com.melleria.crosswordsheb.tools

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.pressAlert
import com.melleria.crosswordsheb.tools.ToolsHost.shownAlert
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The server's app version above 286 blocks the app with an update dialog. */
@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest {
    /**
     * A fresh folder for each test, removed after it.
     */
    @get:Rule val temp = TemporaryFolder()

    @After fun close() {
        // Cleared so that the next test does not read this test's copy.
        System.clearProperty("crosswords.storage.dir")
    }

    private fun serverVersion(version: Int) {
        val dir = temp.newFolder("storage")
        // Copies the whole stubs/storage tree, so everything else the app loads is still there,
        // then overwrites only versions.json.
        File("stubs/storage").copyRecursively(dir)
        File(dir, "crosswords/he/versions.json").writeText("{\"android\": $version}")
        System.setProperty("crosswords.storage.dir", dir.path)
    }

    @Test
    fun newerVersionSendsTheUserToTheStoreOrWithoutAStoreAppToItsPage() {
        serverVersion(287)
        val activity = AppHost.start().get()
        // The title, the message and the single button.
        assertEquals(listOf("עדכון", "יצאה גרסה חדשה. יש לעדכן כדי להמשיך לשחק.", "אישור"), AppHost.dialogTexts(shownAlert()!!))
        pressAlert()
        assertEquals(Uri.parse("market://details?id=com.example.crosswordsheb"), shadowOf(activity).nextStartedActivity.data)
        // Confirming opens the store link and closes the activity, so the app cannot be used
        // without updating.
        assertTrue(activity.isFinishing)

        // The store app is missing: only a browser handles the link.
        val app = RuntimeEnvironment.getApplication()
        // With activity checks on, a started intent needs a registered activity that matches it.
        // Registering only an https browser leaves the market link with no handler.
        shadowOf(app).checkActivities(true)
        val browser = ComponentName("browser", "Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        val again = AppHost.start().get()
        pressAlert()
        // A second launch shows the alert again, and this time the app's https page is opened.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.crosswordsheb"),
            shadowOf(again).nextStartedActivity.data)
    }

    @Test
    fun sameVersionStartsNormally() {
        serverVersion(286)
        val activity = AppHost.start().get()
        // 286 is not above the limit, so no alert is shown and the activity keeps running.
        assertNull(shownAlert())
        assertFalse(activity.isFinishing)
    }
}

/*
 * Checks that choices on the account tab's settings list reach the rest of the app. The theme
 * choice sets AppCompat's default night mode, and the sound, vibrate and device-keyboard toggles
 * change the game screen. The reset button clears crossword progress, but only after its alert is
 * confirmed. accountTab starts signed out and opens the account tab, AccountSteps.tapSetting taps
 * a setting by its title, and results are read from views, the vibrator's Robolectric shadow, the
 * Room DAO and the user tree. The night mode is process-wide, so the value captured before each
 * test is put back after it.
 */
package com.melleria.crosswordsheb.account

import android.content.DialogInterface
import android.os.Vibrator
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.pressAlert
import com.melleria.crosswordsheb.AppHost.read
import com.melleria.crosswordsheb.AppHost.write
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.account.AccountSteps.UID
import com.melleria.crosswordsheb.account.AccountSteps.signInFromAccountTab
import com.melleria.crosswordsheb.account.AccountSteps.tapSetting
import com.melleria.crosswordsheb.keyboard.KeyButton
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.melleria.crosswordsheb.view.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Read when the instance is built; JUnit builds a new instance for each test, so
     * restoreNightMode restores what was set just before that test.
     */
    private val nightMode = AppCompatDelegate.getDefaultNightMode()

    @After
    fun restoreNightMode() = AppCompatDelegate.setDefaultNightMode(nightMode)

    private fun accountTab(): MainActivity =
        AppHost.startSignedOut().get().also { AppHost.selectTab(it, R.id.action_account) }

    @Test
    fun themeChoiceSetsTheNightMode() {
        val activity = accountTab()
        tapSetting(activity, activity.getString(R.string.fragment_account_theme_title))
        val choices = (AppHost.dialog() as AlertDialog).listView
        assertEquals("כהה", choices.adapter.getItem(1))
        // Item 1, whose label the line above checks, maps to MODE_NIGHT_YES; idling lets the
        // choice take effect.
        choices.performItemClick(null, 1, 1)
        AppHost.idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun soundVibrateAndDeviceKeyboardChangeTheGameScreen() {
        val activity = accountTab()
        tapSetting(activity, activity.getString(R.string.fragment_account_sound))   // on -> off
        tapSetting(activity, activity.getString(R.string.fragment_account_vibrate)) // off -> on
        AppHost.selectTab(activity, R.id.action_play)
        click(activity.findViewById(R.id.standard_card))
        val keyboard = activity.findViewById<View>(R.id.keyboard)
        assertEquals(View.VISIBLE, keyboard.visibility)
        // Any key button will do. With sound off its sound effects are disabled, and with vibrate
        // on a tap vibrates for 35 ms.
        val key = AppHost.views(keyboard).filterIsInstance<KeyButton>().first()
        assertFalse(key.isSoundEffectsEnabled)
        key.performClick()
        assertEquals(35L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)

        // Leaving the game means the next open of the standard card is the one that reflects the
        // keyboard setting changed below.
        AppHost.back(activity)
        AppHost.selectTab(activity, R.id.action_account)
        tapSetting(activity, activity.getString(R.string.fragment_account_device_keyboard))
        AppHost.selectTab(activity, R.id.action_play)
        click(activity.findViewById(R.id.standard_card))
        // With the device keyboard on, the app's keyboard is gone and the edit field shows
        // instead.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.keyboard).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.edit_text).visibility)
    }

    @Test
    fun resetCrosswordsAfterTheAlertKeepsCrosslates() {
        val activity = AppHost.startSignedOut().get()
        // One solved entry with a time, written under both the crossword and the crosslate trees
        // before sign-in so the sync brings it to the device.
        val solved = mapOf("1" to mapOf("1" to mapOf("isSolved" to true, "time" to 90000)))
        write("users/$UID", mapOf("solved" to solved, "crosslatesSolved" to solved))
        signInFromAccountTab(activity)
        val dao = AppDatabase.getDatabase(activity).gameDataDao()
        assertEquals(100f, dao.getGamePercentage(GameType.Crossword, 1, 1))

        tapSetting(activity, activity.getString(R.string.reset_crosswords_button))
        // Declining the alert leaves the crossword at 100%.
        pressAlert(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(100f, dao.getGamePercentage(GameType.Crossword, 1, 1))
        tapSetting(activity, activity.getString(R.string.reset_crosswords_button))
        // The second alert is answered with pressAlert's default button, and the reset follows.
        pressAlert()

        // Only crossword data goes: the local row and the server's solved tree are removed, while
        // crosslate progress stays on both sides.
        assertNull(dao.getGameData(GameType.Crossword, 1, 1))
        assertEquals(100f, dao.getGamePercentage(GameType.Crosslate, 1, 1))
        assertNull(read("users/$UID/solved"))
        assertTrue(read("users/$UID/crosslatesSolved") != null)
    }
}

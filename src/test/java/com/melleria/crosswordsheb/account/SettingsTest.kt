package com.melleria.crosswordsheb.account

import android.app.Activity
import android.content.DialogInterface
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.account.AccountSteps.UID
import com.melleria.crosswordsheb.account.AccountSteps.answerSignIn
import com.melleria.crosswordsheb.account.AccountSteps.click
import com.melleria.crosswordsheb.account.AccountSteps.latestAlert
import com.melleria.crosswordsheb.account.AccountSteps.read
import com.melleria.crosswordsheb.account.AccountSteps.signInFromAccountTab
import com.melleria.crosswordsheb.account.AccountSteps.tapSetting
import com.melleria.crosswordsheb.account.AccountSteps.write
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
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val nightMode = AppCompatDelegate.getDefaultNightMode()

    @After
    fun restoreNightMode() = AppCompatDelegate.setDefaultNightMode(nightMode)

    private fun accountTab(): MainActivity =
        AppHost.start().get().also {
            answerSignIn(it, Activity.RESULT_CANCELED)
            AppHost.selectTab(it, R.id.action_account)
        }

    @Test
    fun themeChoiceSetsTheNightMode() {
        val activity = accountTab()
        forgetOtherActivities(activity)
        tapSetting(activity, activity.getString(R.string.fragment_account_theme_title))
        val choices = latestAlert().listView
        assertEquals("כהה", choices.adapter.getItem(1))
        choices.performItemClick(null, 1, 1)
        AppHost.idle()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    /**
     * AppCompat keeps the delegates of earlier tests' activities, never destroyed, and a night-mode
     * change would recreate them too: only this test's activity is kept.
     */
    private fun forgetOtherActivities(activity: AppCompatActivity) {
        val field = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(null) as MutableCollection<WeakReference<AppCompatDelegate>>).removeAll { it.get() !== activity.delegate }
    }

    @Test
    fun soundVibrateAndDeviceKeyboardChangeTheGameScreen() {
        val activity = accountTab()
        tapSetting(activity, activity.getString(R.string.fragment_account_sound))   // on -> off
        tapSetting(activity, activity.getString(R.string.fragment_account_vibrate)) // off -> on
        AppHost.selectTab(activity, R.id.action_play)
        click(activity, R.id.standard_card)
        val keyboard = activity.findViewById<ViewGroup>(R.id.keyboard)
        assertEquals(View.VISIBLE, keyboard.visibility)
        val key = keys(keyboard).first()
        assertFalse(key.isSoundEffectsEnabled)
        key.performClick()
        assertEquals(35L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)

        activity.onBackPressedDispatcher.onBackPressed()
        AppHost.idle()
        AppHost.selectTab(activity, R.id.action_account)
        tapSetting(activity, activity.getString(R.string.fragment_account_device_keyboard))
        AppHost.selectTab(activity, R.id.action_play)
        click(activity, R.id.standard_card)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.keyboard).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.edit_text).visibility)
    }

    private fun keys(group: ViewGroup): List<KeyButton> = (0 until group.childCount).flatMap {
        when (val child = group.getChildAt(it)) {
            is KeyButton -> listOf(child)
            is ViewGroup -> keys(child)
            else -> emptyList()
        }
    }

    @Test
    fun resetCrosswordsAfterTheAlertKeepsCrosslates() {
        val activity = AppHost.start().get()
        answerSignIn(activity, Activity.RESULT_CANCELED)
        val solved = mapOf("1" to mapOf("1" to mapOf("isSolved" to true, "time" to 90000)))
        write("users/$UID", mapOf("solved" to solved, "crosslatesSolved" to solved))
        signInFromAccountTab(activity)
        val dao = AppDatabase.getDatabase(activity).gameDataDao()
        assertEquals(100f, dao.getGamePercentage(GameType.Crossword, 1, 1))

        tapSetting(activity, activity.getString(R.string.reset_crosswords_button))
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        AppHost.idle()
        assertEquals(100f, dao.getGamePercentage(GameType.Crossword, 1, 1))
        tapSetting(activity, activity.getString(R.string.reset_crosswords_button))
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.idle()

        assertNull(dao.getGameData(GameType.Crossword, 1, 1))
        assertEquals(100f, dao.getGamePercentage(GameType.Crosslate, 1, 1))
        assertNull(read("users/$UID/solved"))
        assertTrue(read("users/$UID/crosslatesSolved") != null)
    }
}

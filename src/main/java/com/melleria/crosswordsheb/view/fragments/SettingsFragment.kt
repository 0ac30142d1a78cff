package com.melleria.crosswordsheb.view.fragments

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.model.room.AppDatabase
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.auth.FirebaseAuth

/**
 * The settings list inside AccountFragment. The switches and the theme list only write their
 * prefs (MainActivity applies the theme when theme_key changes); the two reset rows ask first and
 * then reset the packs of their game type locally and, when signed in, in the backup.
 */
class SettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preference, rootKey)

        // Returning true marks the click as handled.
        findPreference<Preference>("reset_crosswords")?.setOnPreferenceClickListener {
            confirmReset(GameType.Crossword)
            true
        }
        findPreference<Preference>("reset_crosslates")?.setOnPreferenceClickListener {
            confirmReset(GameType.Crosslate)
            true
        }
    }

    private fun confirmReset(gameType: GameType) {
        // Nothing is reset unless the user confirms with OK.
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.reset_alert_message)
            .setPositiveButton(R.string.ok) { _, _ -> resetPacks(gameType) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun resetPacks(gameType: GameType) {
        val context = context ?: return
        // Local progress is reset first. The backup is reset only for a signed-in user, so a
        // signed-out reset stays on this device.
        AppDatabase.getDatabase(context).gameDataDao().resetPacks(gameType)
        FirebaseAuth.getInstance().currentUser?.let { user ->
            BackupManager().resetPacks(user, gameType)
        }
    }
}

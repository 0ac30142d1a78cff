package com.melleria.crosswordsheb.account

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.AppHost.click
import com.melleria.crosswordsheb.AppHost.pressAlert
import com.melleria.crosswordsheb.AppHost.read
import com.melleria.crosswordsheb.AppHost.write
import com.melleria.crosswordsheb.Play
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.account.AccountSteps.UID
import com.melleria.crosswordsheb.account.AccountSteps.signInFromAccountTab
import com.melleria.crosswordsheb.model.enums.GameType
import com.melleria.crosswordsheb.util.NewPrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /** A second device's progress is merged at sign-in, then backed up; sign out clears the user. */
    @Test
    fun signInMergesTheOtherDeviceBacksUpAndSignsOut() {
        val activity = AppHost.startSignedOut().get()
        // Written before sign-in, as another device would have done, so the sync run by
        // signInFromAccountTab finds this record.
        write("users/$UID", mapOf(
            "coins" to 500,
            "solved" to mapOf("1" to mapOf("2" to mapOf("isSolved" to true, "time" to 95000))),
            "daily" to mapOf("solvedCount" to 3, "lastDailySolved" to "12-12-2026"),
            "achievements" to mapOf("solve" to mapOf("progress" to 10, "last_reward" to 0)),
        ))

        signInFromAccountTab(activity)

        val texts = AppHost.visibleTexts(activity)
        // The synced 500 coins appear among the first three texts, between "Player" and the logout
        // label of the login button.
        assertEquals(listOf("Player", "500", activity.getString(R.string.logout)), texts.take(3))
        assertEquals(95000L, Play.saved(activity, GameType.Crossword, 1, 2)?.gameTime)
        assertEquals(3, NewPrefsUtil.getNumOfDailiesFinished(activity, GameType.Crossword))
        // The synced star waits to be claimed.
        assertEquals(1, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).getBadge(R.id.action_achievements)?.number)
        // The full backup writes this device's state back.
        assertEquals(95000L, read("users/$UID/solved/1/2/time"))
        // The realtime database returns whole numbers as Long, so the 10 and 0 written above read
        // back as 10L and 0L.
        assertEquals(mapOf("progress" to 10L, "last_reward" to 0L), read("users/$UID/achievements/solve"))
        // This value is not in the seeded record, so it comes from the backup of this device's own
        // state.
        assertEquals(1L, read("users/$UID/challenge/currentChallenge"))
        // After the backup the app uploads the messaging token to Firestore.
        assertEquals(listOf(FirebaseMessaging.getInstance().token.result),
            FirebaseFirestore.getInstance().collection("users").document(UID).get().result.get("tokens", List::class.java))

        // While signed in, the login button signs out.
        click(activity.findViewById(R.id.login_btn))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(activity.getString(R.string.login), activity.findViewById<TextView>(R.id.login_btn).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.user_tv).visibility)
    }

    /** Delete while the sign-in is too old takes the re-login path; after a fresh sign-in it deletes. */
    @Test
    fun deleteAccountNeedsARecentSignIn() {
        val activity = AppHost.startSignedOut().get()
        signInFromAccountTab(activity)
        FirebaseAuth.getInstance().currentUser!!.setRecentLoginRequired(true)

        click(activity.findViewById(R.id.delete_account_btn))
        // Confirms the delete; the alert that follows is the re-authenticate one, and the user
        // stays signed in.
        pressAlert()
        assertEquals(activity.getString(R.string.fragment_account_user_delete_re_authenticate),
            AppHost.dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(UID, FirebaseAuth.getInstance().uid)
        pressAlert(DialogInterface.BUTTON_NEUTRAL)

        click(activity.findViewById(R.id.login_btn)) // sign out
        // The new sign-in gives a current user without the recent-login flag, so the second delete
        // succeeds.
        AppHost.signIn(activity) // and in again
        click(activity.findViewById(R.id.delete_account_btn))
        pressAlert()
        // A successful delete is reported by a toast rather than an alert.
        assertEquals(activity.getString(R.string.fragment_account_user_deleted_successfully), ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(activity.getString(R.string.login), activity.findViewById<TextView>(R.id.login_btn).text.toString())
        // Once signed out, the delete button is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.delete_account_btn).visibility)
    }
}

package com.melleria.crosswordsheb.account

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.view.activities.MainActivity
import dmax.dialog.SpotsDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Steps of the account area's tests: the user's part on screen and the server's part in the stand-ins. */
object AccountSteps {
    const val UID = "local-user"

    /** The FirebaseUI screen answers the sign-in intent the app launched last (RESULT_OK signs in). */
    fun answerSignIn(activity: MainActivity, resultCode: Int = Activity.RESULT_OK) {
        val shadow = shadowOf(activity)
        val launched = generateSequence { shadow.nextStartedActivityForResult }.toList()
        val signIn = launched.lastOrNull { it.intent.action == "com.firebase.ui.auth.SIGN_IN" }
        checkNotNull(signIn) { "no sign-in screen was launched" }
        shadow.receiveResult(signIn.intent, resultCode, null)
        AppHost.idle()
    }

    /** Account tab, login button, sign-in screen answered; waits for the sync and full backup. */
    fun signInFromAccountTab(activity: MainActivity) {
        AppHost.selectTab(activity, R.id.action_account)
        click(activity, R.id.login_btn)
        answerSignIn(activity)
        waitForSync()
    }

    /** Waits until SyncUserTask has shown its progress dialog and closed it, i.e. sync and full backup ran. */
    fun waitForSync() = AppHost.idleUntil {
        val sync = ShadowDialog.getShownDialogs().filterIsInstance<SpotsDialog>()
        sync.isNotEmpty() && sync.none { it.isShowing }
    }

    /** Lets [ms] of the app's clock pass (animations, click throttles) on the main looper. */
    fun later(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        AppHost.idle()
    }

    /** Scrolls [list] to the row whose [titleId] view reads [title] and returns its view. */
    fun row(list: RecyclerView, title: String, titleId: Int = R.id.title_tv): View {
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            AppHost.idle(1)
            val item = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (item.findViewById<TextView>(titleId)?.text.toString() == title) return item
        }
        error("no row $title")
    }

    /** Taps the settings row (account tab) titled [title]. */
    fun tapSetting(activity: MainActivity, title: String) {
        val settings = activity.supportFragmentManager.findFragmentByTag("Account Fragment Tag")!!
            .childFragmentManager.fragments.first() as PreferenceFragmentCompat
        row(settings.listView, title, android.R.id.title).performClick()
        AppHost.idle()
    }

    fun click(activity: Activity, id: Int) {
        val view = activity.findViewById<View>(id)
        check(view.performClick()) { "no click listener" }
        AppHost.idle()
    }

    fun latestAlert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** The value at [path] in the default database stand-in, as plain maps/lists/values. */
    fun read(path: String): Any? {
        var value: Any? = null
        var done = false
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value; done = true }
            override fun onCancelled(error: DatabaseError) { done = true }
        })
        AppHost.idleUntil { done }
        return value
    }

    fun write(path: String, value: Any?) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value)
        AppHost.idle()
    }
}

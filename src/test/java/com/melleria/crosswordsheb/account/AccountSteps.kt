package com.melleria.crosswordsheb.account

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.AppHost
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.view.activities.MainActivity

/** Steps of the account area's tests: the user's part on screen. */
object AccountSteps {
    /**
     * The uid the sign-in gives the local user; the users/$UID paths depend on it.
     */
    const val UID = "local-user"

    /** Account tab, login button, sign-in screen answered; the sync and full backup have run. */
    fun signInFromAccountTab(activity: MainActivity) {
        AppHost.selectTab(activity, R.id.action_account)
        AppHost.signIn(activity)
    }

    /** Scrolls [list] to the row whose [titleId] view reads [title] and returns its view. */
    fun row(list: RecyclerView, title: String, titleId: Int = R.id.title_tv): View {
        // Only rows near the screen are bound, so each position is scrolled to before its holder
        // is looked up.
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            AppHost.idle(1)
            // A row still unbound after the scroll is skipped.
            val item = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            // A row without the title view reads "null" and never matches.
            if (item.findViewById<TextView>(titleId)?.text.toString() == title) return item
        }
        // Throws IllegalStateException when no row has that title.
        error("no row $title")
    }

    /** Taps the settings row (account tab) titled [title]. */
    fun tapSetting(activity: MainActivity, title: String) {
        // Depends on the tag the app gives the account screen, and on its first child fragment
        // being the settings.
        val settings = activity.supportFragmentManager.findFragmentByTag("Account Fragment Tag")!!
            .childFragmentManager.fragments.first() as PreferenceFragmentCompat
        // Preference rows show their title in android.R.id.title.
        AppHost.click(row(settings.listView, title, android.R.id.title))
    }
}

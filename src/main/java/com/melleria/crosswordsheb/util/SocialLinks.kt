package com.melleria.crosswordsheb.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.melleria.crosswordsheb.R

/**
 * Opens the app's social pages. The code holds no profile addresses, so the networks' home pages
 * stand in for them; set the real profile URLs here.
 */
object SocialLinks {
    private const val YOUTUBE_URL = "https://www.youtube.com/"
    private const val TIKTOK_URL = "https://www.tiktok.com/"
    private const val INSTAGRAM_URL = "https://www.instagram.com/"
    private const val FACEBOOK_URL = "https://www.facebook.com/"

    fun openYoutube(context: Context) = openLink(context, YOUTUBE_URL)

    fun openTiktok(context: Context) = openLink(context, TIKTOK_URL)

    fun openInstagram(context: Context) = openLink(context, INSTAGRAM_URL)

    fun openFacebook(context: Context) = openLink(context, FACEBOOK_URL)

    /**
     * A device with no app for the link gets a toast instead of a crash.
     */
    fun openLink(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A non-activity context (e.g. the application) needs a new task to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // Only ActivityNotFoundException is caught; any other failure from startActivity still
            // propagates.
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Toast needs a Looper thread, so openLink must be called from the main thread.
            Toast.makeText(context, R.string.cant_open_social_network, Toast.LENGTH_SHORT).show()
        }
    }
}

/*
 * Provides an invite link for the current user, reusing one saved in preferences or else building
 * a short Firebase Dynamic Link that embeds the signed-in user's uid. getUserInviteLink checks the
 * saved link first and calls createLink only when none is stored. On success, createLink saves the
 * short link to preferences and hands it to BackupManager before calling the success listener, so
 * later calls are answered from preferences. Results reach callers only through the listeners they
 * pass in, never as return values.
 */
package com.melleria.crosswordsheb.services.dynamiclinks

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import com.melleria.crosswordsheb.backup.BackupManager
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

class DynamicLinksService(context: Context) : ContextWrapper(context) {
    fun getUserInviteLink(onSuccessListener: OnSuccessListener<Uri>, onFailureListener: OnFailureListener) {
        // A stored string is parsed and delivered synchronously, before this method returns; null
        // means no link has been saved yet, so a new one is built.
        val referralLinkString = NewPrefsUtil.getReferralLink(applicationContext)
        if (referralLinkString != null) onSuccessListener.onSuccess(Uri.parse(referralLinkString))
        else createLink(onSuccessListener, onFailureListener)

    }

    private fun createLink(onSuccessListener: OnSuccessListener<Uri>, onFailureListener: OnFailureListener) {
        val user = FirebaseAuth.getInstance().currentUser
        // Without a signed-in user there is no uid for the invitedBy parameter, so the failure
        // listener gets a DynamicLinksException at once and no request is made.
        if (user == null) {
            onFailureListener.onFailure(DynamicLinksException("user not logged in"))
            return
        }
        // The long link carries the inviter's uid as the invitedBy query parameter, so a uid of
        // abc gives ?invitedBy=abc; buildShortDynamicLink returns a Task that later resolves to
        // the shortened form.
        val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse("https://crosswords.example/?invitedBy=" + user.uid))
            .setDomainUriPrefix("https://invite.crosswords.example")
            .setIosParameters(
                DynamicLink.IosParameters.Builder("com.example.CrosswordsHeb")
                    .setAppStoreId("YOUR_APP_STORE_ID")
                    .build()
            )
            .setAndroidParameters(
                DynamicLink.AndroidParameters.Builder("com.example.crosswordsheb")
                    .build()
            )
            .setSocialMetaTagParameters(
                DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle("\u05d4\u05ea\u05e9\u05d7\u05e5 \u05e9\u05dc\u05d9")
                    .setDescription("\u05d1\u05d5\u05d0 \u05dc\u05e4\u05ea\u05d5\u05e8 \u05d0\u05d9\u05ea\u05d9 \u05ea\u05e9\u05d7\u05e6\u05d9\u05dd \u05d5\u05e7\u05d1\u05dc 200 \u05de\u05d8\u05d1\u05e2\u05d5\u05ea \u05de\u05ea\u05e0\u05d4!")
                    .setImageUrl(Uri.parse("https://crosswords.example/icon.png"))
                    .build()
            )
            .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
        // The user captured above is used inside the callback, so the link is saved for the
        // account that requested it even if the current user changes before the task completes.
        dynamicLink
            .addOnCompleteListener { task ->
                if (applicationContext != null) {
                    // A failure reaches the failure listener here, once; a cancelled task has no
                    // exception and reaches neither listener.
                    if (task.isSuccessful) {
                        val shortLink = task.result.shortLink
                        // Saving before notifying lets the next getUserInviteLink call be answered
                        // from preferences without another request.
                        NewPrefsUtil.setReferralLink(applicationContext, shortLink.toString())
                        // The same link string is also passed to BackupManager together with the
                        // requesting user.
                        BackupManager().updateUserReferralLink(
                            user,
                            shortLink.toString()
                        )
                        onSuccessListener.onSuccess(shortLink)
                    } else {
                        task.exception?.let {
                            onFailureListener.onFailure(it)
                        }
                    }
                }
            }
    }
}

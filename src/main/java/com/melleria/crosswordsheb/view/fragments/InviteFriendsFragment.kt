/*
 * Shows the signed-in user's invite link and lets them copy it or share it. When no user is signed
 * in, a locked overlay covers the screen, and tapping it asks MainActivity to show a sign-in
 * toast. updateDynamicLinkUi runs on each view creation and again on every authStateChanged
 * callback. It checks FirebaseAuth and, for a signed-in user, requests the link from
 * DynamicLinksService. The success callback stores the link in inviteUri, which the copy and share
 * handlers read later. The view binding exists only between onCreateView and onDestroyView, so
 * every UI update goes through the nullable _binding.
 */
package com.melleria.crosswordsheb.view.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentInviteFriendsBinding
import com.melleria.crosswordsheb.services.dynamiclinks.DynamicLinksService
import com.melleria.crosswordsheb.view.activities.MainActivity
import com.melleria.crosswordsheb.view.fragments.callbacks.AuthUiCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth

/**
 * A simple [Fragment] subclass.
 * Use the [InviteFriendsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class InviteFriendsFragment : Fragment(), AuthUiCallback {
    /**
     * Null outside the view lifecycle, and every access uses safe calls, so callbacks that arrive
     * after onDestroyView change nothing.
     */
    private var _binding: FragmentInviteFriendsBinding? = null
    /**
     * Set only by the link success callback, so it stays null until that callback runs; copy and
     * share use whatever value is current when tapped.
     */
    private var inviteUri: Uri? = null

    companion object {
        fun newInstance() = InviteFriendsFragment()

        const val TAG = "INVITE_FRIENDS_FRAGMENT_TAG"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        _binding = FragmentInviteFriendsBinding.inflate(inflater, container, false)
        // The overlay stays visible while there is no user or link, so taps on it land here
        // instead of on the controls beneath.
        _binding?.inviteFriendsLockedView?.setOnClickListener {
            (activity as? MainActivity)?.showSignInToast()
        }
        _binding?.codeTv?.setOnClickListener { copyLink() }
        _binding?.copyBtn?.setOnClickListener { copyLink() }
        // The share flow logs an analytics SHARE event with the URI as the item id, then opens a
        // chooser with a fixed Hebrew message followed by the link.
        _binding?.shareBtn?.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "שלחתי לך 200 מטבעות מתנה שיעזרו לך בפתירת התשחצים\n" + inviteUri
            )
            val params = Bundle().apply {
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share_invite_friends")
                putString(FirebaseAnalytics.Param.ITEM_ID, inviteUri.toString())
            }
            FirebaseAnalytics.getInstance(requireContext())
                .logEvent(FirebaseAnalytics.Event.SHARE, params)
            requireActivity().startActivity(
                Intent.createChooser(
                    sendIntent,
                    "התשחץ שלי"
                )
            )
        }
        // Runs after the listeners are attached, so the first state shown matches the current auth
        // user.
        updateDynamicLinkUi()
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun copyLink() {
        val clipboard =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // newRawUri puts the URI itself on the clipboard under a fixed Hebrew label.
        val clip = ClipData.newRawUri("הזמנת חברים - התשחץ שלי", inviteUri)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, R.string.fragment_invite_friends_link_copied, Toast.LENGTH_SHORT)
            .show()
    }

    private fun updateDynamicLinkUi() {
        // The progress bar is shown first, and each outcome below hides it again.
        _binding?.inviteFriendsProgressBar?.visibility = View.VISIBLE
        when (FirebaseAuth.getInstance().currentUser) {
            null -> {
                _binding?.inviteFriendsLockedView?.visibility = View.VISIBLE
                _binding?.inviteFriendsProgressBar?.visibility = View.GONE
                _binding?.inviteFriendsLockedTv?.setText(R.string.fragment_invite_friends_disabled_text)
                _binding?.codeTv?.text = null
            }
            else -> {
                // If the fragment is detached, context is null and no request is made, so the
                // progress bar stays visible.
                context?.let { ctx ->
                    DynamicLinksService(ctx).getUserInviteLink(
                        { inviteUri ->
                            this.inviteUri = inviteUri
                            _binding?.inviteFriendsProgressBar?.visibility = View.GONE
                            _binding?.inviteFriendsLockedView?.visibility = View.GONE
                            // Only the last path segment is shown; for a link ending in /abc123
                            // the text reads "abc123".
                            _binding?.codeTv?.text = inviteUri?.lastPathSegment
                        },
                        {
                            // On failure the overlay returns with an error message, and the code
                            // text is cleared.
                            _binding?.inviteFriendsLockedView?.visibility = View.VISIBLE
                            _binding?.inviteFriendsProgressBar?.visibility = View.GONE
                            _binding?.inviteFriendsLockedTv?.setText(R.string.fragment_invite_friends_link_creation_error)
                            _binding?.codeTv?.text = null
                        }
                    )
                }
            }
        }
    }

    /**
     * A sign-in or sign-out re-runs the whole lookup, so the overlay and link follow the new user.
     */
    override fun authStateChanged() {
        updateDynamicLinkUi()
    }
}

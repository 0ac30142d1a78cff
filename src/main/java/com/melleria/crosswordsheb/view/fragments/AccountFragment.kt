/*
 * Shows the account screen: sign-in state with name and avatar, coin count, a subscription button,
 * a privacy-policy link, account deletion and an embedded SettingsFragment. The host activity must
 * implement AppNavigation and ProUserProvider, because onAttach stores them and onCreateView uses
 * them at once. authStateChanged rebuilds the sign-in part from the current Firebase user on view
 * creation, on resume and after a deletion succeeds. updateProUserUi only relabels the
 * subscription button. The binding exists only between onCreateView and onDestroyView, so late
 * callbacks check it before touching views.
 */
package com.melleria.crosswordsheb.view.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.FragmentAccountBinding
import com.melleria.crosswordsheb.util.NewPrefsUtil
import com.melleria.crosswordsheb.view.activities.AppNavigation
import com.melleria.crosswordsheb.view.activities.ProUserProvider
import com.melleria.crosswordsheb.view.dialogs.subscription.SubscribeDialog
import com.melleria.crosswordsheb.view.fragments.callbacks.AuthUiCallback
import com.melleria.crosswordsheb.view.fragments.callbacks.ProUserUiCallback
import com.melleria.crosswordsheb.view.fragments.providers.CoinsViewProvider
import com.bumptech.glide.Glide
import com.facebook.Profile
import com.firebase.ui.auth.AuthUI
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException

class AccountFragment : Fragment(), CoinsViewProvider, ProUserUiCallback, AuthUiCallback {

    private var _binding: FragmentAccountBinding? = null
    /**
     * Throws if read outside the view lifetime; code that may run late checks _binding or uses a
     * safe call instead.
     */
    private val binding get() = _binding!!

    /**
     * Reads through binding, so it is only usable while the view exists.
     */
    override val coinsView: TextView
        get() = binding.cardCoinsView.coinsCountTv
    /**
     * Both are set only when the host implements the interface; otherwise the first use in
     * onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var appNavigation: AppNavigation
    private lateinit var proUserProvider: ProUserProvider

    companion object {
        const val TAG = "Account Fragment Tag"

        fun newInstance() = AccountFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAccountBinding.inflate(inflater, container, false)

        // Runs before the listeners are wired so the first frame already shows the current user
        // and subscription label.
        authStateChanged()
        updateProUserUi(proUserProvider.isProUser())

        binding.loginBtn.setOnClickListener {
            // The choice is made from the live Firebase user at click time, not from the button's
            // label.
            if (FirebaseAuth.getInstance().currentUser == null) {
                appNavigation.signIn()
            } else {
                appNavigation.signOut()
            }
        }

        binding.deleteAccountBtn.setOnClickListener {
            deleteAccountBtnClicked()
        }

        binding.privacyPolicyBtn.setOnClickListener {
            val url = "http://crosswords.example/privacy_policy.html"
            // A selector intent that targets the default browser app; the URL is set as its data
            // below.
            val intent = Intent.makeMainSelectorActivity(
                Intent.ACTION_MAIN,
                Intent.CATEGORY_APP_BROWSER
            )
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        binding.proUserBtn.setOnClickListener {
            if (proUserProvider.isProUser()) {
                // If no app can open the subscriptions link, the exception is only printed and the
                // user sees no feedback.
                try {
                    val link = "https://play.google.com/store/account/subscriptions"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            } else {
                // Shown through the child fragment manager so the dialog belongs to this fragment.
                SubscribeDialog.newInstance().show(childFragmentManager, "subscribe_dialog")
            }
        }

        // Uses replace, so a recreated view gets one SettingsFragment in pref_layout rather than
        // stacking another.
        childFragmentManager.beginTransaction().replace(R.id.pref_layout, SettingsFragment())
            .commit()

        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so callbacks that finish later see a null binding and return early.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        appNavigation.showBottomBar()
        authStateChanged()
        // Avoids requireContext and requireActivity throwing while detached.
        if (context != null && activity != null) {
            FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(
                requireActivity(), "AccountFragment", null /* class override */
            )

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppNavigation) {
            appNavigation = context
        }
        if (context is ProUserProvider) {
            proUserProvider = context
        }
    }

    override fun authStateChanged() {
        // Called after onDestroyView too (a deletion that completes later), so nothing is read
        // through binding before this check.
        if (_binding == null) {
            return
        }
        // The coin count is refreshed on every auth change as well as the user details.
        coinsView.text = getString(
            R.string.num, NewPrefsUtil.getNumOfCoins(requireContext())
        )
        val currentUser = FirebaseAuth.getInstance().currentUser

        if (currentUser == null) {
            binding.loginBtn.setText(R.string.login)
            binding.userTv.visibility = View.GONE
            // Clears the old name so a later sign-in never briefly shows a previous user.
            binding.userTv.text = null
            binding.userIv.setImageResource(R.drawable.ic_user_info)
            binding.deleteAccountBtn.visibility = View.GONE
        } else {
            binding.loginBtn.setText(R.string.logout)
            binding.userTv.visibility = View.VISIBLE
            binding.userTv.text = currentUser.displayName
            binding.deleteAccountBtn.visibility = View.VISIBLE
            if (currentUser.photoUrl != null) {
                // Facebook photo URLs are not loaded directly; a 200x200 picture URI comes from
                // the current Facebook profile, with the default icon when either the profile or
                // that URI is missing.
                if (currentUser.photoUrl.toString().contains("graph.facebook.com")) {
                    if (Profile.getCurrentProfile() != null) {
                        val profilePictureUri = Profile.getCurrentProfile()
                            ?.getProfilePictureUri(200, 200)
                        if (profilePictureUri != null) {
                            Glide.with(requireContext()).load(profilePictureUri).dontAnimate()
                                .into(binding.userIv)
                        } else {
                            binding.userIv.setImageResource(R.drawable.ic_user_info)
                        }
                    } else {
                        binding.userIv.setImageResource(R.drawable.ic_user_info)
                    }
                } else {
                    // Other providers' photo URLs are loaded as given, without a crossfade.
                    Glide.with(requireContext()).load(currentUser.photoUrl).dontAnimate()
                        .into(binding.userIv)
                }

            } else {
                binding.userIv.setImageResource(R.drawable.ic_user_info)
            }
        }
    }

    override fun updateProUserUi(isProUser: Boolean) {
        // The safe call makes this a no-op once the view is destroyed.
        _binding?.proUserBtn?.setText(
            if (isProUser) R.string.fragment_account_manage_subscription else R.string.fragment_account_pro_user
        )
    }

    private fun deleteAccountBtnClicked() {
        // Deletion starts only from the positive button; cancel just closes the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.fragment_account_delete_account_btn).setMessage(
                R.string.fragment_account_delete_account_alert
            ).setPositiveButton(R.string.ok) { _, _ -> deleteAccount() }
            .setNegativeButton(R.string.cancel, null).show()
    }

    private fun deleteAccount() {
        // Runs asynchronously; the listeners below may fire after the user has left the screen.
        val task = AuthUI.getInstance().delete(requireContext())
        task.addOnSuccessListener {
            // The user may have left this screen before deletion completes; the fragment is then
            // detached and shows nothing.
            if (isAdded) Toast.makeText(
                requireContext(),
                R.string.fragment_account_user_deleted_successfully,
                Toast.LENGTH_SHORT
            ).show()

            // Called even when not added, because authStateChanged returns early without a
            // binding.
            authStateChanged()
        }.addOnFailureListener {
            val failToDeleteString =
                if (it is FirebaseAuthRecentLoginRequiredException)
                    R.string.fragment_account_user_delete_re_authenticate
                else
                    R.string.fragment_account_user_failed_to_delete
            // Guarded by isAdded because requireContext throws once the fragment is detached.
            if (isAdded) MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.fragment_account_delete_account_failed_title)
                .setMessage(failToDeleteString)
                .setNeutralButton(R.string.ok) { d, _ -> d.dismiss() }.show()
        }
    }
}

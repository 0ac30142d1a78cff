package com.melleria.crosswordsheb.view.dialogs.referral

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.databinding.DialogReferralLoginBinding
import com.melleria.crosswordsheb.view.activities.AppNavigation

/**
 * Shown on the first launch from a friend's invite link: signing in lets the referral reward be
 * credited; the user may also go on without signing in.
 */
class ReferralLoginDialog : DialogFragment() {
    private var appNavigation: AppNavigation? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        DialogReferralLoginBinding.inflate(inflater, container, false).run {
            loginBtn.setOnClickListener {
                // The dialog closes first; sign-in then runs through the host activity.
                dismiss()
                appNavigation?.signIn()
            }
            continueBtn.setOnClickListener {
                dismiss()
            }
            root
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host is not an AppNavigation. The login button then only closes the
        // dialog.
        appNavigation = context as? AppNavigation
    }

    companion object {
        fun newInstance() = ReferralLoginDialog()
    }
}

/*
 * Shows four social-network buttons, and each one opens its page through SocialLinks using the
 * fragment's context. The binding is created in onCreateView and cleared in onDestroyView, so the
 * fragment does not keep the view hierarchy after its view is gone.
 */
package com.melleria.crosswordsheb.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.melleria.crosswordsheb.databinding.FragmentSocialLinksBinding
import com.melleria.crosswordsheb.util.SocialLinks

class SocialLinksFragment : Fragment() {
    private var _binding: FragmentSocialLinksBinding? = null

    companion object {
        fun newInstance() = SocialLinksFragment()

        const val TAG = "SOCIAL_LINKS_FRAGMENT_TAG"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSocialLinksBinding.inflate(inflater, container, false)
        _binding?.facebookBtn?.setOnClickListener {
            // context is null while the fragment is detached; a tap in that state is ignored.
            context?.let {
                SocialLinks.openFacebook(it)
            }
        }
        _binding?.instagramBtn?.setOnClickListener {
            context?.let {
                SocialLinks.openInstagram(it)
            }        }
        _binding?.tiktokBtn?.setOnClickListener {
            context?.let {
                SocialLinks.openTiktok(it)
            }        }
        _binding?.youtubeBtn?.setOnClickListener {
            context?.let {
                SocialLinks.openYoutube(it)
            }        }
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the destroyed views be collected while the fragment instance
        // lives on.
        _binding = null
    }
}

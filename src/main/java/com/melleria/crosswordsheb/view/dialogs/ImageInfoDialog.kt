/*
 * Shows an image from Firebase Storage together with its attribution and license text. newInstance
 * stores the image name and the two optional strings in the arguments, and onCreate reads them
 * back. onCreateView loads "images/<name>.jpg" through Glide and shows a local placeholder until
 * the file arrives. The two text views show the stored strings.
 */
package com.melleria.crosswordsheb.view.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.databinding.DialogImageInfoBinding
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.storage.FirebaseStorage

class ImageInfoDialog : DialogFragment() {

    private lateinit var imageName: String
    private var attribution: String? = null
    private var licenseUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The image name is required, and the !! throws without it. A null attribution or license
        // leaves its TextView empty.
        imageName = requireArguments().getString(IMAGE_NAME_KEY)!!
        attribution = requireArguments().getString(ATTRIBUTION_KEY)
        licenseUrl = requireArguments().getString(LICENSE_URL_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogImageInfoBinding.inflate(inflater, container, false)
        // The catch covers only exceptions thrown while the request is built; a failed download
        // happens asynchronously inside Glide and does not reach it.
        try {
            val storage = FirebaseStorage.getInstance()
            val storageRef = storage.reference.child("images").child("${imageName}.jpg")
            Glide.with(requireContext())
                .load(storageRef)
                .thumbnail(Glide.with(requireContext()).load(R.drawable.loading_image))
                .into(binding.celebIv)
        } catch(e: Exception) {
            // The error is recorded as a Crashlytics log line, not as a non-fatal exception, so it
            // appears only alongside a later crash report.
            FirebaseCrashlytics.getInstance().log("E/TAG: Couldn't load image named: $imageName")
        }

        binding.attrTv.text = attribution
        binding.urlTv.text = licenseUrl

        return binding.root
    }

    companion object {
        private const val IMAGE_NAME_KEY = "IMAGE_NAME_KEY"
        private const val ATTRIBUTION_KEY = "ATTRIBUTION_KEY"
        private const val LICENSE_URL_KEY = "LICENSE_URL_KEY"

        fun newInstance(imageName: String, attribution: String?, licesnseUrl: String?): ImageInfoDialog {
            val dialog = ImageInfoDialog()
            val args = Bundle()
            args.putString(IMAGE_NAME_KEY, imageName)
            args.putString(ATTRIBUTION_KEY, attribution)
            args.putString(LICENSE_URL_KEY, licesnseUrl)
            dialog.arguments = args
            return dialog
        }
    }
}

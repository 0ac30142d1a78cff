/*
 * Builds a plain Dialog from the finishedDialogParams of a CustomGameMetaData, with all work done
 * in the init block. It has two modes that never mix. When an image reference is present, it hides
 * the title and message and loads the image from Firebase Storage with Glide, showing a loading
 * drawable as a thumbnail. Otherwise it hides the image view, fills in the title and message, and
 * can show a link button that may also open the link at once.
 */
package com.melleria.crosswordsheb.view.dialogs.gamefinished

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.melleria.crosswordsheb.R
import com.melleria.crosswordsheb.model.game.CustomGameMetaData
import com.melleria.crosswordsheb.util.SocialLinks
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.storage.FirebaseStorage

class CustomGameFinishedDialog(context: Context, metadata: CustomGameMetaData) : Dialog(context) {

    init {
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added. The transparent background lets the
        // layout's own shape show through.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (window != null) {
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        setContentView(R.layout.dialog_custom_game_finished)
        // Show image
        if (metadata.finishedDialogParams.imageRef != null) {
            val imageView = findViewById<ImageView>(R.id.custom_iv)
            findViewById<View>(R.id.title_tv).visibility = View.GONE
            findViewById<View>(R.id.message_tv).visibility = View.GONE
            imageView.visibility = View.VISIBLE
            // Get the image
            try {
                val reference = FirebaseStorage.getInstance().reference
                // imageRef is taken as a path relative to the root of the default storage bucket.
                val gsReference = reference.child(metadata.finishedDialogParams.imageRef!!)
                Glide.with(this.context)
                        .load(gsReference)
                        .thumbnail(Glide.with(this.context).load(R.drawable.loading_image))
                        .into(imageView)
            } catch (e: Exception) {
                // Only exceptions thrown while the load request is being built end up here, and
                // the image view stays visible, so the user can be left with the loading image.
                FirebaseCrashlytics.getInstance().log("E/TAG: Couldn't load image named: " + metadata.finishedDialogParams.imageRef)
            }
            // No image
        } else {
            val titleTV = findViewById<TextView>(R.id.title_tv)
            val messageTV = findViewById<TextView>(R.id.message_tv)
            titleTV.visibility = View.VISIBLE
            messageTV.visibility = View.VISIBLE
            findViewById<View>(R.id.custom_iv).visibility = View.GONE
            titleTV.text = metadata.finishedDialogParams.title
            messageTV.text = metadata.finishedDialogParams.message
            // Setup link
            val link = metadata.finishedDialogParams.linkUrl
            if (link != null) {
                val linkBtn = findViewById<Button>(R.id.link_btn)
                linkBtn.visibility = View.VISIBLE
                // When no link text is given, the default string resource is used as the button
                // label.
                val linkText = metadata.finishedDialogParams.linkText
                        ?: context.getString(R.string.custom_game_finished_default_link_text)
                linkBtn.text = linkText
                linkBtn.setOnClickListener {
                    // Open the link
                    SocialLinks.openLink(context, link)
                }
                // linkAutoOpen is a nullable Boolean, so comparing it with true treats null as
                // false. When it is true, the link opens while the dialog is still being
                // constructed, before show is called.
                if (metadata.finishedDialogParams.linkAutoOpen == true) {
                    // Open the link
                    SocialLinks.openLink(context, link)
                }
            }
        }
    }
}

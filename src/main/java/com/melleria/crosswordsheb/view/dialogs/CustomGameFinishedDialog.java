/*
 * Finish dialog for a custom game, built directly on Dialog with no coins or navigation buttons.
 * It shows an image from Firebase Storage when the game's finished-dialog params name one.
 * Otherwise it shows their title and message text, and it hides whichever set of views is not
 * used.
 */
package com.melleria.crosswordsheb.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.model.game.CustomGameMetaData;
import com.melleria.crosswordsheb.util.glide.GlideApp;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class CustomGameFinishedDialog extends Dialog {

    public CustomGameFinishedDialog(@NonNull Context context, CustomGameMetaData customGameMetaData) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_custom_game_finished);
        // A non-null image reference takes precedence, and the title and message are then ignored.
        // Both branches set the visibility of every view explicitly rather than relying on the
        // layout.
        if(customGameMetaData.getFinishedDialogParams().getImageRef() != null){
            ImageView imageView = findViewById(R.id.custom_iv);
            TextView titleTv = findViewById(R.id.title_tv);
            TextView messageTv = findViewById(R.id.message_tv);
            titleTv.setVisibility(View.GONE);
            messageTv.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            try {
                StorageReference storageReferenceImage = FirebaseStorage.getInstance().getReference().child(customGameMetaData.getFinishedDialogParams().getImageRef());
                // GlideApp loads straight from the StorageReference and shows the loading_image
                // drawable as a thumbnail until the full image arrives. The load itself runs
                // asynchronously.
                GlideApp.with(getContext())
                        .load(storageReferenceImage)
                        .thumbnail(Glide.with(getContext()).load(R.drawable.loading_image))
                        .into(imageView);
            } catch (Exception e) {
                // Only exceptions thrown while building the reference or starting the request land
                // here. They are logged to Crashlytics with the reference name, and the image view
                // stays visible but empty.
                FirebaseCrashlytics.getInstance().log("E/TAG: Couldn't load image named: " + customGameMetaData.getFinishedDialogParams().getImageRef());
            }
        }else {
            TextView titleTv = findViewById(R.id.title_tv);
            TextView messageTv = findViewById(R.id.message_tv);
            titleTv.setVisibility(View.VISIBLE);
            messageTv.setVisibility(View.VISIBLE);
            findViewById(R.id.custom_iv).setVisibility(View.GONE);
            titleTv.setText(customGameMetaData.getFinishedDialogParams().getTitle());
            messageTv.setText(customGameMetaData.getFinishedDialogParams().getMessage());
        }
    }
}

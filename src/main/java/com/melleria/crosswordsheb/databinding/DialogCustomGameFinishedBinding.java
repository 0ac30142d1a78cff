/*
 * Binds the finished-game dialog card: inflate builds its layout and passes the root to bind. bind
 * locates an image, an inner LinearLayout, a button and two text views by id, then builds the
 * binding around the MaterialCardView root. bind can also be used alone on an already inflated
 * root, and it either returns a fully populated binding or throws.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogCustomGameFinishedBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView customIv;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final MaterialButton linkBtn;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final TextView titleTv;

  private DialogCustomGameFinishedBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView customIv, @NonNull LinearLayout dialogLayout,
      @NonNull MaterialButton linkBtn, @NonNull TextView messageTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.customIv = customIv;
    this.dialogLayout = dialogLayout;
    this.linkBtn = linkBtn;
    this.messageTv = messageTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomGameFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent; attachToParent false keeps addView from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomGameFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the dialog card itself; the optional attach follows.
    View root = inflater.inflate(R.layout.dialog_custom_game_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomGameFinishedBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Each id is assigned before its lookup, so the throw below reports the first absent view in
    // this sequence: custom_iv, dialog_layout, link_btn, message_tv, title_tv.
    missingId: {
      id = R.id.custom_iv;
      ImageView customIv = ViewBindings.findChildViewById(rootView, id);
      if (customIv == null) {
        break missingId;
      }

      id = R.id.dialog_layout;
      // The generic lookup is assigned to a LinearLayout, so a view of another type with this id
      // fails with ClassCastException here.
      LinearLayout dialogLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogLayout == null) {
        break missingId;
      }

      id = R.id.link_btn;
      MaterialButton linkBtn = ViewBindings.findChildViewById(rootView, id);
      if (linkBtn == null) {
        break missingId;
      }

      id = R.id.message_tv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogCustomGameFinishedBinding((MaterialCardView) rootView, customIv,
          dialogLayout, linkBtn, messageTv, titleTv);
    }
    // Resolves the numeric id to its resource name so the exception text identifies the missing
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

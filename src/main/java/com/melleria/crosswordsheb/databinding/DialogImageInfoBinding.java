/*
 * Gives typed access to the image-info dialog's two text views and its image view under a
 * LinearLayout root. inflate builds the layout and passes it to bind, which looks up the three
 * children in order and either builds the binding or throws naming the first absent one.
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

public final class DialogImageInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attrTv;

  @NonNull
  public final ImageView celebIv;

  @NonNull
  public final TextView urlTv;

  private DialogImageInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView attrTv,
      @NonNull ImageView celebIv, @NonNull TextView urlTv) {
    this.rootView = rootView;
    this.attrTv = attrTv;
    this.celebIv = celebIv;
    this.urlTv = urlTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is not attached and the inflater has no container to take
    // layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the following addView, which needs parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_image_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.attr_tv;
      TextView attrTv = ViewBindings.findChildViewById(rootView, id);
      if (attrTv == null) {
        break missingId;
      }

      id = R.id.celeb_iv;
      ImageView celebIv = ViewBindings.findChildViewById(rootView, id);
      if (celebIv == null) {
        break missingId;
      }

      id = R.id.url_tv;
      TextView urlTv = ViewBindings.findChildViewById(rootView, id);
      if (urlTv == null) {
        break missingId;
      }

      // All three lookups succeeded by this point; a root that is not a LinearLayout fails this
      // cast.
      return new DialogImageInfoBinding((LinearLayout) rootView, attrTv, celebIv, urlTv);
    }
    // If only url_tv is missing, id holds R.id.url_tv at this point and its name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

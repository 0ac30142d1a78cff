/*
 * Binds the download dialog card: inflate builds the layout, and bind finds a body text, an image
 * and a LinearProgressIndicator inside the MaterialCardView root. The binding holds references
 * only and has no code that moves the progress indicator.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class DialogDownloadGamesBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView downloadIv;

  @NonNull
  public final LinearProgressIndicator linearProgressIndicator;

  private DialogDownloadGamesBinding(@NonNull MaterialCardView rootView, @NonNull TextView body,
      @NonNull ImageView downloadIv,
      @NonNull LinearProgressIndicator linearProgressIndicator) {
    this.rootView = rootView;
    this.body = body;
    this.downloadIv = downloadIv;
    this.linearProgressIndicator = linearProgressIndicator;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadGamesBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadGamesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; root is returned unattached unless the branch below adds it.
    View root = inflater.inflate(R.layout.dialog_download_games, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadGamesBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Three lookups in order; a break carries out the id of the first one that returned null, for
    // example download_iv when body exists but the image does not.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.download_iv;
      ImageView downloadIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadIv == null) {
        break missingId;
      }

      id = R.id.linear_progress_indicator;
      // The view with this id must be a LinearProgressIndicator, or assigning the generic result
      // throws ClassCastException here.
      LinearProgressIndicator linearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (linearProgressIndicator == null) {
        break missingId;
      }

      return new DialogDownloadGamesBinding((MaterialCardView) rootView, body, downloadIv,
          linearProgressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message holds the full resource name from getResourceName, not the raw number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

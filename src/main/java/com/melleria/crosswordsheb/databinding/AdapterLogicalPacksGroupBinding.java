/*
 * Binds a card-style list item whose MaterialCardView root also serves as the card field. It also
 * holds seven children: a circular progress view, a standard progress bar, three TextViews, an
 * image and a divider. inflate builds the tree from its layout and delegates to bind. bind
 * resolves each child by id and either returns a fully populated binding or throws, naming the
 * first absent id. getRoot and card return the same object, so changes made through either one
 * affect a single view.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar;
import com.google.android.material.card.MaterialCardView;

public final class AdapterLogicalPacksGroupBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Same object as rootView; it is taken from the root itself, not looked up by id.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final CircularProgressBar cpb;

  @NonNull
  public final TextView currentTv;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final TextView solvedCountTv;

  @NonNull
  public final ProgressBar solvedProgressBar;

  @NonNull
  public final TextView titleTv;

  private AdapterLogicalPacksGroupBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView card, @NonNull CircularProgressBar cpb,
      @NonNull TextView currentTv, @NonNull View divider, @NonNull ImageView playIv,
      @NonNull TextView solvedCountTv, @NonNull ProgressBar solvedProgressBar,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.card = card;
    this.cpb = cpb;
    this.currentTv = currentTv;
    this.divider = divider;
    this.playIv = playIv;
    this.solvedCountTv = solvedCountTv;
    this.solvedProgressBar = solvedProgressBar;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLogicalPacksGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLogicalPacksGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that layout params come from parent; a true attachToParent
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.adapter_logical_packs_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLogicalPacksGroupBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a MaterialCardView throws
      // ClassCastException even when every child exists. card needs no id check.
      MaterialCardView card = (MaterialCardView) rootView;

      // Order decides which error is reported: cpb is checked first, so a layout lacking both cpb
      // and title_tv reports cpb.
      id = R.id.cpb;
      CircularProgressBar cpb = ViewBindings.findChildViewById(rootView, id);
      if (cpb == null) {
        break missingId;
      }

      id = R.id.current_tv;
      TextView currentTv = ViewBindings.findChildViewById(rootView, id);
      if (currentTv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.play_iv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.solved_count_tv;
      TextView solvedCountTv = ViewBindings.findChildViewById(rootView, id);
      if (solvedCountTv == null) {
        break missingId;
      }

      id = R.id.solved_progress_bar;
      ProgressBar solvedProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (solvedProgressBar == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as card.
      return new AdapterLogicalPacksGroupBinding((MaterialCardView) rootView, card, cpb, currentTv,
          divider, playIv, solvedCountTv, solvedProgressBar, titleTv);
    }
    // Converts the failed numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the game-finished dialog under a MaterialCardView root:
 * title, body and finish-time texts, a coin counter with its icon and container, a separator, and
 * image buttons for home, next, share and multiply. inflate creates the view tree from its layout
 * resource and passes it to bind, and bind can also wrap a tree inflated elsewhere. bind resolves
 * eleven children in a fixed order and constructs the binding only when every one is present, so
 * each field is non-null and set once. A missing child instead raises an exception naming it.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogGameFinishedBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final TextView coinsCountTv;

  @NonNull
  public final ImageView coinsIv;

  @NonNull
  public final RelativeLayout coinsLayout;

  @NonNull
  public final ImageButton dialogHomeButton;

  @NonNull
  public final ImageButton dialogNextButton;

  @NonNull
  public final ImageButton dialogShareButton;

  @NonNull
  public final TextView finishedTimeTv;

  @NonNull
  public final ImageButton multiplyBtn;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView titleTv;

  private DialogGameFinishedBinding(@NonNull MaterialCardView rootView, @NonNull TextView bodyTv,
      @NonNull TextView coinsCountTv, @NonNull ImageView coinsIv, @NonNull RelativeLayout coinsLayout,
      @NonNull ImageButton dialogHomeButton, @NonNull ImageButton dialogNextButton,
      @NonNull ImageButton dialogShareButton, @NonNull TextView finishedTimeTv,
      @NonNull ImageButton multiplyBtn, @NonNull View separator, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.coinsCountTv = coinsCountTv;
    this.coinsIv = coinsIv;
    this.coinsLayout = coinsLayout;
    this.dialogHomeButton = dialogHomeButton;
    this.dialogNextButton = dialogNextButton;
    this.dialogShareButton = dialogShareButton;
    this.finishedTimeTv = finishedTimeTv;
    this.multiplyBtn = multiplyBtn;
    this.separator = separator;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies no container layout parameters to the card, and the
    // card is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. When attachToParent is true, the next line attaches
    // the root, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_game_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameFinishedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checks follow the order written here: if finished_time_tv and separator are both absent,
      // the break at finished_time_tv comes first and separator is never looked up.
      id = R.id.body_tv;
      TextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
        break missingId;
      }

      id = R.id.coins_count_tv;
      TextView coinsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (coinsCountTv == null) {
        break missingId;
      }

      id = R.id.coins_iv;
      ImageView coinsIv = ViewBindings.findChildViewById(rootView, id);
      if (coinsIv == null) {
        break missingId;
      }

      id = R.id.coins_layout;
      RelativeLayout coinsLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinsLayout == null) {
        break missingId;
      }

      id = R.id.dialog_home_button;
      ImageButton dialogHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogHomeButton == null) {
        break missingId;
      }

      id = R.id.dialog_next_button;
      ImageButton dialogNextButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNextButton == null) {
        break missingId;
      }

      id = R.id.dialog_share_button;
      ImageButton dialogShareButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogShareButton == null) {
        break missingId;
      }

      id = R.id.finished_time_tv;
      TextView finishedTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (finishedTimeTv == null) {
        break missingId;
      }

      id = R.id.multiply_btn;
      ImageButton multiplyBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiplyBtn == null) {
        break missingId;
      }

      // The declared type is plain View, so the lookup accepts whatever widget carries this id.
      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all eleven lookups have returned a view. The cast requires the layout's
      // root element to be a MaterialCardView; otherwise it throws ClassCastException.
      return new DialogGameFinishedBinding((MaterialCardView) rootView, bodyTv, coinsCountTv,
          coinsIv, coinsLayout, dialogHomeButton, dialogNextButton, dialogShareButton,
          finishedTimeTv, multiplyBtn, separator, titleTv);
    }
    // If the id has no resource entry, getResourceName throws Resources.NotFoundException instead
    // of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus the full name: with coins_iv missing, it ends in that
    // view's full id name, which ends in id/coins_iv.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

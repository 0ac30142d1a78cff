/*
 * Binds the coins reward dialog layout: inflate builds the view tree, and bind finds four children
 * by id inside the ConstraintLayout root before wrapping them in a binding. A binding exists only
 * when all four children were found; otherwise bind throws, so callers never get a partly filled
 * instance.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

public final class DialogCoinsRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final TextView claimBtn;

  @NonNull
  public final ImageView giftOpenIv;

  @NonNull
  public final TextView titleTv;

  private DialogCoinsRewardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bodyTv,
      @NonNull TextView claimBtn, @NonNull ImageView giftOpenIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.claimBtn = claimBtn;
    this.giftOpenIv = giftOpenIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinsRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent; the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinsRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets its layout params apply while bind still
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.dialog_coins_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinsRewardBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups run in a fixed order and each one stores its id first; the first null jumps past the
    // return to the throw, carrying that id.
    missingId: {
      id = R.id.body_tv;
      TextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
        break missingId;
      }

      id = R.id.claim_btn;
      TextView claimBtn = ViewBindings.findChildViewById(rootView, id);
      if (claimBtn == null) {
        break missingId;
      }

      id = R.id.gift_open_iv;
      ImageView giftOpenIv = ViewBindings.findChildViewById(rootView, id);
      if (giftOpenIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new DialogCoinsRewardBinding((ConstraintLayout) rootView, bodyTv, claimBtn, giftOpenIv,
          titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the dialog_referral_reward layout in an object whose three public fields hold one
 * ImageView and two TextViews from that layout. inflate builds the layout and passes its root to
 * bind. bind finds each child by ID and constructs the binding only when all three exist;
 * otherwise it throws an exception naming the absent view.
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

public final class DialogReferralRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView giftOpenIv;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView titleTv;

  private DialogReferralRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView giftOpenIv, @NonNull TextView okBtn, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.giftOpenIv = giftOpenIv;
    this.okBtn = okBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferralRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReferralRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only for layout params and then calling addView keeps the inflated root as
    // the value handed to bind; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_referral_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferralRewardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in ID order gift_open_iv, ok_btn, title_tv, and the first one that returns null
    // ends the block with id still set to it.
    missingId: {
      id = R.id.gift_open_iv;
      ImageView giftOpenIv = ViewBindings.findChildViewById(rootView, id);
      if (giftOpenIv == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogReferralRewardBinding((ConstraintLayout) rootView, giftOpenIv, okBtn,
          titleTv);
    }
    // Reached only through a break; the resource name turns the numeric ID into readable text,
    // such as a name ending in id/ok_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

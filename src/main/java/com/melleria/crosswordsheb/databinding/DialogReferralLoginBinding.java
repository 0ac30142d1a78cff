/*
 * Gives typed, non-null references to the five named children of the dialog_referral_login layout
 * and to its ConstraintLayout root. Instances come only from bind, either called directly on an
 * existing view or reached through inflate, which builds the layout first and then calls bind.
 * bind checks every child before the private constructor runs, so a returned binding never holds a
 * missing view.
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

public final class DialogReferralLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final TextView continueBtn;

  @NonNull
  public final ImageView giftOpenIv;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final TextView titleTv;

  private DialogReferralLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bodyTv,
      @NonNull TextView continueBtn, @NonNull ImageView giftOpenIv, @NonNull TextView loginBtn,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.continueBtn = continueBtn;
    this.giftOpenIv = giftOpenIv;
    this.loginBtn = loginBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReferralLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReferralLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and added by hand, so the value passed to bind
    // is the layout itself and not parent; parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_referral_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReferralLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the first missing ID in
    // this order; with body_tv present and continue_btn absent, the message names continue_btn.
    missingId: {
      id = R.id.body_tv;
      TextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
        break missingId;
      }

      id = R.id.continue_btn;
      TextView continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.gift_open_iv;
      ImageView giftOpenIv = ViewBindings.findChildViewById(rootView, id);
      if (giftOpenIv == null) {
        break missingId;
      }

      id = R.id.login_btn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new DialogReferralLoginBinding((ConstraintLayout) rootView, bodyTv, continueBtn,
          giftOpenIv, loginBtn, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

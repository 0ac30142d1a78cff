/*
 * Binds the daily winners dialog layout: inflate builds it, and bind looks up five children inside
 * a ConstraintLayout root, a RelativeLayout among them. A binding is created only when every
 * lookup succeeds. The first missing child ends bind with a NullPointerException that names it.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

public final class DialogDailyWinnersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final TextView claimBtn;

  @NonNull
  public final ImageView giftOpenIv;

  @NonNull
  public final RelativeLayout leadersList;

  @NonNull
  public final TextView titleTv;

  private DialogDailyWinnersBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bodyTv,
      @NonNull TextView claimBtn, @NonNull ImageView giftOpenIv,
      @NonNull RelativeLayout leadersList, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.claimBtn = claimBtn;
    this.giftOpenIv = giftOpenIv;
    this.leadersList = leadersList;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyWinnersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyWinnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot false keeps root as the layout's top
    // view for bind.
    View root = inflater.inflate(R.layout.dialog_daily_winners, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyWinnersBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Lookups go body_tv, claim_btn, gift_open_iv, leaders_list, title_tv; id always holds the one
    // just tried, so a missing leaders_list leaves id on it when the break runs.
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

      id = R.id.leaders_list;
      // leaders_list must be a RelativeLayout; a view of another type with this id throws
      // ClassCastException at this assignment.
      RelativeLayout leadersList = ViewBindings.findChildViewById(rootView, id);
      if (leadersList == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new DialogDailyWinnersBinding((ConstraintLayout) rootView, bodyTv, claimBtn, giftOpenIv,
          leadersList, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

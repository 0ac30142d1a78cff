/*
 * Wraps the dialog_multiplayer_group_game_finished layout in one object holding its card root and
 * ten child views, including a RecyclerView for scores. The call path is inflate to bind to the
 * private constructor. bind stops with an exception unless all ten IDs are present, so the final
 * fields are never null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogMultiplayerGroupGameFinishedBinding implements ViewBinding {
  /**
   * Exposed through getRoot only; it is the view bind received, cast to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final TextView closeTieTv;

  @NonNull
  public final RelativeLayout coinsContainer;

  @NonNull
  public final TextView coinsCountTv;

  @NonNull
  public final ImageView coinsIv;

  @NonNull
  public final ImageButton dialogHomeButton;

  @NonNull
  public final ImageButton dialogShareButton;

  @NonNull
  public final View divider1;

  /**
   * Holds only the RecyclerView itself; no adapter or layout manager is set here, so callers
   * supply them before it can show rows.
   */
  @NonNull
  public final RecyclerView scoreRecyclerView;

  @NonNull
  public final TextView titleTv;

  private DialogMultiplayerGroupGameFinishedBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bodyTv, @NonNull TextView closeTieTv,
      @NonNull RelativeLayout coinsContainer, @NonNull TextView coinsCountTv,
      @NonNull ImageView coinsIv, @NonNull ImageButton dialogHomeButton,
      @NonNull ImageButton dialogShareButton, @NonNull View divider1,
      @NonNull RecyclerView scoreRecyclerView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.closeTieTv = closeTieTv;
    this.coinsContainer = coinsContainer;
    this.coinsCountTv = coinsCountTv;
    this.coinsIv = coinsIv;
    this.dialogHomeButton = dialogHomeButton;
    this.dialogShareButton = dialogShareButton;
    this.divider1 = divider1;
    this.scoreRecyclerView = scoreRecyclerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiplayerGroupGameFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to LayoutInflater, so attaching is done here by addView only when attachToParent
   * is true, in which case parent must not be null; either way the root gets layout params from
   * the parent when one is given.
   */
  @NonNull
  public static DialogMultiplayerGroupGameFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_multiplayer_group_game_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiplayerGroupGameFinishedBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so after a break it is the first one not found.
    int id;
    // With ten checks in a fixed order, a layout missing coins_iv and title_tv fails on coins_iv,
    // the fifth check, and names only that one.
    missingId: {
      id = R.id.body_tv;
      TextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
        break missingId;
      }

      id = R.id.close_tie_tv;
      TextView closeTieTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTieTv == null) {
        break missingId;
      }

      id = R.id.coins_container;
      RelativeLayout coinsContainer = ViewBindings.findChildViewById(rootView, id);
      if (coinsContainer == null) {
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

      id = R.id.dialog_home_button;
      ImageButton dialogHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogHomeButton == null) {
        break missingId;
      }

      id = R.id.dialog_share_button;
      ImageButton dialogShareButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogShareButton == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.score_recycler_view;
      // The declared type is RecyclerView, so a different view class with this ID throws
      // ClassCastException at this assignment rather than reaching the null check.
      RecyclerView scoreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scoreRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Runs only after every lookup returned a view; the root passed to bind has to be a
      // MaterialCardView for this cast to succeed.
      return new DialogMultiplayerGroupGameFinishedBinding((MaterialCardView) rootView, bodyTv,
          closeTieTv, coinsContainer, coinsCountTv, coinsIv, dialogHomeButton, dialogShareButton,
          divider1, scoreRecyclerView, titleTv);
    }
    // Reached only through a break; the message carries the full resource name of the missing ID,
    // for example com.melleria.crosswordsheb:id/score_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

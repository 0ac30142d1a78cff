/*
 * Binds a tier list item with a ConstraintLayout root and eight children found by id: a
 * MaterialCardView, three ImageViews and four TextViews. inflate builds the tree and delegates to
 * bind. bind returns a binding only when all eight views are present, and otherwise throws naming
 * the first absent id in lookup order. Here card is a child located by its own id, so a missing
 * card is reported as a missing id like any other view.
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
import com.google.android.material.card.MaterialCardView;

public final class AdapterMultiplayerTiersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child of rootView, distinct from it, resolved by its own id.
   */
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ImageView entranceFeeGoldCoinIv;

  @NonNull
  public final TextView entranceFeeTitle;

  @NonNull
  public final TextView entranceFeeTv;

  @NonNull
  public final TextView prizeTitle;

  @NonNull
  public final ImageView proUserIv;

  @NonNull
  public final ImageView winCountGoldCoinIv;

  @NonNull
  public final TextView winCountTv;

  private AdapterMultiplayerTiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull ImageView entranceFeeGoldCoinIv,
      @NonNull TextView entranceFeeTitle, @NonNull TextView entranceFeeTv,
      @NonNull TextView prizeTitle, @NonNull ImageView proUserIv,
      @NonNull ImageView winCountGoldCoinIv, @NonNull TextView winCountTv) {
    this.rootView = rootView;
    this.card = card;
    this.entranceFeeGoldCoinIv = entranceFeeGoldCoinIv;
    this.entranceFeeTitle = entranceFeeTitle;
    this.entranceFeeTv = entranceFeeTv;
    this.prizeTitle = prizeTitle;
    this.proUserIv = proUserIv;
    this.winCountGoldCoinIv = winCountGoldCoinIv;
    this.winCountTv = winCountTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMultiplayerTiersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMultiplayerTiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that layout params come from parent; a true attachToParent
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.adapter_multiplayer_tiers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMultiplayerTiersBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // Lookups run card, entrance_fee_gold_coin_iv, entrance_fee_title, entrance_fee_tv,
      // prize_title, pro_user_iv, win_count_gold_coin_iv, win_count_tv. For example, if both
      // win_count views are absent, win_count_gold_coin_iv is reported because it is checked
      // first.
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.entrance_fee_gold_coin_iv;
      ImageView entranceFeeGoldCoinIv = ViewBindings.findChildViewById(rootView, id);
      if (entranceFeeGoldCoinIv == null) {
        break missingId;
      }

      id = R.id.entrance_fee_title;
      TextView entranceFeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (entranceFeeTitle == null) {
        break missingId;
      }

      id = R.id.entrance_fee_tv;
      TextView entranceFeeTv = ViewBindings.findChildViewById(rootView, id);
      if (entranceFeeTv == null) {
        break missingId;
      }

      id = R.id.prize_title;
      TextView prizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (prizeTitle == null) {
        break missingId;
      }

      id = R.id.pro_user_iv;
      ImageView proUserIv = ViewBindings.findChildViewById(rootView, id);
      if (proUserIv == null) {
        break missingId;
      }

      id = R.id.win_count_gold_coin_iv;
      ImageView winCountGoldCoinIv = ViewBindings.findChildViewById(rootView, id);
      if (winCountGoldCoinIv == null) {
        break missingId;
      }

      id = R.id.win_count_tv;
      TextView winCountTv = ViewBindings.findChildViewById(rootView, id);
      if (winCountTv == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new AdapterMultiplayerTiersBinding((ConstraintLayout) rootView, card,
          entranceFeeGoldCoinIv, entranceFeeTitle, entranceFeeTv, prizeTitle, proUserIv,
          winCountGoldCoinIv, winCountTv);
    }
    // Converts the failed numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

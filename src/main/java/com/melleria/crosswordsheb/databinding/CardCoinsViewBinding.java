/*
 * Binds the coin counter card layout: inflate builds it, and bind pulls the count text and coin
 * image out of the MaterialCardView root. The root also serves as coinsCard, so getRoot and
 * coinsCard return the same view.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class CardCoinsViewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView coinsCard;

  @NonNull
  public final AppCompatTextView coinsCountTv;

  @NonNull
  public final ImageView goldCoinIv;

  private CardCoinsViewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView coinsCard, @NonNull AppCompatTextView coinsCountTv,
      @NonNull ImageView goldCoinIv) {
    this.rootView = rootView;
    this.coinsCard = coinsCard;
    this.coinsCountTv = coinsCountTv;
    this.goldCoinIv = goldCoinIv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCoinsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the card detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCoinsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the card is added to it below if asked.
    View root = inflater.inflate(R.layout.card_coins_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCoinsViewBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    MaterialCardView coinsCard = (MaterialCardView) rootView;

    int id;
    // If both children are missing, the error names coins_count_tv, because it is looked up first.
    missingId: {
      id = R.id.coins_count_tv;
      AppCompatTextView coinsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (coinsCountTv == null) {
        break missingId;
      }

      id = R.id.gold_coin_iv;
      ImageView goldCoinIv = ViewBindings.findChildViewById(rootView, id);
      if (goldCoinIv == null) {
        break missingId;
      }

      return new CardCoinsViewBinding((MaterialCardView) rootView, coinsCard, coinsCountTv,
          goldCoinIv);
    }
    // The id is resolved to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

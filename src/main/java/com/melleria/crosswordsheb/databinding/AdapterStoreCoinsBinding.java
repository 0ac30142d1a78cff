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

/**
 * A view binding for the store adapter - the store items the users can buy in this screen
 */
public final class AdapterStoreCoinsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * An image of gold coin
   */
  @NonNull
  public final ImageView goldCoinIv;

  /**
   * A text view to display for the users the price they will pay if they will buy this bundle
   */
  @NonNull
  public final AppCompatTextView purchaseAdapterPriceTv;

  /**
   * A text view to display what value the user will get from buying this bundle
   */
  @NonNull
  public final AppCompatTextView purchaseAdapterTitleTv;

  /**
   * Private; bind only passes views that were each found non-null.
   */
  private AdapterStoreCoinsBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView goldCoinIv, @NonNull AppCompatTextView purchaseAdapterPriceTv,
      @NonNull AppCompatTextView purchaseAdapterTitleTv) {
    this.rootView = rootView;
    this.goldCoinIv = goldCoinIv;
    this.purchaseAdapterPriceTv = purchaseAdapterPriceTv;
    this.purchaseAdapterTitleTv = purchaseAdapterTitleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterStoreCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterStoreCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root unattached; parent only shapes its layout params.
    View root = inflater.inflate(R.layout.adapter_store_coins, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterStoreCoinsBinding bind(@NonNull View rootView) {
    // On the first missing child view, jump out with its id and fail with its resource name.
    int id;
    // Three lookups in order; the first missing child breaks out with its id.
    missingId: {
      ImageView goldCoinIv = ViewBindings.findChildViewById(rootView, R.id.gold_coin_iv);
      if (goldCoinIv == null) {
        id = R.id.gold_coin_iv;
        break missingId;
      }
      AppCompatTextView purchaseAdapterPriceTv = ViewBindings.findChildViewById(rootView, R.id.purchase_adapter_price_tv);
      if (purchaseAdapterPriceTv == null) {
        id = R.id.purchase_adapter_price_tv;
        break missingId;
      }
      AppCompatTextView purchaseAdapterTitleTv = ViewBindings.findChildViewById(rootView, R.id.purchase_adapter_title_tv);
      if (purchaseAdapterTitleTv == null) {
        id = R.id.purchase_adapter_title_tv;
        break missingId;
      }
      // Requires the adapter_store_coins root to be a MaterialCardView, otherwise the cast throws.
      return new AdapterStoreCoinsBinding((MaterialCardView) rootView, goldCoinIv,
          purchaseAdapterPriceTv, purchaseAdapterTitleTv);
    }
    // The resource name of the missing id goes into the message instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

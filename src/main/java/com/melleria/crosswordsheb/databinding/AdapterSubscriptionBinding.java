/*
 * Turns the subscription item layout into typed view fields: inflate builds the view tree and
 * passes its root to bind, which finds the card and four text views by id. bind then hands them,
 * together with the ConstraintLayout root, to the private constructor. bind can also be called on
 * its own, on a root inflated elsewhere.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class AdapterSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView discountTv;

  @NonNull
  public final TextView pricePerMonthTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView titleTv;

  private AdapterSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView card, @NonNull TextView discountTv,
      @NonNull TextView pricePerMonthTv, @NonNull TextView priceTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.card = card;
    this.discountTv = discountTv;
    this.pricePerMonthTv = pricePerMonthTv;
    this.priceTv = priceTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the view gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and root stays
    // the layout's own top view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.adapter_subscription, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSubscriptionBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id is set before each lookup, so a break leaves it on the first missing view in this order:
    // if card and price_tv are both absent, the error names card.
    missingId: {
      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.discount_tv;
      TextView discountTv = ViewBindings.findChildViewById(rootView, id);
      if (discountTv == null) {
        break missingId;
      }

      id = R.id.price_per_month_tv;
      TextView pricePerMonthTv = ViewBindings.findChildViewById(rootView, id);
      if (pricePerMonthTv == null) {
        break missingId;
      }

      id = R.id.price_tv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top view is not a ConstraintLayout.
      return new AdapterSubscriptionBinding((ConstraintLayout) rootView, card, discountTv,
          pricePerMonthTv, priceTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_subscribe layout, whose root is a MaterialCardView, to eleven typed fields:
 * text views, image views, an ImageButton, a Button and a RecyclerView. inflate creates the view
 * tree and hands its root to bind, which resolves every field by resource ID before calling the
 * private constructor. Because bind either returns a fully populated object or throws, code
 * holding an instance can read any field without null checks. The binding only holds the views; it
 * sets no text, listeners or adapter.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogSubscribeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a MaterialCardView rather than a
   * plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView allFeaturesAreFree;

  @NonNull
  public final TextView benefitsTv;

  @NonNull
  public final TextView cancellationTv;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ImageView doubleCoinsIv;

  @NonNull
  public final TextView freeTrialTv;

  @NonNull
  public final ImageView noAdsIv;

  @NonNull
  public final ImageView premiumAccessIv;

  @NonNull
  public final Button purchaseBtn;

  @NonNull
  public final RecyclerView subscriptionsRecyclerView;

  @NonNull
  public final TextView titleTv;

  private DialogSubscribeBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView allFeaturesAreFree, @NonNull TextView benefitsTv,
      @NonNull TextView cancellationTv, @NonNull ImageButton closeBtn,
      @NonNull ImageView doubleCoinsIv, @NonNull TextView freeTrialTv, @NonNull ImageView noAdsIv,
      @NonNull ImageView premiumAccessIv, @NonNull Button purchaseBtn,
      @NonNull RecyclerView subscriptionsRecyclerView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.allFeaturesAreFree = allFeaturesAreFree;
    this.benefitsTv = benefitsTv;
    this.cancellationTv = cancellationTv;
    this.closeBtn = closeBtn;
    this.doubleCoinsIv = doubleCoinsIv;
    this.freeTrialTv = freeTrialTv;
    this.noAdsIv = noAdsIv;
    this.premiumAccessIv = premiumAccessIv;
    this.purchaseBtn = purchaseBtn;
    this.subscriptionsRecyclerView = subscriptionsRecyclerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated card, not parent, is what bind receives; parent
    // still supplies layout params, and it must not be null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscribeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run in alphabetical order of ID name, from all_features_are_free to title_tv, and
    // stop at the first missing view, so only one absent ID is reported even when several are
    // missing.
    missingId: {
      id = R.id.all_features_are_free;
      TextView allFeaturesAreFree = ViewBindings.findChildViewById(rootView, id);
      if (allFeaturesAreFree == null) {
        break missingId;
      }

      id = R.id.benefits_tv;
      TextView benefitsTv = ViewBindings.findChildViewById(rootView, id);
      if (benefitsTv == null) {
        break missingId;
      }

      id = R.id.cancellation_tv;
      TextView cancellationTv = ViewBindings.findChildViewById(rootView, id);
      if (cancellationTv == null) {
        break missingId;
      }

      id = R.id.close_btn;
      // The found view is assigned to its declared type, so a close_btn that is not an ImageButton
      // raises ClassCastException instead of taking the missing-ID path.
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.double_coins_iv;
      ImageView doubleCoinsIv = ViewBindings.findChildViewById(rootView, id);
      if (doubleCoinsIv == null) {
        break missingId;
      }

      id = R.id.free_trial_tv;
      TextView freeTrialTv = ViewBindings.findChildViewById(rootView, id);
      if (freeTrialTv == null) {
        break missingId;
      }

      id = R.id.no_ads_iv;
      ImageView noAdsIv = ViewBindings.findChildViewById(rootView, id);
      if (noAdsIv == null) {
        break missingId;
      }

      id = R.id.premium_access_iv;
      ImageView premiumAccessIv = ViewBindings.findChildViewById(rootView, id);
      if (premiumAccessIv == null) {
        break missingId;
      }

      id = R.id.purchase_btn;
      Button purchaseBtn = ViewBindings.findChildViewById(rootView, id);
      if (purchaseBtn == null) {
        break missingId;
      }

      id = R.id.subscriptions_recycler_view;
      RecyclerView subscriptionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups succeeded; the root must itself be a
      // MaterialCardView for the cast to hold.
      return new DialogSubscribeBinding((MaterialCardView) rootView, allFeaturesAreFree, benefitsTv,
          cancellationTv, closeBtn, doubleCoinsIv, freeTrialTv, noAdsIv, premiumAccessIv,
          purchaseBtn, subscriptionsRecyclerView, titleTv);
    }
    // For an absent purchase_btn, for example, the thrown message ends with the resource name
    // id/purchase_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

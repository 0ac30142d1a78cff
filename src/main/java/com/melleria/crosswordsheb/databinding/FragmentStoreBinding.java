/*
 * Gives typed access to the store screen's views: the coins card as its own nested binding, the
 * fragment container, the reward-video text, and the watch button with its progress bar. Both
 * inflate paths end in bind. bind looks up the ids in order, stops at the first one missing and
 * throws with its name. Otherwise it returns a binding whose fields are all non-null.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

/**
 * Binds R.layout.fragment_store: the coins card, the rewarded-video row and the container that
 * StoreFragment fills with CoinsPurchaseFragment.
 */
public final class FragmentStoreBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding, not a View, so the card's own views are reached as cardCoinsView's fields.
   */
  @NonNull
  public final CardCoinsViewBinding cardCoinsView;

  /**
   * An empty FrameLayout used as the container for the purchase fragment.
   */
  @NonNull
  public final FrameLayout coinsPurchaseFragment;

  @NonNull
  public final TextView rewardVideoTv;

  @NonNull
  public final Button watchBtn;

  @NonNull
  public final ProgressBar watchBtnProgressBar;

  /**
   * Private, so every instance comes from bind after all the lookups have succeeded.
   */
  private FragmentStoreBinding(@NonNull LinearLayout rootView,
      @NonNull CardCoinsViewBinding cardCoinsView, @NonNull FrameLayout coinsPurchaseFragment,
      @NonNull TextView rewardVideoTv, @NonNull Button watchBtn,
      @NonNull ProgressBar watchBtnProgressBar) {
    this.rootView = rootView;
    this.cardCoinsView = cardCoinsView;
    this.coinsPurchaseFragment = coinsPurchaseFragment;
    this.rewardVideoTv = rewardVideoTv;
    this.watchBtn = watchBtn;
    this.watchBtnProgressBar = watchBtnProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the inflater returns the layout root, not the parent.
    // The root is then added by hand only when asked.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreBinding bind(@NonNull View rootView) {
    int id;
    // id names the view being looked up, so the throw below reports the first one missing.
    missingId: {
      id = R.id.card_coins_view;
      View cardCoinsView = ViewBindings.findChildViewById(rootView, id);
      if (cardCoinsView == null) {
        break missingId;
      }
      // The included card view is bound by its own binding class before the remaining lookups
      // continue.
      CardCoinsViewBinding binding_cardCoinsView = CardCoinsViewBinding.bind(cardCoinsView);

      id = R.id.coins_purchase_fragment;
      FrameLayout coinsPurchaseFragment = ViewBindings.findChildViewById(rootView, id);
      if (coinsPurchaseFragment == null) {
        break missingId;
      }

      id = R.id.reward_video_tv;
      TextView rewardVideoTv = ViewBindings.findChildViewById(rootView, id);
      if (rewardVideoTv == null) {
        break missingId;
      }

      id = R.id.watch_btn;
      Button watchBtn = ViewBindings.findChildViewById(rootView, id);
      if (watchBtn == null) {
        break missingId;
      }

      id = R.id.watch_btn_progress_bar;
      ProgressBar watchBtnProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (watchBtnProgressBar == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, the cast throws ClassCastException.
      return new FragmentStoreBinding((LinearLayout) rootView, binding_cardCoinsView,
          coinsPurchaseFragment, rewardVideoTv, watchBtn, watchBtnProgressBar);
    }
    // Turns the numeric id of the first missing view into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

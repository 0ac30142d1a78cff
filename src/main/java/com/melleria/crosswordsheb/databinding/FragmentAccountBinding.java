/*
 * Binds the fragment_account layout, which has a ConstraintLayout root, to ten fields. One of
 * these fields is itself a binding for a nested card view rather than a plain view. inflate builds
 * the tree and hands the root to bind. bind resolves each field by ID, passes the card_coins_view
 * subtree to CardCoinsViewBinding.bind, and only then calls the private constructor. A missing
 * child anywhere in the list raises a NullPointerException naming its ID, so a returned instance
 * has every field assigned.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the result of CardCoinsViewBinding.bind on the card_coins_view child rather than the
   * view itself.
   */
  @NonNull
  public final CardCoinsViewBinding cardCoinsView;

  @NonNull
  public final TextView deleteAccountBtn;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final FrameLayout prefLayout;

  @NonNull
  public final TextView privacyPolicyBtn;

  @NonNull
  public final Button proUserBtn;

  /**
   * Typed as plain View, so the layout may use any view class for this ID without causing a cast
   * failure.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final MaterialCardView userCard;

  @NonNull
  public final CircleImageView userIv;

  @NonNull
  public final AppCompatTextView userTv;

  private FragmentAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardCoinsViewBinding cardCoinsView, @NonNull TextView deleteAccountBtn,
      @NonNull TextView loginBtn, @NonNull FrameLayout prefLayout,
      @NonNull TextView privacyPolicyBtn, @NonNull Button proUserBtn, @NonNull View separator,
      @NonNull MaterialCardView userCard, @NonNull CircleImageView userIv,
      @NonNull AppCompatTextView userTv) {
    this.rootView = rootView;
    this.cardCoinsView = cardCoinsView;
    this.deleteAccountBtn = deleteAccountBtn;
    this.loginBtn = loginBtn;
    this.prefLayout = prefLayout;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.proUserBtn = proUserBtn;
    this.separator = separator;
    this.userCard = userCard;
    this.userIv = userIv;
    this.userTv = userTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so bind receives the ConstraintLayout itself; a true
    // attachToParent requires a non-null parent for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run alphabetically by ID, and id tracks the current one so a break reports the first
    // missing ID; for example, with user_iv absent the message names user_iv even if user_tv is
    // also absent.
    missingId: {
      id = R.id.card_coins_view;
      // Found as a generic View because the next step wraps it in its own binding instead of
      // storing it directly.
      View cardCoinsView = ViewBindings.findChildViewById(rootView, id);
      if (cardCoinsView == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so any exception it throws surfaces
      // before this method checks delete_account_btn and the rest.
      CardCoinsViewBinding binding_cardCoinsView = CardCoinsViewBinding.bind(cardCoinsView);

      id = R.id.delete_account_btn;
      TextView deleteAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountBtn == null) {
        break missingId;
      }

      id = R.id.login_btn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.pref_layout;
      FrameLayout prefLayout = ViewBindings.findChildViewById(rootView, id);
      if (prefLayout == null) {
        break missingId;
      }

      id = R.id.privacy_policy_btn;
      TextView privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.pro_user_btn;
      Button proUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (proUserBtn == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.user_card;
      MaterialCardView userCard = ViewBindings.findChildViewById(rootView, id);
      if (userCard == null) {
        break missingId;
      }

      id = R.id.user_iv;
      CircleImageView userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      id = R.id.user_tv;
      AppCompatTextView userTv = ViewBindings.findChildViewById(rootView, id);
      if (userTv == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; the nested binding is passed in place of the
      // raw card_coins_view view.
      return new FragmentAccountBinding((ConstraintLayout) rootView, binding_cardCoinsView,
          deleteAccountBtn, loginBtn, prefLayout, privacyPolicyBtn, proUserBtn, separator, userCard,
          userIv, userTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_achievements layout: a card, a list, a title and
 * a nested coins-card binding. Both inflate overloads build the view tree and hand its root to
 * bind. bind looks up each required child by ID in a fixed order and only then calls the private
 * constructor. If any child is absent, bind throws instead of returning, so every field of a
 * returned instance refers to a found view.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAchievementsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView achievementsCard;

  @NonNull
  public final RecyclerView achievementsList;

  @NonNull
  public final AppCompatTextView achievementsTitle;

  /**
   * This is the binding of an included layout rather than a View, so that layout's own views are
   * reached through this object.
   */
  @NonNull
  public final CardCoinsViewBinding cardCoinsView;

  private FragmentAchievementsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView achievementsCard, @NonNull RecyclerView achievementsList,
      @NonNull AppCompatTextView achievementsTitle, @NonNull CardCoinsViewBinding cardCoinsView) {
    this.rootView = rootView;
    this.achievementsCard = achievementsCard;
    this.achievementsList = achievementsList;
    this.achievementsTitle = achievementsTitle;
    this.cardCoinsView = cardCoinsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAchievementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAchievementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView means bind always receives the
    // new root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_achievements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAchievementsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.achievements_card;
      MaterialCardView achievementsCard = ViewBindings.findChildViewById(rootView, id);
      if (achievementsCard == null) {
        break missingId;
      }

      id = R.id.achievements_list;
      RecyclerView achievementsList = ViewBindings.findChildViewById(rootView, id);
      if (achievementsList == null) {
        break missingId;
      }

      id = R.id.achievements_title;
      AppCompatTextView achievementsTitle = ViewBindings.findChildViewById(rootView, id);
      if (achievementsTitle == null) {
        break missingId;
      }

      id = R.id.card_coins_view;
      View cardCoinsView = ViewBindings.findChildViewById(rootView, id);
      if (cardCoinsView == null) {
        break missingId;
      }
      // The included card view found above becomes the root passed to that layout's own bind.
      CardCoinsViewBinding binding_cardCoinsView = CardCoinsViewBinding.bind(cardCoinsView);

      return new FragmentAchievementsBinding((ConstraintLayout) rootView, achievementsCard,
          achievementsList, achievementsTitle, binding_cardCoinsView);
    }
    // getResourceName turns the numeric ID into its readable resource name, so the message names
    // the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

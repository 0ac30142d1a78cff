/*
 * Wraps the dialog_multiplayer_user_score layout, exposing its card root, a RecyclerView and a
 * title TextView. inflate passes the new tree to bind, and bind throws unless both child IDs are
 * found, so the two public fields are never null.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogMultiplayerUserScoreBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView scoreRecyclerView;

  @NonNull
  public final TextView titleTv;

  private DialogMultiplayerUserScoreBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView scoreRecyclerView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.scoreRecyclerView = scoreRecyclerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiplayerUserScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * False goes to LayoutInflater, so the parent only shapes layout params; addView attaches the
   * view when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static DialogMultiplayerUserScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_multiplayer_user_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiplayerUserScoreBinding bind(@NonNull View rootView) {
    int id;
    // score_recycler_view is checked before title_tv, so when both are absent the exception names
    // score_recycler_view.
    missingId: {
      id = R.id.score_recycler_view;
      RecyclerView scoreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (scoreRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the root handed to bind to be
      // a MaterialCardView.
      return new DialogMultiplayerUserScoreBinding((MaterialCardView) rootView, scoreRecyclerView,
          titleTv);
    }
    // Runs only after a break, with id naming the missing view; the message shows its full
    // resource name rather than the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

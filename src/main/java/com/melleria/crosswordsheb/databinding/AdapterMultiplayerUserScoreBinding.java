/*
 * Binds the multiplayer score row layout, a ConstraintLayout root holding a name text, a progress
 * bar and a score text, to typed fields. Either inflate overload inflates the layout, optionally
 * adds it to a parent, then passes the root to bind. bind looks up each child by id in a fixed
 * order and builds the instance only when all three are found; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

/**
 * A view binding for the multiplayer user score adapter layout
 */
public final class AdapterMultiplayerUserScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Present the name of the user
   */
  @NonNull
  public final TextView nameTv;

  /**
   * A progress bar that presents the progress of the user
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Present the score of the user
   */
  @NonNull
  public final TextView scoreTv;

  private AdapterMultiplayerUserScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView nameTv, @NonNull ProgressBar progressBar, @NonNull TextView scoreTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.progressBar = progressBar;
    this.scoreTv = scoreTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMultiplayerUserScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMultiplayerUserScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so the inflater returns the row root itself; when
    // requested, the row is added to the parent afterward, and a null parent then throws.
    View root = inflater.inflate(R.layout.adapter_multiplayer_user_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMultiplayerUserScoreBinding bind(@NonNull View rootView) {
    // On the first missing child view, jump out with its id and fail with its resource name.
    int id;
    // Lookups run name, progress bar, then score; the first null stops the search, so with both
    // name_tv and score_tv missing the message names only name_tv.
    missingId: {
      TextView nameTv = ViewBindings.findChildViewById(rootView, R.id.name_tv);
      if (nameTv == null) {
        id = R.id.name_tv;
        break missingId;
      }
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        id = R.id.progress_bar;
        break missingId;
      }
      TextView scoreTv = ViewBindings.findChildViewById(rootView, R.id.score_tv);
      if (scoreTv == null) {
        id = R.id.score_tv;
        break missingId;
      }
      // The root is cast to ConstraintLayout, so a layout with another root type fails here even
      // if all three children exist.
      return new AdapterMultiplayerUserScoreBinding((ConstraintLayout) rootView, nameTv,
          progressBar, scoreTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

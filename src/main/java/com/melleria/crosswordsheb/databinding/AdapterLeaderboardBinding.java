/*
 * Binds the leaderboard row layout to typed view references. inflate builds the view tree from the
 * layout resource and hands it to bind. bind resolves seven named children under the
 * ConstraintLayout root and passes them to the private constructor. Callers fill the rank, name,
 * score, ribbon, separators and image button through the public final fields, and use getRoot to
 * add the row to a list or parent. Instances come only from bind, so every field is non-null once
 * a binding exists.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

public final class AdapterLeaderboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View leftSeparator;

  @NonNull
  public final AppCompatTextView nameTv;

  @NonNull
  public final ImageButton proUserBtn;

  @NonNull
  public final AppCompatTextView rankTv;

  @NonNull
  public final AppCompatImageView ribbonIv;

  @NonNull
  public final View rightSeparator;

  @NonNull
  public final AppCompatTextView scoreTv;

  /**
   * Private so that every instance comes from bind, which has already checked that each of these
   * views is present.
   */
  private AdapterLeaderboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View leftSeparator, @NonNull AppCompatTextView nameTv,
      @NonNull ImageButton proUserBtn, @NonNull AppCompatTextView rankTv,
      @NonNull AppCompatImageView ribbonIv, @NonNull View rightSeparator,
      @NonNull AppCompatTextView scoreTv) {
    this.rootView = rootView;
    this.leftSeparator = leftSeparator;
    this.nameTv = nameTv;
    this.proUserBtn = proUserBtn;
    this.rankTv = rankTv;
    this.ribbonIv = ribbonIv;
    this.rightSeparator = rightSeparator;
    this.scoreTv = scoreTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build the root's layout params from it, but never attaches
    // here; attaching, if asked for, happens just below. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.adapter_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLeaderboardBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // id is set before each lookup, so a break leaves it holding exactly the id that failed.
    // Lookups run in declaration order: if both name_tv and score_tv are absent, name_tv is the
    // one reported.
    missingId: {
      id = R.id.left_separator;
      View leftSeparator = ViewBindings.findChildViewById(rootView, id);
      if (leftSeparator == null) {
        break missingId;
      }

      id = R.id.name_tv;
      AppCompatTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.pro_user_btn;
      ImageButton proUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (proUserBtn == null) {
        break missingId;
      }

      id = R.id.rank_tv;
      AppCompatTextView rankTv = ViewBindings.findChildViewById(rootView, id);
      if (rankTv == null) {
        break missingId;
      }

      id = R.id.ribbon_iv;
      AppCompatImageView ribbonIv = ViewBindings.findChildViewById(rootView, id);
      if (ribbonIv == null) {
        break missingId;
      }

      id = R.id.right_separator;
      View rightSeparator = ViewBindings.findChildViewById(rootView, id);
      if (rightSeparator == null) {
        break missingId;
      }

      id = R.id.score_tv;
      AppCompatTextView scoreTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new AdapterLeaderboardBinding((ConstraintLayout) rootView, leftSeparator, nameTv,
          proUserBtn, rankTv, ribbonIv, rightSeparator, scoreTv);
    }
    // Turns the numeric id into its full resource name, which is what the exception message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tiers variant of the head-to-head multiplayer layout: the same five child views as the
 * plain head-to-head screen plus a RecyclerView, all under a root ConstraintLayout. inflate builds
 * the tree without attaching it and then optionally adds it to the parent, and bind looks up all
 * six children in a fixed order. The private constructor runs only when every lookup succeeds, so
 * each public field of a returned binding is non-null. A missing child makes bind throw with that
 * child's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentMultiplayerHeadToHeadTiersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final TextView penaltyTimeTv;

  @NonNull
  public final MaterialButton startBtn;

  @NonNull
  public final ProgressBar statusProgressBar;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final RecyclerView tiersRecyclerView;

  /**
   * Reached only from bind; stores the already resolved views without any further checks.
   */
  private FragmentMultiplayerHeadToHeadTiersBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelBtn, @NonNull TextView penaltyTimeTv,
      @NonNull MaterialButton startBtn, @NonNull ProgressBar statusProgressBar,
      @NonNull TextView statusTv, @NonNull RecyclerView tiersRecyclerView) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.penaltyTimeTv = penaltyTimeTv;
    this.startBtn = startBtn;
    this.statusProgressBar = statusProgressBar;
    this.statusTv = statusTv;
    this.tiersRecyclerView = tiersRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiplayerHeadToHeadTiersBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The single-argument form uses a null parent and no attach, so root layout params from the
    // XML are not applied to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiplayerHeadToHeadTiersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind expects;
    // attaching here would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_multiplayer_head_to_head_tiers, parent, false);
    // Requires a non-null parent when true; otherwise parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiplayerHeadToHeadTiersBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported below.
    int id;
    // Any failed lookup breaks out of this block, skipping construction and going to the throw
    // with id unchanged.
    missingId: {
      id = R.id.cancel_btn;
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.penalty_time_tv;
      TextView penaltyTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (penaltyTimeTv == null) {
        break missingId;
      }

      id = R.id.start_btn;
      MaterialButton startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.status_progress_bar;
      ProgressBar statusProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (statusProgressBar == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      // Checked last, so a layout missing both status_tv and tiers_recycler_view reports
      // status_tv.
      id = R.id.tiers_recycler_view;
      RecyclerView tiersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tiersRecyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException.
      return new FragmentMultiplayerHeadToHeadTiersBinding((ConstraintLayout) rootView, cancelBtn,
          penaltyTimeTv, startBtn, statusProgressBar, statusTv, tiersRecyclerView);
    }
    // Turns the numeric id into its package:id/name form for the message, e.g.
    // package:id/tiers_recycler_view when only the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

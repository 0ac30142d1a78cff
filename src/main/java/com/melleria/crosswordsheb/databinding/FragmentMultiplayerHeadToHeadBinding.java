/*
 * Binds the head-to-head multiplayer layout's root ConstraintLayout and its five child views (two
 * buttons, two text views and a progress bar) into final fields. Either inflate overload builds
 * the view tree and passes the layout root to bind. bind resolves the children one by one and
 * calls the private constructor only after all five are found. Otherwise it throws naming the
 * first missing id, so a returned binding never holds a null view.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentMultiplayerHeadToHeadBinding implements ViewBinding {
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

  /**
   * Private and called only from bind, so every field it stores has already been checked as
   * non-null.
   */
  private FragmentMultiplayerHeadToHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelBtn, @NonNull TextView penaltyTimeTv,
      @NonNull MaterialButton startBtn, @NonNull ProgressBar statusProgressBar,
      @NonNull TextView statusTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.penaltyTimeTv = penaltyTimeTv;
    this.startBtn = startBtn;
    this.statusProgressBar = statusProgressBar;
    this.statusTv = statusTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiplayerHeadToHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the layout root's layout_* params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiplayerHeadToHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that bind receives the layout root; the parent is used only
    // for layout params, and a true flag with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_multiplayer_head_to_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiplayerHeadToHeadBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported below.
    int id;
    // A break leaves the block with id set to the failed lookup, skipping the return and reaching
    // the throw.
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

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new FragmentMultiplayerHeadToHeadBinding((ConstraintLayout) rootView, cancelBtn,
          penaltyTimeTv, startBtn, statusProgressBar, statusTv);
    }
    // For example, a layout missing only status_tv gets past the first four lookups, so id is
    // R.id.status_tv and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

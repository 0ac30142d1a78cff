/*
 * Binds a layout that has no named children: the only reference kept is its ConstraintLayout root.
 * inflate and bind just build or wrap that view, and getRoot returns it.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melleria.crosswordsheb.R;

public final class AdapterLogicalGameBlackenedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AdapterLogicalGameBlackenedBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLogicalGameBlackenedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLogicalGameBlackenedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that layout params come from parent; a true attachToParent
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.adapter_logical_game_blackened, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLogicalGameBlackenedBinding bind(@NonNull View rootView) {
    // Checked explicitly because there are no child lookups here that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for a root that is not a ConstraintLayout.
    return new AdapterLogicalGameBlackenedBinding((ConstraintLayout) rootView);
  }
}

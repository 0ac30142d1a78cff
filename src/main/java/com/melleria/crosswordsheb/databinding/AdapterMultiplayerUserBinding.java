/*
 * Wraps the inflated multiplayer user row layout, whose root is a ConstraintLayout, and keeps a
 * direct reference to its single name text view. Either inflate overload inflates the layout,
 * optionally adds it to a parent, then hands the root to bind, which finds the child by id and
 * builds the instance.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

/**
 * A view binding for the multiplayer user adapter layout
 */
public final class AdapterMultiplayerUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A general text view to present the user name
   */
  @NonNull
  public final TextView name;

  private AdapterMultiplayerUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMultiplayerUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMultiplayerUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params; attachment is always false here so
    // the inflated root, not the parent, comes back and reaches bind.
    View root = inflater.inflate(R.layout.adapter_multiplayer_user, parent, false);
    if (attachToParent) {
      // The parent is nullable, so attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMultiplayerUserBinding bind(@NonNull View rootView) {
    // On the first missing child view, jump out with its id and fail with its resource name.
    int id;
    missingId: {
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }
      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // with ClassCastException.
      return new AdapterMultiplayerUserBinding((ConstraintLayout) rootView, name);
    }
    // This yields a full resource name such as package:id/name, so the failure message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

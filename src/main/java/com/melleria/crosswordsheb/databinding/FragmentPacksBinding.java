/*
 * Binds the packs layout, a root ConstraintLayout with one required GridRecyclerView. inflate
 * builds the tree, optionally adds it to the parent and passes the layout root to bind. bind
 * either returns a binding with both views set or throws naming the missing grid.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.view.customviews.GridRecyclerView;

public final class FragmentPacksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridRecyclerView packsGrid;

  /**
   * Private; only bind calls it, after the grid lookup has succeeded.
   */
  private FragmentPacksBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridRecyclerView packsGrid) {
    this.rootView = rootView;
    this.packsGrid = packsGrid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that bind receives the layout root; a true flag with a null parent
    // makes parent.addView throw.
    View root = inflater.inflate(R.layout.fragment_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPacksBinding bind(@NonNull View rootView) {
    // Looks up the required child; its id is reported below if it is missing.
    int id;
    missingId: {
      id = R.id.packs_grid;
      GridRecyclerView packsGrid = ViewBindings.findChildViewById(rootView, id);
      if (packsGrid == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a ConstraintLayout.
      return new FragmentPacksBinding((ConstraintLayout) rootView, packsGrid);
    }
    // Only one lookup exists, so id here is always R.id.packs_grid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

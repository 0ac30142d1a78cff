/*
 * Binds the fragment_coins_purchase layout, exposing its RecyclerView and loading ProgressBar as
 * typed fields on a ConstraintLayout root. inflate builds the tree and delegates to bind. bind
 * looks up both children and throws a NullPointerException naming the first ID it cannot find.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

public final class FragmentCoinsPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView coinsRecyclerView;

  @NonNull
  public final ProgressBar loadingProgressBar;

  private FragmentCoinsPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView coinsRecyclerView, @NonNull ProgressBar loadingProgressBar) {
    this.rootView = rootView;
    this.coinsRecyclerView = coinsRecyclerView;
    this.loadingProgressBar = loadingProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoinsPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoinsPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root; when attachToParent is true, the root is
    // added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_coins_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoinsPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // coins_recycler_view is checked first, so if both views are missing the message names it
    // rather than loading_progress_bar.
    missingId: {
      id = R.id.coins_recycler_view;
      RecyclerView coinsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (coinsRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout.
      return new FragmentCoinsPurchaseBinding((ConstraintLayout) rootView, coinsRecyclerView,
          loadingProgressBar);
    }
    // getResourceName gives the ID's readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

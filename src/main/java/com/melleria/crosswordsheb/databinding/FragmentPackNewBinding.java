/*
 * Binds the single-pack screen layout: a root ConstraintLayout holding an image button, a
 * GridRecyclerView, two AppCompatTextView fields and a progress bar. inflate creates the tree and
 * hands the layout root to bind, which finds each child in declared order. The constructor is
 * reached only when all five exist, and otherwise bind throws with the first missing id. Every
 * field is final, so the references stay fixed for the life of the binding.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.view.customviews.GridRecyclerView;

/**
 * Instances exist only through bind, so every public view field below is set and non-null.
 */
public final class FragmentPackNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton downloadAllPackIv;

  @NonNull
  public final GridRecyclerView gamesGrid;

  @NonNull
  public final AppCompatTextView packNumTv;

  @NonNull
  public final ProgressBar packProgressBar;

  @NonNull
  public final AppCompatTextView solvedCountTv;

  /**
   * Private; bind is its only caller and passes views it has already checked.
   */
  private FragmentPackNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton downloadAllPackIv, @NonNull GridRecyclerView gamesGrid,
      @NonNull AppCompatTextView packNumTv, @NonNull ProgressBar packProgressBar,
      @NonNull AppCompatTextView solvedCountTv) {
    this.rootView = rootView;
    this.downloadAllPackIv = downloadAllPackIv;
    this.gamesGrid = gamesGrid;
    this.packNumTv = packNumTv;
    this.packProgressBar = packProgressBar;
    this.solvedCountTv = solvedCountTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPackNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the view detached and its root layout
    // params unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPackNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the explicit addView so
    // that bind gets the layout root, not the parent.
    View root = inflater.inflate(R.layout.fragment_pack_new, parent, false);
    // With attachToParent true the parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPackNewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported below.
    int id;
    // On a failed lookup, break skips the return and id still names the child that was not found.
    missingId: {
      id = R.id.download_all_pack_iv;
      ImageButton downloadAllPackIv = ViewBindings.findChildViewById(rootView, id);
      if (downloadAllPackIv == null) {
        break missingId;
      }

      id = R.id.games_grid;
      GridRecyclerView gamesGrid = ViewBindings.findChildViewById(rootView, id);
      if (gamesGrid == null) {
        break missingId;
      }

      id = R.id.pack_num_tv;
      AppCompatTextView packNumTv = ViewBindings.findChildViewById(rootView, id);
      if (packNumTv == null) {
        break missingId;
      }

      id = R.id.pack_progress_bar;
      ProgressBar packProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (packProgressBar == null) {
        break missingId;
      }

      id = R.id.solved_count_tv;
      AppCompatTextView solvedCountTv = ViewBindings.findChildViewById(rootView, id);
      if (solvedCountTv == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentPackNewBinding((ConstraintLayout) rootView, downloadAllPackIv, gamesGrid,
          packNumTv, packProgressBar, solvedCountTv);
    }
    // For example, when only games_grid is absent, the first lookup succeeds, id is
    // R.id.games_grid here, and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

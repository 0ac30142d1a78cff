package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

/**
 * A view binding for the packs adapter - the game packs the user can play
 */
public final class AdapterPacksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A card layout that holds the pack layout
   */
  @NonNull
  public final MaterialCardView card;

  /**
   * The layout for the locked status
   */
  @NonNull
  public final LinearLayout lockedLayout;

  /**
   * A text view to present what is needed to unlock this pack
   */
  @NonNull
  public final AppCompatTextView neededToUnlockTv;

  /**
   * An image to mark this pack as new
   */
  @NonNull
  public final ImageView newIv;

  /**
   * A text view to display the pack number
   */
  @NonNull
  public final AppCompatTextView packNumTv;

  /**
   * A progress bar to display the progress in this pack
   */
  @NonNull
  public final ProgressBar packProgressBar;

  /**
   * A text view to display the progress in this pack
   */
  @NonNull
  public final AppCompatTextView packProgressTv;

  /**
   * Reached only from bind, after all seven children were found, which keeps every public field
   * non-null.
   */
  private AdapterPacksBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView card,
      @NonNull LinearLayout lockedLayout, @NonNull AppCompatTextView neededToUnlockTv,
      @NonNull ImageView newIv, @NonNull AppCompatTextView packNumTv,
      @NonNull ProgressBar packProgressBar, @NonNull AppCompatTextView packProgressTv) {
    this.rootView = rootView;
    this.card = card;
    this.lockedLayout = lockedLayout;
    this.neededToUnlockTv = neededToUnlockTv;
    this.newIv = newIv;
    this.packNumTv = packNumTv;
    this.packProgressBar = packProgressBar;
    this.packProgressTv = packProgressTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned; it takes layout params from parent if one
    // is given.
    View root = inflater.inflate(R.layout.adapter_packs, parent, false);
    // Attaching requires a non-null parent; a null parent here throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPacksBinding bind(@NonNull View rootView) {
    // On the first missing child view, jump out with its id and fail with its resource name.
    int id;
    // Seven lookups run in order; the first null stops the search and records that id for the
    // error.
    missingId: {
      MaterialCardView card = ViewBindings.findChildViewById(rootView, R.id.card);
      if (card == null) {
        id = R.id.card;
        break missingId;
      }
      LinearLayout lockedLayout = ViewBindings.findChildViewById(rootView, R.id.locked_layout);
      if (lockedLayout == null) {
        id = R.id.locked_layout;
        break missingId;
      }
      AppCompatTextView neededToUnlockTv = ViewBindings.findChildViewById(rootView, R.id.needed_to_unlock_tv);
      if (neededToUnlockTv == null) {
        id = R.id.needed_to_unlock_tv;
        break missingId;
      }
      ImageView newIv = ViewBindings.findChildViewById(rootView, R.id.new_iv);
      if (newIv == null) {
        id = R.id.new_iv;
        break missingId;
      }
      AppCompatTextView packNumTv = ViewBindings.findChildViewById(rootView, R.id.pack_num_tv);
      if (packNumTv == null) {
        id = R.id.pack_num_tv;
        break missingId;
      }
      ProgressBar packProgressBar = ViewBindings.findChildViewById(rootView, R.id.pack_progress_bar);
      if (packProgressBar == null) {
        id = R.id.pack_progress_bar;
        break missingId;
      }
      AppCompatTextView packProgressTv = ViewBindings.findChildViewById(rootView, R.id.pack_progress_tv);
      if (packProgressTv == null) {
        id = R.id.pack_progress_tv;
        break missingId;
      }
      // Casting assumes the adapter_packs root is a ConstraintLayout; changing the root tag breaks
      // this cast.
      return new AdapterPacksBinding((ConstraintLayout) rootView, card, lockedLayout,
          neededToUnlockTv, newIv, packNumTv, packProgressBar, packProgressTv);
    }
    // Only the first missing view is named, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

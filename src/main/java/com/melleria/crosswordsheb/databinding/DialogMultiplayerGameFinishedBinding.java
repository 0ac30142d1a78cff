/*
 * Wraps the dialog_multiplayer_game_finished layout in one object with typed references to its
 * card root and sixteen child views, among them two progress bars, two image buttons and a
 * Guideline. inflate builds the tree and hands it to bind, which can also be used on a tree
 * inflated elsewhere. bind finds every required ID before calling the private constructor, so no
 * field of a finished binding is null. Nothing changes after construction, since every field is
 * final and set once.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogMultiplayerGameFinishedBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it by casting its argument, so it is the same object the caller
   * passed in.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Each public field is the child with the matching ID as found during bind, held for the life of
   * the binding without further lookups.
   */
  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final TextView closeTieTv;

  @NonNull
  public final RelativeLayout coinsContainer;

  @NonNull
  public final TextView coinsCountTv;

  @NonNull
  public final ImageView coinsIv;

  @NonNull
  public final TextView currentUserTv;

  @NonNull
  public final ImageButton dialogHomeButton;

  @NonNull
  public final ImageButton dialogShareButton;

  @NonNull
  public final View divider1;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ProgressBar opponentProgressBar;

  @NonNull
  public final TextView opponentProgressTv;

  @NonNull
  public final TextView opponentTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ProgressBar userProgressBar;

  @NonNull
  public final TextView userProgressTv;

  /**
   * Private, so instances come only from bind; it copies the seventeen references in and validates
   * none of them.
   */
  private DialogMultiplayerGameFinishedBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bodyTv, @NonNull TextView closeTieTv,
      @NonNull RelativeLayout coinsContainer, @NonNull TextView coinsCountTv,
      @NonNull ImageView coinsIv, @NonNull TextView currentUserTv,
      @NonNull ImageButton dialogHomeButton, @NonNull ImageButton dialogShareButton,
      @NonNull View divider1, @NonNull Guideline guideline,
      @NonNull ProgressBar opponentProgressBar, @NonNull TextView opponentProgressTv,
      @NonNull TextView opponentTv, @NonNull TextView titleTv,
      @NonNull ProgressBar userProgressBar, @NonNull TextView userProgressTv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.closeTieTv = closeTieTv;
    this.coinsContainer = coinsContainer;
    this.coinsCountTv = coinsCountTv;
    this.coinsIv = coinsIv;
    this.currentUserTv = currentUserTv;
    this.dialogHomeButton = dialogHomeButton;
    this.dialogShareButton = dialogShareButton;
    this.divider1 = divider1;
    this.guideline = guideline;
    this.opponentProgressBar = opponentProgressBar;
    this.opponentProgressTv = opponentProgressTv;
    this.opponentTv = opponentTv;
    this.titleTv = titleTv;
    this.userProgressBar = userProgressBar;
    this.userProgressTv = userProgressTv;
  }

  /**
   * Gives the same card on every call; the narrowed return type spares callers a cast from View.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiplayerGameFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches on its own, because false goes to LayoutInflater; the parent, if any,
   * only shapes the root's layout params, and attachToParent then decides whether addView is
   * called, which needs a non-null parent.
   */
  @NonNull
  public static DialogMultiplayerGameFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_multiplayer_game_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiplayerGameFinishedBinding bind(@NonNull View rootView) {
    // Starts unset and is reassigned before each lookup, so when a check breaks out it names the
    // view that was not found.
    int id;
    // Lookups run in the order written and end at the first gap. Example: with close_tie_tv and
    // guideline both missing, the close_tie_tv check breaks first and guideline is never looked
    // up.
    missingId: {
      id = R.id.body_tv;
      TextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
        break missingId;
      }

      id = R.id.close_tie_tv;
      TextView closeTieTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTieTv == null) {
        break missingId;
      }

      id = R.id.coins_container;
      RelativeLayout coinsContainer = ViewBindings.findChildViewById(rootView, id);
      if (coinsContainer == null) {
        break missingId;
      }

      id = R.id.coins_count_tv;
      TextView coinsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (coinsCountTv == null) {
        break missingId;
      }

      id = R.id.coins_iv;
      ImageView coinsIv = ViewBindings.findChildViewById(rootView, id);
      if (coinsIv == null) {
        break missingId;
      }

      id = R.id.current_user_tv;
      TextView currentUserTv = ViewBindings.findChildViewById(rootView, id);
      if (currentUserTv == null) {
        break missingId;
      }

      id = R.id.dialog_home_button;
      ImageButton dialogHomeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogHomeButton == null) {
        break missingId;
      }

      id = R.id.dialog_share_button;
      ImageButton dialogShareButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogShareButton == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline is a View subclass, so it is found like the other children; a different view
      // class under this ID would fail the cast on assignment with ClassCastException.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.opponent_progress_bar;
      ProgressBar opponentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (opponentProgressBar == null) {
        break missingId;
      }

      id = R.id.opponent_progress_tv;
      TextView opponentProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (opponentProgressTv == null) {
        break missingId;
      }

      id = R.id.opponent_tv;
      TextView opponentTv = ViewBindings.findChildViewById(rootView, id);
      if (opponentTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.user_progress_bar;
      ProgressBar userProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (userProgressBar == null) {
        break missingId;
      }

      id = R.id.user_progress_tv;
      TextView userProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (userProgressTv == null) {
        break missingId;
      }

      // Only reached when all sixteen children were found; rootView must be a MaterialCardView or
      // this cast throws ClassCastException.
      return new DialogMultiplayerGameFinishedBinding((MaterialCardView) rootView, bodyTv,
          closeTieTv, coinsContainer, coinsCountTv, coinsIv, currentUserTv, dialogHomeButton,
          dialogShareButton, divider1, guideline, opponentProgressBar, opponentProgressTv,
          opponentTv, titleTv, userProgressBar, userProgressTv);
    }
    // getResourceName yields the full resource name, such as
    // com.melleria.crosswordsheb:id/guideline, and it is thrown inside a NullPointerException so
    // the absent view is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Connects the friendly-group multiplayer layout to typed references to its root ConstraintLayout
 * and sixteen child views, so callers don't have to call findViewById themselves. Control always
 * flows through the same path: either inflate overload creates the view tree, bind looks up every
 * required child, and the private constructor stores the results in final fields. A lookup that
 * fails throws before any instance exists, so a binding object always holds every view. The fields
 * are set once and shared read-only with whoever holds the binding.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentMultiplayerFriendlyGroupBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed ConstraintLayout because bind casts
   * the root to that class before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public view field below, this is final and assigned only in the constructor, and it
   * is never null because bind refuses to construct the binding when any lookup fails.
   */
  @NonNull
  public final MaterialButton cancelBtn;

  @NonNull
  public final ImageButton copyCodeBtn;

  @NonNull
  public final MaterialButton createBtn;

  @NonNull
  public final TextInputLayout enterCodeTf;

  @NonNull
  public final TextView enterCodeTv;

  @NonNull
  public final MaterialButton joinBtn;

  @NonNull
  public final TextView multiplayerGroupHeader;

  @NonNull
  public final MaterialButton proUserBtn;

  @NonNull
  public final TextView proUserRequiredTv;

  @NonNull
  public final ImageButton shareCodeBtn;

  @NonNull
  public final MaterialButton startBtn;

  @NonNull
  public final TextView usersEnteredCountTv;

  @NonNull
  public final RecyclerView usersEnteredList;

  @NonNull
  public final TextView usersEnteredTitleTv;

  @NonNull
  public final ImageView winningPrizeGoldCoinIv;

  @NonNull
  public final TextView winningPrizeTv;

  /**
   * Private so that bind is the only way in; the constructor does no checks itself and relies on
   * bind having resolved every argument.
   */
  private FragmentMultiplayerFriendlyGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelBtn, @NonNull ImageButton copyCodeBtn,
      @NonNull MaterialButton createBtn, @NonNull TextInputLayout enterCodeTf,
      @NonNull TextView enterCodeTv, @NonNull MaterialButton joinBtn,
      @NonNull TextView multiplayerGroupHeader, @NonNull MaterialButton proUserBtn,
      @NonNull TextView proUserRequiredTv, @NonNull ImageButton shareCodeBtn,
      @NonNull MaterialButton startBtn, @NonNull TextView usersEnteredCountTv,
      @NonNull RecyclerView usersEnteredList, @NonNull TextView usersEnteredTitleTv,
      @NonNull ImageView winningPrizeGoldCoinIv, @NonNull TextView winningPrizeTv) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.copyCodeBtn = copyCodeBtn;
    this.createBtn = createBtn;
    this.enterCodeTf = enterCodeTf;
    this.enterCodeTv = enterCodeTv;
    this.joinBtn = joinBtn;
    this.multiplayerGroupHeader = multiplayerGroupHeader;
    this.proUserBtn = proUserBtn;
    this.proUserRequiredTv = proUserRequiredTv;
    this.shareCodeBtn = shareCodeBtn;
    this.startBtn = startBtn;
    this.usersEnteredCountTv = usersEnteredCountTv;
    this.usersEnteredList = usersEnteredList;
    this.usersEnteredTitleTv = usersEnteredTitleTv;
    this.winningPrizeGoldCoinIv = winningPrizeGoldCoinIv;
    this.winningPrizeTv = winningPrizeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMultiplayerFriendlyGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the layout root's layout_* attributes into
    // layout params, and the new view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMultiplayerFriendlyGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, so the parent only supplies layout params; with true,
    // inflate would return the parent rather than the layout root, and bind would then cast and
    // search the wrong view.
    View root = inflater.inflate(R.layout.fragment_multiplayer_friendly_group, parent, false);
    // A true flag requires a non-null parent; with parent null and the flag true, parent.addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMultiplayerFriendlyGroupBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported below.
    int id;
    // Each break below jumps past the return straight to the throw after the block, and id still
    // holds the id of the lookup that just failed.
    missingId: {
      id = R.id.cancel_btn;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id; the result is assigned to the declared widget type without a check, so a view of
      // another class with this id fails at this assignment.
      MaterialButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.copy_code_btn;
      ImageButton copyCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyCodeBtn == null) {
        break missingId;
      }

      id = R.id.create_btn;
      MaterialButton createBtn = ViewBindings.findChildViewById(rootView, id);
      if (createBtn == null) {
        break missingId;
      }

      id = R.id.enter_code_tf;
      TextInputLayout enterCodeTf = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeTf == null) {
        break missingId;
      }

      id = R.id.enter_code_tv;
      TextView enterCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeTv == null) {
        break missingId;
      }

      id = R.id.join_btn;
      MaterialButton joinBtn = ViewBindings.findChildViewById(rootView, id);
      if (joinBtn == null) {
        break missingId;
      }

      id = R.id.multiplayer_group_header;
      TextView multiplayerGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerGroupHeader == null) {
        break missingId;
      }

      id = R.id.pro_user_btn;
      MaterialButton proUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (proUserBtn == null) {
        break missingId;
      }

      id = R.id.pro_user_required_tv;
      TextView proUserRequiredTv = ViewBindings.findChildViewById(rootView, id);
      if (proUserRequiredTv == null) {
        break missingId;
      }

      id = R.id.share_code_btn;
      ImageButton shareCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareCodeBtn == null) {
        break missingId;
      }

      id = R.id.start_btn;
      MaterialButton startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.users_entered_count_tv;
      TextView usersEnteredCountTv = ViewBindings.findChildViewById(rootView, id);
      if (usersEnteredCountTv == null) {
        break missingId;
      }

      id = R.id.users_entered_list;
      RecyclerView usersEnteredList = ViewBindings.findChildViewById(rootView, id);
      if (usersEnteredList == null) {
        break missingId;
      }

      id = R.id.users_entered_title_tv;
      TextView usersEnteredTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (usersEnteredTitleTv == null) {
        break missingId;
      }

      id = R.id.winning_prize_gold_coin_iv;
      ImageView winningPrizeGoldCoinIv = ViewBindings.findChildViewById(rootView, id);
      if (winningPrizeGoldCoinIv == null) {
        break missingId;
      }

      id = R.id.winning_prize_tv;
      TextView winningPrizeTv = ViewBindings.findChildViewById(rootView, id);
      if (winningPrizeTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout, even when
      // every child was found.
      return new FragmentMultiplayerFriendlyGroupBinding((ConstraintLayout) rootView, cancelBtn,
          copyCodeBtn, createBtn, enterCodeTf, enterCodeTv, joinBtn, multiplayerGroupHeader,
          proUserBtn, proUserRequiredTv, shareCodeBtn, startBtn, usersEnteredCountTv,
          usersEnteredList, usersEnteredTitleTv, winningPrizeGoldCoinIv, winningPrizeTv);
    }
    // For example, if cancel_btn and copy_code_btn are found but create_btn is missing, id equals
    // R.id.create_btn here and getResourceName returns its full package:id/create_btn name.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the first absent view stops the whole bind and its name
    // appears in the exception message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the logical-game finished dialog under a MaterialCardView
 * root: title, body and time texts, a coin counter with icon and container, image buttons for
 * home, next game, share and multiply, a separator, and the response views (a TextInputLayout, a
 * ConstraintLayout, a message text and a send button). inflate creates the view tree from its
 * layout resource and passes it to bind. bind resolves fifteen children in a fixed order and
 * constructs the binding only if every lookup succeeded, so each field is non-null and assigned
 * once. Otherwise it throws, naming the first absent id.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogLogicalGameFinishedBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final TextView coinsCountTv;

  @NonNull
  public final ImageView coinsIv;

  @NonNull
  public final RelativeLayout coinsLayout;

  @NonNull
  public final ImageButton homeBtn;

  /**
   * Holds the TextInputLayout wrapper, not the text field inside it. Reading typed text goes
   * through its edit text, which may be null if none is set.
   */
  @NonNull
  public final TextInputLayout logicalResponseEt;

  @NonNull
  public final ConstraintLayout logicalResponseLayout;

  @NonNull
  public final TextView logicalResponseMessage;

  @NonNull
  public final ImageButton multiplyBtn;

  @NonNull
  public final ImageButton nextGameBtn;

  @NonNull
  public final MaterialButton sendResponseBtn;

  /**
   * Declared as plain View, so any widget type carrying the separator id satisfies the lookup.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ImageButton shareBtn;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView titleTv;

  private DialogLogicalGameFinishedBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView bodyTv, @NonNull TextView coinsCountTv, @NonNull ImageView coinsIv,
      @NonNull RelativeLayout coinsLayout, @NonNull ImageButton homeBtn,
      @NonNull TextInputLayout logicalResponseEt,
      @NonNull ConstraintLayout logicalResponseLayout, @NonNull TextView logicalResponseMessage,
      @NonNull ImageButton multiplyBtn, @NonNull ImageButton nextGameBtn,
      @NonNull MaterialButton sendResponseBtn, @NonNull View separator,
      @NonNull ImageButton shareBtn, @NonNull TextView timeTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.coinsCountTv = coinsCountTv;
    this.coinsIv = coinsIv;
    this.coinsLayout = coinsLayout;
    this.homeBtn = homeBtn;
    this.logicalResponseEt = logicalResponseEt;
    this.logicalResponseLayout = logicalResponseLayout;
    this.logicalResponseMessage = logicalResponseMessage;
    this.multiplyBtn = multiplyBtn;
    this.nextGameBtn = nextGameBtn;
    this.sendResponseBtn = sendResponseBtn;
    this.separator = separator;
    this.shareBtn = shareBtn;
    this.timeTv = timeTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogicalGameFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attach; the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogicalGameFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and parent serves only for layout parameters. When
    // attachToParent is true, the next line attaches the root by calling addView on parent, so
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_logical_game_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogicalGameFinishedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Checks follow the written order: if logical_response_et and time_tv are both absent, the
      // break happens at logical_response_et and time_tv is never looked up.
      id = R.id.body_tv;
      TextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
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

      id = R.id.coins_layout;
      RelativeLayout coinsLayout = ViewBindings.findChildViewById(rootView, id);
      if (coinsLayout == null) {
        break missingId;
      }

      id = R.id.home_btn;
      ImageButton homeBtn = ViewBindings.findChildViewById(rootView, id);
      if (homeBtn == null) {
        break missingId;
      }

      id = R.id.logical_response_et;
      // The view under this id must be a TextInputLayout. findChildViewById hands it back as the
      // declared type, so a different widget class there fails with ClassCastException at this
      // assignment.
      TextInputLayout logicalResponseEt = ViewBindings.findChildViewById(rootView, id);
      if (logicalResponseEt == null) {
        break missingId;
      }

      id = R.id.logical_response_layout;
      ConstraintLayout logicalResponseLayout = ViewBindings.findChildViewById(rootView, id);
      if (logicalResponseLayout == null) {
        break missingId;
      }

      id = R.id.logical_response_message;
      TextView logicalResponseMessage = ViewBindings.findChildViewById(rootView, id);
      if (logicalResponseMessage == null) {
        break missingId;
      }

      id = R.id.multiply_btn;
      ImageButton multiplyBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiplyBtn == null) {
        break missingId;
      }

      id = R.id.next_game_btn;
      ImageButton nextGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextGameBtn == null) {
        break missingId;
      }

      id = R.id.send_response_btn;
      MaterialButton sendResponseBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendResponseBtn == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.share_btn;
      ImageButton shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view; the root must be a MaterialCardView
      // or the cast throws.
      return new DialogLogicalGameFinishedBinding((MaterialCardView) rootView, bodyTv, coinsCountTv,
          coinsIv, coinsLayout, homeBtn, logicalResponseEt, logicalResponseLayout,
          logicalResponseMessage, multiplyBtn, nextGameBtn, sendResponseBtn, separator, shareBtn,
          timeTv, titleTv);
    }
    // id names the lookup that broke out. getResourceName throws Resources.NotFoundException
    // instead if that id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    // With only share_btn missing, the exception message is the fixed prefix followed by
    // share_btn's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the small dialog_multiplayer_helper layout, giving typed access to its card root and three
 * children: body, divider1 and title. inflate builds the tree and passes it to bind, which
 * requires all three IDs before the private constructor runs.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogMultiplayerHelperBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final View divider1;

  @NonNull
  public final TextView title;

  private DialogMultiplayerHelperBinding(@NonNull MaterialCardView rootView, @NonNull TextView body,
      @NonNull View divider1, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.divider1 = divider1;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMultiplayerHelperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater always gets false here; the view is added to parent separately, only when
   * attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static DialogMultiplayerHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_multiplayer_helper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMultiplayerHelperBinding bind(@NonNull View rootView) {
    int id;
    // Checks body, divider_1 and title in that order, so if body and title are both missing the
    // exception names body.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or this cast throws ClassCastException.
      return new DialogMultiplayerHelperBinding((MaterialCardView) rootView, body, divider1, title);
    }
    // id still holds the ID whose lookup broke out of the block, and getResourceName turns it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

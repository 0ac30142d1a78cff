/*
 * Binds the find-next-game dialog card: inflate builds the layout, and bind pulls the body text
 * and next button out of the MaterialCardView root, throwing if either is absent.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogFindNextGameBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button nextButton;

  private DialogFindNextGameBinding(@NonNull MaterialCardView rootView, @NonNull TextView body,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.body = body;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFindNextGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFindNextGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the card itself; parent only lends layout params.
    View root = inflater.inflate(R.layout.dialog_find_next_game, parent, false);
    if (attachToParent) {
      // A null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFindNextGameBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Only two lookups; if both views are missing, body is reported because it is checked first.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Casting to MaterialCardView throws ClassCastException for any other root type.
      return new DialogFindNextGameBinding((MaterialCardView) rootView, body, nextButton);
    }
    // The id left from the failed lookup becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

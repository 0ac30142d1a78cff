/*
 * Binds a layout with a ConstraintLayout root and two TextViews, letter_tv and number_tv, found by
 * id under the root. inflate builds the tree and delegates to bind. bind either returns a binding
 * holding both views or throws, naming the first id it could not find.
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

public final class AdapterLogicalGameQuizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView letterTv;

  @NonNull
  public final TextView numberTv;

  private AdapterLogicalGameQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView letterTv, @NonNull TextView numberTv) {
    this.rootView = rootView;
    this.letterTv = letterTv;
    this.numberTv = numberTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLogicalGameQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLogicalGameQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that layout params come from parent; a true attachToParent
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.adapter_logical_game_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLogicalGameQuizBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // id is reassigned before each lookup. For example, if letter_tv exists but number_tv does
    // not, the break leaves id at R.id.number_tv, and that name goes into the message.
    missingId: {
      id = R.id.letter_tv;
      TextView letterTv = ViewBindings.findChildViewById(rootView, id);
      if (letterTv == null) {
        break missingId;
      }

      id = R.id.number_tv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      // The cast happens only after both lookups succeed, so a wrong root type shows up as
      // ClassCastException, not as a missing-view error.
      return new AdapterLogicalGameQuizBinding((ConstraintLayout) rootView, letterTv, numberTv);
    }
    // Converts the failed numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

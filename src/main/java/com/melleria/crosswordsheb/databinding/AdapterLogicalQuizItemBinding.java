/*
 * Binds a list item with a ConstraintLayout root and two TextViews, quiz_tv and solution_tv, found
 * by id. inflate builds the tree and delegates to bind. bind returns a binding holding both views
 * or throws, naming the first id it could not find.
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

public final class AdapterLogicalQuizItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView quizTv;

  @NonNull
  public final TextView solutionTv;

  private AdapterLogicalQuizItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView quizTv, @NonNull TextView solutionTv) {
    this.rootView = rootView;
    this.quizTv = quizTv;
    this.solutionTv = solutionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLogicalQuizItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLogicalQuizItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that layout params come from parent; a true attachToParent
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.adapter_logical_quiz_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLogicalQuizItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup. For example, if quiz_tv is found but solution_tv is
      // not, the break leaves id at R.id.solution_tv, and that name is reported.
      id = R.id.quiz_tv;
      TextView quizTv = ViewBindings.findChildViewById(rootView, id);
      if (quizTv == null) {
        break missingId;
      }

      id = R.id.solution_tv;
      TextView solutionTv = ViewBindings.findChildViewById(rootView, id);
      if (solutionTv == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new AdapterLogicalQuizItemBinding((ConstraintLayout) rootView, quizTv, solutionTv);
    }
    // Converts the failed numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

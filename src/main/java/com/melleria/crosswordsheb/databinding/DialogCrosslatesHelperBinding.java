/*
 * Binds the helper dialog card: inflate builds the layout, and bind looks up six child views by id
 * inside the MaterialCardView root, then stores them with that root. Every field is final and set
 * only in the private constructor, so a binding holds all six children, or bind throws instead of
 * returning.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogCrosslatesHelperBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final View divider1;

  @NonNull
  public final TextView examples;

  @NonNull
  public final TextView forExample;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private DialogCrosslatesHelperBinding(@NonNull MaterialCardView rootView, @NonNull TextView body,
      @NonNull View divider1, @NonNull TextView examples, @NonNull TextView forExample,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.divider1 = divider1;
    this.examples = examples;
    this.forExample = forExample;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCrosslatesHelperBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCrosslatesHelperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; attaching is left to the check below, so
    // root is always the layout's top view.
    View root = inflater.inflate(R.layout.dialog_crosslates_helper, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCrosslatesHelperBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Six lookups in this order; the first null breaks out with id still holding that view's id.
    // For example, if only icon is absent, body through for_example pass and the message names
    // icon.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.divider_1;
      // divider_1 is taken as a plain View, so a view of any type with that id satisfies it.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.examples;
      TextView examples = ViewBindings.findChildViewById(rootView, id);
      if (examples == null) {
        break missingId;
      }

      id = R.id.for_example;
      TextView forExample = ViewBindings.findChildViewById(rootView, id);
      if (forExample == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here.
      return new DialogCrosslatesHelperBinding((MaterialCardView) rootView, body, divider1,
          examples, forExample, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

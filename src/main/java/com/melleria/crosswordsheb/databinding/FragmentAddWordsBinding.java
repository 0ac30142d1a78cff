/*
 * Holds typed references to the fragment_add_words layout: two buttons and three text fields under
 * a ScrollView root. The inflate overloads create that tree and pass its root to bind. bind finds
 * the five children by ID and builds an instance only when all are present; otherwise it throws,
 * naming the missing ID.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;

public final class FragmentAddWordsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a ScrollView; bind casts the passed root to that type, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addCelebBtn;

  @NonNull
  public final Button addWordBtn;

  @NonNull
  public final EditText celebEt;

  @NonNull
  public final EditText definitionEt;

  @NonNull
  public final EditText solutionEt;

  private FragmentAddWordsBinding(@NonNull ScrollView rootView, @NonNull Button addCelebBtn,
      @NonNull Button addWordBtn, @NonNull EditText celebEt, @NonNull EditText definitionEt,
      @NonNull EditText solutionEt) {
    this.rootView = rootView;
    this.addCelebBtn = addCelebBtn;
    this.addWordBtn = addWordBtn;
    this.celebEt = celebEt;
    this.definitionEt = definitionEt;
    this.solutionEt = solutionEt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout parameters for the new root; adding the view happens
    // separately, so bind receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_add_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddWordsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order below and stop at the first missing view. For example, if celeb_et
    // is absent, id equals R.id.celeb_et at the break, and definition_et and solution_et are never
    // searched.
    missingId: {
      id = R.id.add_celeb_btn;
      Button addCelebBtn = ViewBindings.findChildViewById(rootView, id);
      if (addCelebBtn == null) {
        break missingId;
      }

      id = R.id.add_word_btn;
      Button addWordBtn = ViewBindings.findChildViewById(rootView, id);
      if (addWordBtn == null) {
        break missingId;
      }

      id = R.id.celeb_et;
      EditText celebEt = ViewBindings.findChildViewById(rootView, id);
      if (celebEt == null) {
        break missingId;
      }

      id = R.id.definition_et;
      EditText definitionEt = ViewBindings.findChildViewById(rootView, id);
      if (definitionEt == null) {
        break missingId;
      }

      id = R.id.solution_et;
      EditText solutionEt = ViewBindings.findChildViewById(rootView, id);
      if (solutionEt == null) {
        break missingId;
      }

      return new FragmentAddWordsBinding((ScrollView) rootView, addCelebBtn, addWordBtn, celebEt,
          definitionEt, solutionEt);
    }
    // This point is reached only through a break, so id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

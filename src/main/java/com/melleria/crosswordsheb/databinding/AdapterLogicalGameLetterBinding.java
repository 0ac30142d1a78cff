/*
 * Binds a layout whose root is itself the only bound widget, a TextView, so getRoot and letterTv
 * return the same object.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melleria.crosswordsheb.R;

public final class AdapterLogicalGameLetterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView letterTv;

  private AdapterLogicalGameLetterBinding(@NonNull TextView rootView,
      @NonNull TextView letterTv) {
    this.rootView = rootView;
    this.letterTv = letterTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLogicalGameLetterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLogicalGameLetterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that layout params come from parent; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_logical_game_letter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLogicalGameLetterBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup here: the root is cast directly. A root of any other view type
    // therefore fails here with ClassCastException rather than with a missing-id error.
    TextView letterTv = (TextView) rootView;

    return new AdapterLogicalGameLetterBinding((TextView) rootView, letterTv);
  }
}

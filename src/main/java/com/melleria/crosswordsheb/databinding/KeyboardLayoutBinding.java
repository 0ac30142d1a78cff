package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melleria.crosswordsheb.R;

/**
 * Binds keyboard_layout, whose views have no ids: the game screens walk the root's rows to find
 * the KeyButtons and the DelButton.
 */
public final class KeyboardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private KeyboardLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The root is added by hand below if asked.
    View root = inflater.inflate(R.layout.keyboard_layout, parent, false);
    // If attachToParent is true, parent must not be null, or this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nothing is looked up; the root must be a LinearLayout or the cast throws ClassCastException.
   */
  @NonNull
  public static KeyboardLayoutBinding bind(@NonNull View rootView) {
    // @NonNull does not stop Java callers from passing null. This check fails early and names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new KeyboardLayoutBinding((LinearLayout) rootView);
  }
}

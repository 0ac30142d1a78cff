/*
 * Binds the packs tab layout, a root LinearLayout holding a CheckBox, a ViewPager2 and a
 * TabLayout, into final fields. inflate creates the tree, adds it to the parent only on request,
 * and passes the layout root to bind. bind finds the three children in order and constructs the
 * binding only when all are present, or throws with the first missing id.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melleria.crosswordsheb.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentPacksTabBinding implements ViewBinding {
  /**
   * Typed LinearLayout, unlike the ConstraintLayout roots of the other bindings, because bind
   * casts this layout's root to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox hideSolvedCb;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Private; bind is its only caller and has already checked every argument.
   */
  private FragmentPacksTabBinding(@NonNull LinearLayout rootView, @NonNull CheckBox hideSolvedCb,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.hideSolvedCb = hideSolvedCb;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPacksTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPacksTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root; the parent, when given, only shapes
    // layout params, and a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_packs_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPacksTabBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the id of the first missing one is reported below.
    int id;
    // A failed lookup breaks out with id still set to it, skipping construction.
    missingId: {
      id = R.id.hide_solved_cb;
      CheckBox hideSolvedCb = ViewBindings.findChildViewById(rootView, id);
      if (hideSolvedCb == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new FragmentPacksTabBinding((LinearLayout) rootView, hideSolvedCb, pager, tabLayout);
    }
    // For example, if hide_solved_cb and pager are found but tab_layout is not, id is
    // R.id.tab_layout and its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

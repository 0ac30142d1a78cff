/*
 * Gives typed access to the multiplayer leaderboards dialog: title and body texts, two chips, a
 * ConstraintLayout, a pager and a tab strip, all under a LinearLayout root. inflate builds the
 * layout from its resource and passes the result to bind, which resolves all seven child views and
 * either returns a binding or throws. The binding is constructed only inside bind, after every
 * lookup has succeeded, so each public field of an instance is non-null and fixed for its
 * lifetime.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melleria.crosswordsheb.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;

public final class DialogFragmentMultiplayerLeaderboardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bodyTv;

  @NonNull
  public final Chip curMonthChip;

  @NonNull
  public final ConstraintLayout monthChoiceLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final Chip prevMonthChip;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleTv;

  private DialogFragmentMultiplayerLeaderboardsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bodyTv, @NonNull Chip curMonthChip,
      @NonNull ConstraintLayout monthChoiceLayout, @NonNull ViewPager2 pager,
      @NonNull Chip prevMonthChip, @NonNull TabLayout tabLayout, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bodyTv = bodyTv;
    this.curMonthChip = curMonthChip;
    this.monthChoiceLayout = monthChoiceLayout;
    this.pager = pager;
    this.prevMonthChip = prevMonthChip;
    this.tabLayout = tabLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMultiplayerLeaderboardsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMultiplayerLeaderboardsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and parent is used only for layout
    // parameters. The attach below calls addView on parent, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_multiplayer_leaderboards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMultiplayerLeaderboardsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in the fixed order body_tv, cur_month_chip, month_choice_layout, pager,
      // prev_month_chip, tab_layout, title_tv. If both cur_month_chip and title_tv are absent, the
      // break happens at cur_month_chip and only that id is reported.
      id = R.id.body_tv;
      TextView bodyTv = ViewBindings.findChildViewById(rootView, id);
      if (bodyTv == null) {
        break missingId;
      }

      id = R.id.cur_month_chip;
      Chip curMonthChip = ViewBindings.findChildViewById(rootView, id);
      if (curMonthChip == null) {
        break missingId;
      }

      id = R.id.month_choice_layout;
      ConstraintLayout monthChoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (monthChoiceLayout == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.prev_month_chip;
      Chip prevMonthChip = ViewBindings.findChildViewById(rootView, id);
      if (prevMonthChip == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a LinearLayout for this
      // cast to pass.
      return new DialogFragmentMultiplayerLeaderboardsBinding((LinearLayout) rootView, bodyTv,
          curMonthChip, monthChoiceLayout, pager, prevMonthChip, tabLayout, titleTv);
    }
    // getResourceName turns the int left in id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the dialog_tournament_leaderboard layout onto three fields, two TextViews and a ViewPager2,
 * under a LinearLayout root. inflate passes its root to bind. A returned object has every field
 * set, and a missing child instead causes a NullPointerException that names it.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melleria.crosswordsheb.R;

public final class DialogTournamentLeaderboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView isActiveTv;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView titleTv;

  private DialogTournamentLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView isActiveTv, @NonNull ViewPager2 pager, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.isActiveTv = isActiveTv;
    this.pager = pager;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTournamentLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTournamentLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the later addView attaches the root and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tournament_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTournamentLeaderboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The IDs are checked in the order is_active_tv, pager, title_tv; id stays on whichever lookup
    // first returns null.
    missingId: {
      id = R.id.is_active_tv;
      TextView isActiveTv = ViewBindings.findChildViewById(rootView, id);
      if (isActiveTv == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new DialogTournamentLeaderboardBinding((LinearLayout) rootView, isActiveTv, pager,
          titleTv);
    }
    // Converts the failing numeric ID back to its resource name, for instance one ending in
    // id/pager, before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

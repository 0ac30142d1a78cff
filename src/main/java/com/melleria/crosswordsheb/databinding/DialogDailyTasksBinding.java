/*
 * Binds the daily tasks dialog card: inflate builds the layout, and bind collects six children,
 * the task list RecyclerView among them, from the MaterialCardView root. The binding only holds
 * view references and has no code that fills the list or the texts. bind throws unless all six
 * children are present.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogDailyTasksBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RecyclerView dailyTasksRecyclerView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView timeResetIv;

  @NonNull
  public final TextView timeResetTitleTv;

  @NonNull
  public final TextView timeResetTv;

  @NonNull
  public final TextView titleTv;

  private DialogDailyTasksBinding(@NonNull MaterialCardView rootView,
      @NonNull RecyclerView dailyTasksRecyclerView, @NonNull View divider,
      @NonNull ImageView timeResetIv, @NonNull TextView timeResetTitleTv,
      @NonNull TextView timeResetTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.dailyTasksRecyclerView = dailyTasksRecyclerView;
    this.divider = divider;
    this.timeResetIv = timeResetIv;
    this.timeResetTitleTv = timeResetTitleTv;
    this.timeResetTv = timeResetTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyTasksBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the card is inflated on its own and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives the right layout params and returns the
    // card root itself, which bind needs.
    View root = inflater.inflate(R.layout.dialog_daily_tasks, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyTasksBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Order matters only for the error: with divider and title_tv both missing, id stops at
    // divider, since that lookup comes first.
    missingId: {
      id = R.id.daily_tasks_recycler_view;
      RecyclerView dailyTasksRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dailyTasksRecyclerView == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider may be a view of any type; only its presence is required.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.time_reset_iv;
      ImageView timeResetIv = ViewBindings.findChildViewById(rootView, id);
      if (timeResetIv == null) {
        break missingId;
      }

      id = R.id.time_reset_title_tv;
      TextView timeResetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (timeResetTitleTv == null) {
        break missingId;
      }

      id = R.id.time_reset_tv;
      TextView timeResetTv = ViewBindings.findChildViewById(rootView, id);
      if (timeResetTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast assumes a MaterialCardView root, as the declared field type requires.
      return new DialogDailyTasksBinding((MaterialCardView) rootView, dailyTasksRecyclerView,
          divider, timeResetIv, timeResetTitleTv, timeResetTv, titleTv);
    }
    // getResourceName maps the stored id back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the dialog_tournament_info layout as a MaterialCardView root plus eleven non-null
 * fields, ten TextViews and one ImageView. inflate and bind are the only route to an instance.
 * inflate produces the view tree, and bind finds each field below the root by ID, throwing a
 * NullPointerException that names the first absent ID. All fields are final, so an instance keeps
 * the views that existed when bind ran.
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

public final class DialogTournamentInfoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView body1Tv;

  @NonNull
  public final TextView body2Tv;

  @NonNull
  public final TextView contactTv;

  @NonNull
  public final TextView header1Tv;

  @NonNull
  public final TextView header2Tv;

  @NonNull
  public final TextView prizeTv;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView termsTv;

  @NonNull
  public final TextView timerTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView tournamentPrizeIv;

  private DialogTournamentInfoBinding(@NonNull MaterialCardView rootView, @NonNull TextView body1Tv,
      @NonNull TextView body2Tv, @NonNull TextView contactTv, @NonNull TextView header1Tv,
      @NonNull TextView header2Tv, @NonNull TextView prizeTv, @NonNull TextView subtitleTv,
      @NonNull TextView termsTv, @NonNull TextView timerTv, @NonNull TextView titleTv,
      @NonNull ImageView tournamentPrizeIv) {
    this.rootView = rootView;
    this.body1Tv = body1Tv;
    this.body2Tv = body2Tv;
    this.contactTv = contactTv;
    this.header1Tv = header1Tv;
    this.header2Tv = header2Tv;
    this.prizeTv = prizeTv;
    this.subtitleTv = subtitleTv;
    this.termsTv = termsTv;
    this.timerTv = timerTv;
    this.titleTv = titleTv;
    this.tournamentPrizeIv = tournamentPrizeIv;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTournamentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTournamentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the card itself, which bind needs as its
    // root; attaching then happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_tournament_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTournamentInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eleven lookups follow alphabetical ID order; if both header_1_tv and timer_Tv are
    // missing, the break at header_1_tv fires first and only that ID is reported.
    missingId: {
      id = R.id.body_1_tv;
      TextView body1Tv = ViewBindings.findChildViewById(rootView, id);
      if (body1Tv == null) {
        break missingId;
      }

      id = R.id.body_2_tv;
      TextView body2Tv = ViewBindings.findChildViewById(rootView, id);
      if (body2Tv == null) {
        break missingId;
      }

      id = R.id.contact_tv;
      TextView contactTv = ViewBindings.findChildViewById(rootView, id);
      if (contactTv == null) {
        break missingId;
      }

      id = R.id.header_1_tv;
      TextView header1Tv = ViewBindings.findChildViewById(rootView, id);
      if (header1Tv == null) {
        break missingId;
      }

      id = R.id.header_2_tv;
      TextView header2Tv = ViewBindings.findChildViewById(rootView, id);
      if (header2Tv == null) {
        break missingId;
      }

      id = R.id.prize_tv;
      TextView prizeTv = ViewBindings.findChildViewById(rootView, id);
      if (prizeTv == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.terms_tv;
      TextView termsTv = ViewBindings.findChildViewById(rootView, id);
      if (termsTv == null) {
        break missingId;
      }

      id = R.id.timer_Tv;
      TextView timerTv = ViewBindings.findChildViewById(rootView, id);
      if (timerTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tournament_prize_iv;
      // tournamentPrizeIv is the only child that is not a TextView; a view with this ID but of
      // another class fails the assignment with ClassCastException.
      ImageView tournamentPrizeIv = ViewBindings.findChildViewById(rootView, id);
      if (tournamentPrizeIv == null) {
        break missingId;
      }

      // The cast to MaterialCardView matches getRoot's return type; a layout with a different root
      // class fails here instead of later.
      return new DialogTournamentInfoBinding((MaterialCardView) rootView, body1Tv, body2Tv,
          contactTv, header1Tv, header2Tv, prizeTv, subtitleTv, termsTv, timerTv, titleTv,
          tournamentPrizeIv);
    }
    // Only a break reaches this line; getResourceName expands the stored ID into package:id/name
    // form for the message, for example ending in id/prize_tv when prize_tv is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * A view binding for the social achievement adapter layout
 */
public final class AdapterSocialAchievementBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A guideline for the bottom of the page
   */
  @NonNull
  public final Guideline bottomGuildeline;

  /**
   * View for the achievement card in the achievement screen
   */
  @NonNull
  public final MaterialCardView card;

  /**
   * A button to claim the reward after completing the achievement
   */
  @NonNull
  public final MaterialButton claimBtn;

  /**
   * Present the description of the requirements for the achievement
   */
  @NonNull
  public final TextView descriptionTv;

  /**
   * An image of star to present the achievement medal
   */
  @NonNull
  public final ImageView firstStar;

  /**
   * An image of the logo for the achievement
   */
  @NonNull
  public final ImageView logoIv;

  /**
   * An image of the reward the user will get
   */
  @NonNull
  public final ImageView rewardIv;

  /**
   * A text to present this is the reward for the achievement
   */
  @NonNull
  public final TextView rewardTitleTv;

  /**
   * Present the reward the user will get
   */
  @NonNull
  public final TextView rewardTv;

  /**
   * An image of star to present the achievement medal
   */
  @NonNull
  public final ImageView secondStar;

  /**
   * The space beside the reward
   */
  @NonNull
  public final Space spaceReward;

  /**
   * An image of star to present the achievement medal
   */
  @NonNull
  public final ImageView thirdStar;

  /**
   * The title for the achievement
   */
  @NonNull
  public final TextView titleTv;

  /**
   * The top guideline for the page
   */
  @NonNull
  public final Guideline topGuideline;

  /**
   * The vertical middle guideline for the page
   */
  @NonNull
  public final Guideline verticalMiddleGuideline;

  /**
   * An image of a V sign
   */
  @NonNull
  public final ImageView viSign;

  /**
   * Only called from bind after all sixteen children were located, so no field is null.
   */
  private AdapterSocialAchievementBinding(@NonNull MaterialCardView rootView,
      @NonNull Guideline bottomGuildeline, @NonNull MaterialCardView card,
      @NonNull MaterialButton claimBtn, @NonNull TextView descriptionTv,
      @NonNull ImageView firstStar, @NonNull ImageView logoIv, @NonNull ImageView rewardIv,
      @NonNull TextView rewardTitleTv, @NonNull TextView rewardTv, @NonNull ImageView secondStar,
      @NonNull Space spaceReward, @NonNull ImageView thirdStar, @NonNull TextView titleTv,
      @NonNull Guideline topGuideline, @NonNull Guideline verticalMiddleGuideline,
      @NonNull ImageView viSign) {
    this.rootView = rootView;
    this.bottomGuildeline = bottomGuildeline;
    this.card = card;
    this.claimBtn = claimBtn;
    this.descriptionTv = descriptionTv;
    this.firstStar = firstStar;
    this.logoIv = logoIv;
    this.rewardIv = rewardIv;
    this.rewardTitleTv = rewardTitleTv;
    this.rewardTv = rewardTv;
    this.secondStar = secondStar;
    this.spaceReward = spaceReward;
    this.thirdStar = thirdStar;
    this.titleTv = titleTv;
    this.topGuideline = topGuideline;
    this.verticalMiddleGuideline = verticalMiddleGuideline;
    this.viSign = viSign;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSocialAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSocialAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root view itself is returned, with layout params from
    // parent if any.
    View root = inflater.inflate(R.layout.adapter_social_achievement, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSocialAchievementBinding bind(@NonNull View rootView) {
    // On the first missing child view, jump out with its id and fail with its resource name.
    int id;
    // Lookups run in field order and stop at the first missing child, recording its id.
    missingId: {
      // Uses the id as spelled bottom_guildeline; it has to match the id in the layout.
      Guideline bottomGuildeline = ViewBindings.findChildViewById(rootView, R.id.bottom_guildeline);
      if (bottomGuildeline == null) {
        id = R.id.bottom_guildeline;
        break missingId;
      }
      // card is the root cast to MaterialCardView rather than a found child, so it can't be
      // missing but fails with ClassCastException if the root type differs.
      MaterialCardView card = (MaterialCardView) rootView;
      MaterialButton claimBtn = ViewBindings.findChildViewById(rootView, R.id.claim_btn);
      if (claimBtn == null) {
        id = R.id.claim_btn;
        break missingId;
      }
      TextView descriptionTv = ViewBindings.findChildViewById(rootView, R.id.description_tv);
      if (descriptionTv == null) {
        id = R.id.description_tv;
        break missingId;
      }
      ImageView firstStar = ViewBindings.findChildViewById(rootView, R.id.first_star);
      if (firstStar == null) {
        id = R.id.first_star;
        break missingId;
      }
      ImageView logoIv = ViewBindings.findChildViewById(rootView, R.id.logo_iv);
      if (logoIv == null) {
        id = R.id.logo_iv;
        break missingId;
      }
      ImageView rewardIv = ViewBindings.findChildViewById(rootView, R.id.reward_iv);
      if (rewardIv == null) {
        id = R.id.reward_iv;
        break missingId;
      }
      TextView rewardTitleTv = ViewBindings.findChildViewById(rootView, R.id.reward_title_tv);
      if (rewardTitleTv == null) {
        id = R.id.reward_title_tv;
        break missingId;
      }
      TextView rewardTv = ViewBindings.findChildViewById(rootView, R.id.reward_tv);
      if (rewardTv == null) {
        id = R.id.reward_tv;
        break missingId;
      }
      ImageView secondStar = ViewBindings.findChildViewById(rootView, R.id.second_star);
      if (secondStar == null) {
        id = R.id.second_star;
        break missingId;
      }
      Space spaceReward = ViewBindings.findChildViewById(rootView, R.id.space_reward);
      if (spaceReward == null) {
        id = R.id.space_reward;
        break missingId;
      }
      ImageView thirdStar = ViewBindings.findChildViewById(rootView, R.id.third_star);
      if (thirdStar == null) {
        id = R.id.third_star;
        break missingId;
      }
      TextView titleTv = ViewBindings.findChildViewById(rootView, R.id.title_tv);
      if (titleTv == null) {
        id = R.id.title_tv;
        break missingId;
      }
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, R.id.top_guideline);
      if (topGuideline == null) {
        id = R.id.top_guideline;
        break missingId;
      }
      Guideline verticalMiddleGuideline = ViewBindings.findChildViewById(rootView, R.id.vertical_middle_guideline);
      if (verticalMiddleGuideline == null) {
        id = R.id.vertical_middle_guideline;
        break missingId;
      }
      ImageView viSign = ViewBindings.findChildViewById(rootView, R.id.vi_sign);
      if (viSign == null) {
        id = R.id.vi_sign;
        break missingId;
      }
      // rootView and card point to the same view.
      return new AdapterSocialAchievementBinding((MaterialCardView) rootView, bottomGuildeline,
          card, claimBtn, descriptionTv, firstStar, logoIv, rewardIv, rewardTitleTv, rewardTv,
          secondStar, spaceReward, thirdStar, titleTv, topGuideline, verticalMiddleGuideline,
          viSign);
    }
    // Only the first missing view shows up in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

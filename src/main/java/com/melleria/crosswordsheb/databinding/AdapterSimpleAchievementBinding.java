package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
 * A view binding for the simple achievement adapter layout
 */
public final class AdapterSimpleAchievementBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The bottom guideline margin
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
   * Progress bar to present the progress toward the achievement
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Present the progress of the achievement
   */
  @NonNull
  public final TextView progressTv;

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
   * The top guideline margin
   */
  @NonNull
  public final Guideline topGuideline;

  /**
   * The vertical middle guideline margin
   */
  @NonNull
  public final Guideline verticalMiddleGuideline;

  /**
   * An image of a V sign
   */
  @NonNull
  public final ImageView viSign;

  /**
   * Private; bind guarantees each argument was found before this runs, so all fields stay
   * non-null.
   */
  private AdapterSimpleAchievementBinding(@NonNull MaterialCardView rootView,
      @NonNull Guideline bottomGuildeline, @NonNull MaterialCardView card,
      @NonNull MaterialButton claimBtn, @NonNull TextView descriptionTv,
      @NonNull ImageView firstStar, @NonNull ProgressBar progressBar,
      @NonNull TextView progressTv, @NonNull ImageView rewardIv,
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
    this.progressBar = progressBar;
    this.progressTv = progressTv;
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
  public static AdapterSimpleAchievementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSimpleAchievementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached; the parent, when present, only provides layout params.
    View root = inflater.inflate(R.layout.adapter_simple_achievement, parent, false);
    // attachToParent true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSimpleAchievementBinding bind(@NonNull View rootView) {
    // On the first missing child view, jump out with its id and fail with its resource name.
    int id;
    // Sixteen child lookups in field order; the first one returning null ends the block with its
    // id.
    missingId: {
      // The id is bottom_guildeline, matching the layout as spelled; renaming only one side makes
      // this lookup fail.
      Guideline bottomGuildeline = ViewBindings.findChildViewById(rootView, R.id.bottom_guildeline);
      if (bottomGuildeline == null) {
        id = R.id.bottom_guildeline;
        break missingId;
      }
      // The card field is the root itself, not a child, so it has no lookup or null check and is
      // always present.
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
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        id = R.id.progress_bar;
        break missingId;
      }
      TextView progressTv = ViewBindings.findChildViewById(rootView, R.id.progress_tv);
      if (progressTv == null) {
        id = R.id.progress_tv;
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
      // card and rootView end up as the same object; getRoot and card return the same view.
      return new AdapterSimpleAchievementBinding((MaterialCardView) rootView, bottomGuildeline,
          card, claimBtn, descriptionTv, firstStar, progressBar, progressTv, rewardIv,
          rewardTitleTv, rewardTv, secondStar, spaceReward, thirdStar, titleTv, topGuideline,
          verticalMiddleGuideline, viSign);
    }
    // Reports the resource name of the first missing child only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed, non-null references to the views of the fragment_main layout, so callers read
 * fields instead of searching the tree by id each time. Callers either use inflate, which inflates
 * the layout and passes its root to bind, or call bind on a view tree that already exists. bind
 * resolves each required id in a fixed order and throws at the first one it cannot find. Otherwise
 * it passes every view to the private constructor, which stores them in final fields. The
 * card_coins_view child is wrapped in its own CardCoinsViewBinding, and getRoot exposes the
 * ConstraintLayout root.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Reached only through getRoot. It is the same object that was passed to bind, narrowed by the
   * ConstraintLayout cast there. This object and every field below hold strong references into
   * that one view tree, so whatever keeps the binding alive also keeps the whole tree reachable.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the card_coins_view child, not the child view itself.
   * Views inside that card are therefore reached through this object rather than through fields
   * declared in this class. It is the only field whose value is not a view.
   */
  @NonNull
  public final CardCoinsViewBinding cardCoinsView;

  /**
   * Each public field is final and is non-null whenever an instance exists, because bind
   * constructs only after every lookup has succeeded. None can be reassigned. To bind a different
   * or re-inflated tree, call bind or inflate again and use the new instance.
   */
  @NonNull
  public final MaterialCardView challengingCard;

  /**
   * Each field's declared type is enforced by a cast where bind assigns the lookup result. If the
   * layout holds an element of an incompatible class under this id, bind throws ClassCastException
   * rather than the missing-view NullPointerException. CircularProgressBar is a project view
   * class, so the element must be that class or a subclass of it.
   */
  @NonNull
  public final CircularProgressBar challengingCpb;

  @NonNull
  public final TextView challengingSolvedTv;

  @NonNull
  public final TextView challengingTitle;

  @NonNull
  public final FrameLayout coinsPurchaseFragment;

  @NonNull
  public final ImageView crosslateTimeResetIv;

  @NonNull
  public final MaterialCardView crosslatesCard;

  /**
   * Declared as plain View, so the cast in bind accepts an element of any view class under this
   * id. Callers get only the View API through this field.
   */
  @NonNull
  public final View crosslatesDivider1;

  @NonNull
  public final ImageButton crosslatesHelperBtn;

  @NonNull
  public final ImageButton crosslatesLeaderboards;

  @NonNull
  public final ImageButton crosslatesPacksBtn;

  @NonNull
  public final HorizontalScrollView crosslatesSv;

  @NonNull
  public final TextView crosslatesTitle;

  @NonNull
  public final MaterialCardView crosswordsCard;

  @NonNull
  public final ImageButton crosswordsLeaderboards;

  @NonNull
  public final HorizontalScrollView crosswordsSv;

  @NonNull
  public final TextView crosswordsTitle;

  @NonNull
  public final TextView currentChallengingTv;

  @NonNull
  public final TextView currentStandardCrosslatesTv;

  @NonNull
  public final TextView currentStandardTv;

  @NonNull
  public final TextView dailiesCrosslatesSolvedTv;

  @NonNull
  public final TextView dailiesSolvedTv;

  @NonNull
  public final MaterialCardView dailyCard;

  @NonNull
  public final CircularProgressBar dailyCpb;

  @NonNull
  public final MaterialCardView dailyCrosslateCard;

  @NonNull
  public final CircularProgressBar dailyCrosslateCpb;

  @NonNull
  public final TextView dailyCrosslateLoadFailureTv;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout. It is looked up by id like any
   * other child, so it must sit somewhere below the root but need not be a direct child.
   */
  @NonNull
  public final ConstraintLayout dailyCrosslateLoadingLayout;

  @NonNull
  public final ProgressBar dailyCrosslateProgressBar;

  @NonNull
  public final TextView dailyCrosslateTimeLeftTv;

  @NonNull
  public final TextView dailyCrosslateTimeTv;

  @NonNull
  public final TextView dailyCrosslateTitle;

  @NonNull
  public final TextView dailyLoadFailureTv;

  @NonNull
  public final ConstraintLayout dailyLoadingLayout;

  @NonNull
  public final ProgressBar dailyProgressBar;

  @NonNull
  public final FloatingActionButton dailyTasksBtn;

  @NonNull
  public final TextView dailyTimeLeftTv;

  @NonNull
  public final TextView dailyTimeTv;

  @NonNull
  public final TextView dailyTitle;

  /**
   * The four dividers are plain Views, like crosslatesDivider1. Renaming their ids in the layout
   * would break the lookups in bind, which match exactly divider_1 through divider_4.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final MaterialCardView inviteFriendsCard;

  @NonNull
  public final FrameLayout inviteFriendsFragmentView;

  @NonNull
  public final TextView inviteFriendsTitle;

  @NonNull
  public final MaterialCardView logicalCrosswordsCard;

  /**
   * Only the RecyclerView itself is bound here. An adapter and a layout manager must still be
   * attached to it by other code before it shows any items.
   */
  @NonNull
  public final RecyclerView logicalCrosswordsRecyclerView;

  @NonNull
  public final TextView logicalCrosswordsTitle;

  @NonNull
  public final ImageButton logicalPacksBtn;

  /**
   * Declared as TextView even though the name ends in Btn. Any TextView subclass in the layout,
   * Button included, passes the cast in bind.
   */
  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final TextView multiplayerBody;

  @NonNull
  public final MaterialCardView multiplayerCard;

  @NonNull
  public final ImageButton multiplayerHelperBtn;

  @NonNull
  public final ImageButton multiplayerLeaderboards;

  @NonNull
  public final TextView multiplayerTitle;

  @NonNull
  public final ImageButton packsBtn;

  @NonNull
  public final ImageView playRandomMultiplayerIv;

  @NonNull
  public final ImageView playStandardCrosslatesIv;

  @NonNull
  public final ImageView playStandardIv;

  /**
   * A FloatingActionButton from the Material Components library. As with every field, the layout
   * element must be that class or a subclass of it.
   */
  @NonNull
  public final FloatingActionButton proUserBtn;

  @NonNull
  public final MaterialCardView purchaseCoinsCard;

  @NonNull
  public final TextView purchaseCoinsTitle;

  @NonNull
  public final FrameLayout socialLinksView;

  @NonNull
  public final TextView solvedCountTv;

  @NonNull
  public final TextView solvedCrosslatesCountTv;

  @NonNull
  public final ProgressBar solvedCrosslatesProgressBar;

  @NonNull
  public final ProgressBar solvedProgressBar;

  @NonNull
  public final MaterialCardView standardCard;

  @NonNull
  public final CircularProgressBar standardCpb;

  @NonNull
  public final MaterialCardView standardCrosslatesCard;

  @NonNull
  public final CircularProgressBar standardCrosslatesCpb;

  @NonNull
  public final TextView standardCrosslatesTitle;

  @NonNull
  public final TextView standardTitle;

  @NonNull
  public final ImageView timeResetIv;

  /**
   * A ConstraintLayout inside the root, distinct from the rootView field. Looking up top_bar never
   * returns the root itself, because the search starts at the root's children.
   */
  @NonNull
  public final ConstraintLayout topBar;

  /**
   * Declared as a LinearLayout. Only the container is bound here; bind does not check what the
   * container holds beyond the separately looked-up tournament buttons.
   */
  @NonNull
  public final LinearLayout tournamentBtnsId;

  @NonNull
  public final TextView tournamentBulletsTv;

  @NonNull
  public final MaterialCardView tournamentCard;

  /**
   * The three tournament buttons are typed as android.widget.Button, so subclasses of Button
   * satisfy the cast in bind, while a plain TextView or ImageButton element would not.
   */
  @NonNull
  public final Button tournamentInfoBtn;

  @NonNull
  public final Button tournamentLeaderboardBtn;

  @NonNull
  public final Button tournamentPlayBtn;

  @NonNull
  public final ImageView tournamentPrizeIv;

  @NonNull
  public final TextView tournamentSubtitleTv;

  @NonNull
  public final TextView tournamentTimerTv;

  @NonNull
  public final TextView tournamentTitleTv;

  /**
   * CircleImageView comes from the de.hdodenhof library and extends ImageView. A plain ImageView
   * under user_iv would fail the cast in bind.
   */
  @NonNull
  public final CircleImageView userIv;

  @NonNull
  public final TextView userTv;

  /**
   * Private, so bind is the only way an instance is created. The parameters are positional and
   * follow the field declaration order. Many share a type, for example dozens of TextViews, so
   * swapping two same-typed arguments in the call inside bind would still compile but silently
   * bind each field to the other view.
   */
  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardCoinsViewBinding cardCoinsView, @NonNull MaterialCardView challengingCard,
      @NonNull CircularProgressBar challengingCpb, @NonNull TextView challengingSolvedTv,
      @NonNull TextView challengingTitle, @NonNull FrameLayout coinsPurchaseFragment,
      @NonNull ImageView crosslateTimeResetIv, @NonNull MaterialCardView crosslatesCard,
      @NonNull View crosslatesDivider1, @NonNull ImageButton crosslatesHelperBtn,
      @NonNull ImageButton crosslatesLeaderboards, @NonNull ImageButton crosslatesPacksBtn,
      @NonNull HorizontalScrollView crosslatesSv, @NonNull TextView crosslatesTitle,
      @NonNull MaterialCardView crosswordsCard, @NonNull ImageButton crosswordsLeaderboards,
      @NonNull HorizontalScrollView crosswordsSv, @NonNull TextView crosswordsTitle,
      @NonNull TextView currentChallengingTv, @NonNull TextView currentStandardCrosslatesTv,
      @NonNull TextView currentStandardTv, @NonNull TextView dailiesCrosslatesSolvedTv,
      @NonNull TextView dailiesSolvedTv, @NonNull MaterialCardView dailyCard,
      @NonNull CircularProgressBar dailyCpb, @NonNull MaterialCardView dailyCrosslateCard,
      @NonNull CircularProgressBar dailyCrosslateCpb,
      @NonNull TextView dailyCrosslateLoadFailureTv,
      @NonNull ConstraintLayout dailyCrosslateLoadingLayout,
      @NonNull ProgressBar dailyCrosslateProgressBar,
      @NonNull TextView dailyCrosslateTimeLeftTv, @NonNull TextView dailyCrosslateTimeTv,
      @NonNull TextView dailyCrosslateTitle, @NonNull TextView dailyLoadFailureTv,
      @NonNull ConstraintLayout dailyLoadingLayout, @NonNull ProgressBar dailyProgressBar,
      @NonNull FloatingActionButton dailyTasksBtn, @NonNull TextView dailyTimeLeftTv,
      @NonNull TextView dailyTimeTv, @NonNull TextView dailyTitle, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
      @NonNull MaterialCardView inviteFriendsCard,
      @NonNull FrameLayout inviteFriendsFragmentView, @NonNull TextView inviteFriendsTitle,
      @NonNull MaterialCardView logicalCrosswordsCard,
      @NonNull RecyclerView logicalCrosswordsRecyclerView,
      @NonNull TextView logicalCrosswordsTitle, @NonNull ImageButton logicalPacksBtn,
      @NonNull TextView loginBtn, @NonNull TextView multiplayerBody,
      @NonNull MaterialCardView multiplayerCard, @NonNull ImageButton multiplayerHelperBtn,
      @NonNull ImageButton multiplayerLeaderboards, @NonNull TextView multiplayerTitle,
      @NonNull ImageButton packsBtn, @NonNull ImageView playRandomMultiplayerIv,
      @NonNull ImageView playStandardCrosslatesIv, @NonNull ImageView playStandardIv,
      @NonNull FloatingActionButton proUserBtn, @NonNull MaterialCardView purchaseCoinsCard,
      @NonNull TextView purchaseCoinsTitle, @NonNull FrameLayout socialLinksView,
      @NonNull TextView solvedCountTv, @NonNull TextView solvedCrosslatesCountTv,
      @NonNull ProgressBar solvedCrosslatesProgressBar, @NonNull ProgressBar solvedProgressBar,
      @NonNull MaterialCardView standardCard, @NonNull CircularProgressBar standardCpb,
      @NonNull MaterialCardView standardCrosslatesCard,
      @NonNull CircularProgressBar standardCrosslatesCpb,
      @NonNull TextView standardCrosslatesTitle, @NonNull TextView standardTitle,
      @NonNull ImageView timeResetIv, @NonNull ConstraintLayout topBar,
      @NonNull LinearLayout tournamentBtnsId, @NonNull TextView tournamentBulletsTv,
      @NonNull MaterialCardView tournamentCard, @NonNull Button tournamentInfoBtn,
      @NonNull Button tournamentLeaderboardBtn, @NonNull Button tournamentPlayBtn,
      @NonNull ImageView tournamentPrizeIv, @NonNull TextView tournamentSubtitleTv,
      @NonNull TextView tournamentTimerTv, @NonNull TextView tournamentTitleTv,
      @NonNull CircleImageView userIv, @NonNull TextView userTv) {
    // Plain stores with no checks. The @NonNull annotations are not enforced at runtime, so
    // non-null values here depend entirely on the null checks bind performs before calling.
    this.rootView = rootView;
    // Receives binding_cardCoinsView from bind, the result of CardCoinsViewBinding.bind on the
    // card_coins_view child, not the child itself.
    this.cardCoinsView = cardCoinsView;
    this.challengingCard = challengingCard;
    this.challengingCpb = challengingCpb;
    this.challengingSolvedTv = challengingSolvedTv;
    this.challengingTitle = challengingTitle;
    this.coinsPurchaseFragment = coinsPurchaseFragment;
    this.crosslateTimeResetIv = crosslateTimeResetIv;
    this.crosslatesCard = crosslatesCard;
    this.crosslatesDivider1 = crosslatesDivider1;
    this.crosslatesHelperBtn = crosslatesHelperBtn;
    this.crosslatesLeaderboards = crosslatesLeaderboards;
    this.crosslatesPacksBtn = crosslatesPacksBtn;
    this.crosslatesSv = crosslatesSv;
    this.crosslatesTitle = crosslatesTitle;
    this.crosswordsCard = crosswordsCard;
    this.crosswordsLeaderboards = crosswordsLeaderboards;
    this.crosswordsSv = crosswordsSv;
    this.crosswordsTitle = crosswordsTitle;
    this.currentChallengingTv = currentChallengingTv;
    this.currentStandardCrosslatesTv = currentStandardCrosslatesTv;
    this.currentStandardTv = currentStandardTv;
    this.dailiesCrosslatesSolvedTv = dailiesCrosslatesSolvedTv;
    this.dailiesSolvedTv = dailiesSolvedTv;
    this.dailyCard = dailyCard;
    this.dailyCpb = dailyCpb;
    this.dailyCrosslateCard = dailyCrosslateCard;
    this.dailyCrosslateCpb = dailyCrosslateCpb;
    this.dailyCrosslateLoadFailureTv = dailyCrosslateLoadFailureTv;
    this.dailyCrosslateLoadingLayout = dailyCrosslateLoadingLayout;
    this.dailyCrosslateProgressBar = dailyCrosslateProgressBar;
    this.dailyCrosslateTimeLeftTv = dailyCrosslateTimeLeftTv;
    this.dailyCrosslateTimeTv = dailyCrosslateTimeTv;
    this.dailyCrosslateTitle = dailyCrosslateTitle;
    this.dailyLoadFailureTv = dailyLoadFailureTv;
    this.dailyLoadingLayout = dailyLoadingLayout;
    this.dailyProgressBar = dailyProgressBar;
    this.dailyTasksBtn = dailyTasksBtn;
    this.dailyTimeLeftTv = dailyTimeLeftTv;
    this.dailyTimeTv = dailyTimeTv;
    this.dailyTitle = dailyTitle;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.inviteFriendsCard = inviteFriendsCard;
    this.inviteFriendsFragmentView = inviteFriendsFragmentView;
    this.inviteFriendsTitle = inviteFriendsTitle;
    this.logicalCrosswordsCard = logicalCrosswordsCard;
    this.logicalCrosswordsRecyclerView = logicalCrosswordsRecyclerView;
    this.logicalCrosswordsTitle = logicalCrosswordsTitle;
    this.logicalPacksBtn = logicalPacksBtn;
    this.loginBtn = loginBtn;
    this.multiplayerBody = multiplayerBody;
    this.multiplayerCard = multiplayerCard;
    this.multiplayerHelperBtn = multiplayerHelperBtn;
    this.multiplayerLeaderboards = multiplayerLeaderboards;
    this.multiplayerTitle = multiplayerTitle;
    this.packsBtn = packsBtn;
    this.playRandomMultiplayerIv = playRandomMultiplayerIv;
    this.playStandardCrosslatesIv = playStandardCrosslatesIv;
    this.playStandardIv = playStandardIv;
    this.proUserBtn = proUserBtn;
    this.purchaseCoinsCard = purchaseCoinsCard;
    this.purchaseCoinsTitle = purchaseCoinsTitle;
    this.socialLinksView = socialLinksView;
    this.solvedCountTv = solvedCountTv;
    this.solvedCrosslatesCountTv = solvedCrosslatesCountTv;
    this.solvedCrosslatesProgressBar = solvedCrosslatesProgressBar;
    this.solvedProgressBar = solvedProgressBar;
    this.standardCard = standardCard;
    this.standardCpb = standardCpb;
    this.standardCrosslatesCard = standardCrosslatesCard;
    this.standardCrosslatesCpb = standardCrosslatesCpb;
    this.standardCrosslatesTitle = standardCrosslatesTitle;
    this.standardTitle = standardTitle;
    this.timeResetIv = timeResetIv;
    this.topBar = topBar;
    this.tournamentBtnsId = tournamentBtnsId;
    this.tournamentBulletsTv = tournamentBulletsTv;
    this.tournamentCard = tournamentCard;
    this.tournamentInfoBtn = tournamentInfoBtn;
    this.tournamentLeaderboardBtn = tournamentLeaderboardBtn;
    this.tournamentPlayBtn = tournamentPlayBtn;
    this.tournamentPrizeIv = tournamentPrizeIv;
    this.tournamentSubtitleTv = tournamentSubtitleTv;
    this.tournamentTimerTv = tournamentTimerTv;
    this.tournamentTitleTv = tournamentTitleTv;
    this.userIv = userIv;
    // Last of the stores. Once the constructor returns, every field is set and no method of this
    // class changes any of them again.
    this.userTv = userTv;
  }

  /**
   * Satisfies the ViewBinding contract by returning the root with its narrower ConstraintLayout
   * type, which callers can use without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very instance passed to bind. It is not a copy and not re-resolved, so it is the
    // same object every other field's view descends from.
    return rootView;
  }

  /**
   * The no-parent shortcut, for callers that will attach the root themselves or use it as a
   * standalone tree.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. With no parent, LayoutInflater does
    // not build layout params for the inflated root from its layout_ attributes, so the root's
    // size settings take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it
   * directly. When it is false, parent may be null and serves only to supply layout params.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. LayoutInflater then returns
    // the inflated root itself rather than the parent, which is what bind needs. Passing parent
    // still lets the root's layout params be generated for that parent type.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // Attachment is done by hand so that root remains the layout's own root view. With the
    // inflater's own attach flag set, the returned view would be the parent instead.
    if (attachToParent) {
      // Runs before bind. If the layout lacks a required id, the root is already a child of parent
      // by the time bind throws.
      parent.addView(root);
    }
    // Binds the freshly inflated root. Any missing or mistyped view surfaces here as an exception
    // rather than a null field.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one made by inflate. rootView must be a ConstraintLayout
   * whose descendants carry all the required ids; otherwise bind throws NullPointerException for a
   * missing id or ClassCastException for a wrong type.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    // The labeled block lets each failed check jump straight past the constructor call with break.
    // The id variable then still holds the id that was being looked up when the search stopped.
    missingId: {
      // ViewBindings.findChildViewById searches rootView's children and their descendants, not
      // rootView itself. It yields null when the id is absent or when rootView is not a ViewGroup,
      // in which case the very first check breaks out.
      id = R.id.card_coins_view;
      View cardCoinsView = ViewBindings.findChildViewById(rootView, id);
      if (cardCoinsView == null) {
        break missingId;
      }
      // Runs before any later lookup. If CardCoinsViewBinding.bind throws, that exception leaves
      // this method at once and none of the remaining ids are checked.
      CardCoinsViewBinding binding_cardCoinsView = CardCoinsViewBinding.bind(cardCoinsView);

      // Lookups proceed in this fixed order, and only the first failure is reported. For example,
      // if both daily_card and user_tv are absent, the search stops at daily_card, id holds
      // R.id.daily_card, and the message names that one; user_tv is never reached.
      id = R.id.challenging_card;
      MaterialCardView challengingCard = ViewBindings.findChildViewById(rootView, id);
      if (challengingCard == null) {
        break missingId;
      }

      id = R.id.challenging_cpb;
      CircularProgressBar challengingCpb = ViewBindings.findChildViewById(rootView, id);
      if (challengingCpb == null) {
        break missingId;
      }

      id = R.id.challenging_solved_tv;
      TextView challengingSolvedTv = ViewBindings.findChildViewById(rootView, id);
      if (challengingSolvedTv == null) {
        break missingId;
      }

      id = R.id.challenging_title;
      TextView challengingTitle = ViewBindings.findChildViewById(rootView, id);
      if (challengingTitle == null) {
        break missingId;
      }

      id = R.id.coins_purchase_fragment;
      FrameLayout coinsPurchaseFragment = ViewBindings.findChildViewById(rootView, id);
      if (coinsPurchaseFragment == null) {
        break missingId;
      }

      id = R.id.crosslate_time_reset_iv;
      ImageView crosslateTimeResetIv = ViewBindings.findChildViewById(rootView, id);
      if (crosslateTimeResetIv == null) {
        break missingId;
      }

      id = R.id.crosslates_card;
      MaterialCardView crosslatesCard = ViewBindings.findChildViewById(rootView, id);
      if (crosslatesCard == null) {
        break missingId;
      }

      id = R.id.crosslates_divider_1;
      View crosslatesDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (crosslatesDivider1 == null) {
        break missingId;
      }

      id = R.id.crosslates_helper_btn;
      ImageButton crosslatesHelperBtn = ViewBindings.findChildViewById(rootView, id);
      if (crosslatesHelperBtn == null) {
        break missingId;
      }

      id = R.id.crosslates_leaderboards;
      ImageButton crosslatesLeaderboards = ViewBindings.findChildViewById(rootView, id);
      if (crosslatesLeaderboards == null) {
        break missingId;
      }

      id = R.id.crosslates_packs_btn;
      ImageButton crosslatesPacksBtn = ViewBindings.findChildViewById(rootView, id);
      if (crosslatesPacksBtn == null) {
        break missingId;
      }

      id = R.id.crosslates_sv;
      HorizontalScrollView crosslatesSv = ViewBindings.findChildViewById(rootView, id);
      if (crosslatesSv == null) {
        break missingId;
      }

      id = R.id.crosslates_title;
      TextView crosslatesTitle = ViewBindings.findChildViewById(rootView, id);
      if (crosslatesTitle == null) {
        break missingId;
      }

      id = R.id.crosswords_card;
      MaterialCardView crosswordsCard = ViewBindings.findChildViewById(rootView, id);
      if (crosswordsCard == null) {
        break missingId;
      }

      id = R.id.crosswords_leaderboards;
      ImageButton crosswordsLeaderboards = ViewBindings.findChildViewById(rootView, id);
      if (crosswordsLeaderboards == null) {
        break missingId;
      }

      id = R.id.crosswords_sv;
      HorizontalScrollView crosswordsSv = ViewBindings.findChildViewById(rootView, id);
      if (crosswordsSv == null) {
        break missingId;
      }

      id = R.id.crosswords_title;
      TextView crosswordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (crosswordsTitle == null) {
        break missingId;
      }

      id = R.id.current_challenging_tv;
      TextView currentChallengingTv = ViewBindings.findChildViewById(rootView, id);
      if (currentChallengingTv == null) {
        break missingId;
      }

      id = R.id.current_standard_crosslates_tv;
      TextView currentStandardCrosslatesTv = ViewBindings.findChildViewById(rootView, id);
      if (currentStandardCrosslatesTv == null) {
        break missingId;
      }

      id = R.id.current_standard_tv;
      TextView currentStandardTv = ViewBindings.findChildViewById(rootView, id);
      if (currentStandardTv == null) {
        break missingId;
      }

      id = R.id.dailies_crosslates_solved_tv;
      TextView dailiesCrosslatesSolvedTv = ViewBindings.findChildViewById(rootView, id);
      if (dailiesCrosslatesSolvedTv == null) {
        break missingId;
      }

      id = R.id.dailies_solved_tv;
      TextView dailiesSolvedTv = ViewBindings.findChildViewById(rootView, id);
      if (dailiesSolvedTv == null) {
        break missingId;
      }

      id = R.id.daily_card;
      MaterialCardView dailyCard = ViewBindings.findChildViewById(rootView, id);
      if (dailyCard == null) {
        break missingId;
      }

      id = R.id.daily_cpb;
      CircularProgressBar dailyCpb = ViewBindings.findChildViewById(rootView, id);
      if (dailyCpb == null) {
        break missingId;
      }

      id = R.id.daily_crosslate_card;
      MaterialCardView dailyCrosslateCard = ViewBindings.findChildViewById(rootView, id);
      if (dailyCrosslateCard == null) {
        break missingId;
      }

      id = R.id.daily_crosslate_cpb;
      CircularProgressBar dailyCrosslateCpb = ViewBindings.findChildViewById(rootView, id);
      if (dailyCrosslateCpb == null) {
        break missingId;
      }

      id = R.id.daily_crosslate_load_failure_tv;
      TextView dailyCrosslateLoadFailureTv = ViewBindings.findChildViewById(rootView, id);
      if (dailyCrosslateLoadFailureTv == null) {
        break missingId;
      }

      // Typed as ConstraintLayout although the root is also one. The cast applies to this child
      // alone and says nothing about the root, whose type is checked only by the cast in the
      // constructor call.
      id = R.id.daily_crosslate_loading_layout;
      ConstraintLayout dailyCrosslateLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyCrosslateLoadingLayout == null) {
        break missingId;
      }

      id = R.id.daily_crosslate_progress_bar;
      ProgressBar dailyCrosslateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dailyCrosslateProgressBar == null) {
        break missingId;
      }

      id = R.id.daily_crosslate_time_left_tv;
      TextView dailyCrosslateTimeLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (dailyCrosslateTimeLeftTv == null) {
        break missingId;
      }

      id = R.id.daily_crosslate_time_tv;
      TextView dailyCrosslateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (dailyCrosslateTimeTv == null) {
        break missingId;
      }

      id = R.id.daily_crosslate_title;
      TextView dailyCrosslateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyCrosslateTitle == null) {
        break missingId;
      }

      id = R.id.daily_load_failure_tv;
      TextView dailyLoadFailureTv = ViewBindings.findChildViewById(rootView, id);
      if (dailyLoadFailureTv == null) {
        break missingId;
      }

      id = R.id.daily_loading_layout;
      ConstraintLayout dailyLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyLoadingLayout == null) {
        break missingId;
      }

      id = R.id.daily_progress_bar;
      ProgressBar dailyProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dailyProgressBar == null) {
        break missingId;
      }

      id = R.id.daily_tasks_btn;
      FloatingActionButton dailyTasksBtn = ViewBindings.findChildViewById(rootView, id);
      if (dailyTasksBtn == null) {
        break missingId;
      }

      id = R.id.daily_time_left_tv;
      TextView dailyTimeLeftTv = ViewBindings.findChildViewById(rootView, id);
      if (dailyTimeLeftTv == null) {
        break missingId;
      }

      id = R.id.daily_time_tv;
      TextView dailyTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (dailyTimeTv == null) {
        break missingId;
      }

      id = R.id.daily_title;
      TextView dailyTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyTitle == null) {
        break missingId;
      }

      // The dividers are looked up as plain View, so only their presence is checked, never their
      // class. A missing divider still stops the whole bind.
      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.invite_friends_card;
      MaterialCardView inviteFriendsCard = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsCard == null) {
        break missingId;
      }

      id = R.id.invite_friends_fragment_view;
      FrameLayout inviteFriendsFragmentView = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsFragmentView == null) {
        break missingId;
      }

      id = R.id.invite_friends_title;
      TextView inviteFriendsTitle = ViewBindings.findChildViewById(rootView, id);
      if (inviteFriendsTitle == null) {
        break missingId;
      }

      id = R.id.logical_crosswords_card;
      MaterialCardView logicalCrosswordsCard = ViewBindings.findChildViewById(rootView, id);
      if (logicalCrosswordsCard == null) {
        break missingId;
      }

      // A RecyclerView found by id is returned as is. Nothing here touches its adapter or layout
      // manager, so binding succeeds even though the list is not yet able to show items.
      id = R.id.logical_crosswords_recycler_view;
      RecyclerView logicalCrosswordsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (logicalCrosswordsRecyclerView == null) {
        break missingId;
      }

      id = R.id.logical_crosswords_title;
      TextView logicalCrosswordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (logicalCrosswordsTitle == null) {
        break missingId;
      }

      id = R.id.logical_packs_btn;
      ImageButton logicalPacksBtn = ViewBindings.findChildViewById(rootView, id);
      if (logicalPacksBtn == null) {
        break missingId;
      }

      // Looked up as TextView. A view under login_btn of any TextView subclass passes, while an
      // ImageButton, for instance, would make this assignment throw ClassCastException.
      id = R.id.login_btn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.multiplayer_body;
      TextView multiplayerBody = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerBody == null) {
        break missingId;
      }

      id = R.id.multiplayer_card;
      MaterialCardView multiplayerCard = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerCard == null) {
        break missingId;
      }

      id = R.id.multiplayer_helper_btn;
      ImageButton multiplayerHelperBtn = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerHelperBtn == null) {
        break missingId;
      }

      id = R.id.multiplayer_leaderboards;
      ImageButton multiplayerLeaderboards = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerLeaderboards == null) {
        break missingId;
      }

      id = R.id.multiplayer_title;
      TextView multiplayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerTitle == null) {
        break missingId;
      }

      id = R.id.packs_btn;
      ImageButton packsBtn = ViewBindings.findChildViewById(rootView, id);
      if (packsBtn == null) {
        break missingId;
      }

      id = R.id.play_random_multiplayer_iv;
      ImageView playRandomMultiplayerIv = ViewBindings.findChildViewById(rootView, id);
      if (playRandomMultiplayerIv == null) {
        break missingId;
      }

      id = R.id.play_standard_crosslates_iv;
      ImageView playStandardCrosslatesIv = ViewBindings.findChildViewById(rootView, id);
      if (playStandardCrosslatesIv == null) {
        break missingId;
      }

      id = R.id.play_standard_iv;
      ImageView playStandardIv = ViewBindings.findChildViewById(rootView, id);
      if (playStandardIv == null) {
        break missingId;
      }

      // The FloatingActionButton type is checked here the same way. A different button class under
      // pro_user_btn fails with ClassCastException, not with the missing-view message.
      id = R.id.pro_user_btn;
      FloatingActionButton proUserBtn = ViewBindings.findChildViewById(rootView, id);
      if (proUserBtn == null) {
        break missingId;
      }

      id = R.id.purchase_coins_card;
      MaterialCardView purchaseCoinsCard = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCoinsCard == null) {
        break missingId;
      }

      id = R.id.purchase_coins_title;
      TextView purchaseCoinsTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseCoinsTitle == null) {
        break missingId;
      }

      id = R.id.social_links_view;
      FrameLayout socialLinksView = ViewBindings.findChildViewById(rootView, id);
      if (socialLinksView == null) {
        break missingId;
      }

      id = R.id.solved_count_tv;
      TextView solvedCountTv = ViewBindings.findChildViewById(rootView, id);
      if (solvedCountTv == null) {
        break missingId;
      }

      id = R.id.solved_crosslates_count_tv;
      TextView solvedCrosslatesCountTv = ViewBindings.findChildViewById(rootView, id);
      if (solvedCrosslatesCountTv == null) {
        break missingId;
      }

      id = R.id.solved_crosslates_progress_bar;
      ProgressBar solvedCrosslatesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (solvedCrosslatesProgressBar == null) {
        break missingId;
      }

      id = R.id.solved_progress_bar;
      ProgressBar solvedProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (solvedProgressBar == null) {
        break missingId;
      }

      id = R.id.standard_card;
      MaterialCardView standardCard = ViewBindings.findChildViewById(rootView, id);
      if (standardCard == null) {
        break missingId;
      }

      id = R.id.standard_cpb;
      CircularProgressBar standardCpb = ViewBindings.findChildViewById(rootView, id);
      if (standardCpb == null) {
        break missingId;
      }

      id = R.id.standard_crosslates_card;
      MaterialCardView standardCrosslatesCard = ViewBindings.findChildViewById(rootView, id);
      if (standardCrosslatesCard == null) {
        break missingId;
      }

      id = R.id.standard_crosslates_cpb;
      CircularProgressBar standardCrosslatesCpb = ViewBindings.findChildViewById(rootView, id);
      if (standardCrosslatesCpb == null) {
        break missingId;
      }

      id = R.id.standard_crosslates_title;
      TextView standardCrosslatesTitle = ViewBindings.findChildViewById(rootView, id);
      if (standardCrosslatesTitle == null) {
        break missingId;
      }

      id = R.id.standard_title;
      TextView standardTitle = ViewBindings.findChildViewById(rootView, id);
      if (standardTitle == null) {
        break missingId;
      }

      id = R.id.time_reset_iv;
      ImageView timeResetIv = ViewBindings.findChildViewById(rootView, id);
      if (timeResetIv == null) {
        break missingId;
      }

      // top_bar is searched among the root's descendants, so giving the root itself this id would
      // not satisfy the lookup and would end in the missing-view exception.
      id = R.id.top_bar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Bound only as a LinearLayout container. The three tournament buttons after it are looked
      // up on their own ids, so they need not be children of this container.
      id = R.id.tournament_btns_id;
      LinearLayout tournamentBtnsId = ViewBindings.findChildViewById(rootView, id);
      if (tournamentBtnsId == null) {
        break missingId;
      }

      id = R.id.tournament_bullets_tv;
      TextView tournamentBulletsTv = ViewBindings.findChildViewById(rootView, id);
      if (tournamentBulletsTv == null) {
        break missingId;
      }

      id = R.id.tournament_card;
      MaterialCardView tournamentCard = ViewBindings.findChildViewById(rootView, id);
      if (tournamentCard == null) {
        break missingId;
      }

      // Button is the required type for all three tournament buttons. A TextView under one of
      // these ids would be found but rejected by the cast.
      id = R.id.tournament_info_btn;
      Button tournamentInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (tournamentInfoBtn == null) {
        break missingId;
      }

      id = R.id.tournament_leaderboard_btn;
      Button tournamentLeaderboardBtn = ViewBindings.findChildViewById(rootView, id);
      if (tournamentLeaderboardBtn == null) {
        break missingId;
      }

      id = R.id.tournament_play_btn;
      Button tournamentPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (tournamentPlayBtn == null) {
        break missingId;
      }

      id = R.id.tournament_prize_iv;
      ImageView tournamentPrizeIv = ViewBindings.findChildViewById(rootView, id);
      if (tournamentPrizeIv == null) {
        break missingId;
      }

      id = R.id.tournament_subtitle_tv;
      TextView tournamentSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (tournamentSubtitleTv == null) {
        break missingId;
      }

      id = R.id.tournament_timer_tv;
      TextView tournamentTimerTv = ViewBindings.findChildViewById(rootView, id);
      if (tournamentTimerTv == null) {
        break missingId;
      }

      id = R.id.tournament_title_tv;
      TextView tournamentTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (tournamentTitleTv == null) {
        break missingId;
      }

      // Requires the de.hdodenhof CircleImageView class or a subclass. An ordinary ImageView under
      // user_iv is found but rejected by the cast.
      id = R.id.user_iv;
      CircleImageView userIv = ViewBindings.findChildViewById(rootView, id);
      if (userIv == null) {
        break missingId;
      }

      // The last of the 89 lookups. Passing this check means every required id was found below
      // rootView, so the break path can no longer be taken.
      id = R.id.user_tv;
      TextView userTv = ViewBindings.findChildViewById(rootView, id);
      if (userTv == null) {
        break missingId;
      }

      // The cast of rootView to ConstraintLayout happens only after all lookups succeed. A root of
      // another type whose children do carry every id therefore fails here with
      // ClassCastException, not in the search.
      return new FragmentMainBinding((ConstraintLayout) rootView, binding_cardCoinsView,
          challengingCard, challengingCpb, challengingSolvedTv, challengingTitle,
          coinsPurchaseFragment, crosslateTimeResetIv, crosslatesCard, crosslatesDivider1,
          crosslatesHelperBtn, crosslatesLeaderboards, crosslatesPacksBtn, crosslatesSv,
          crosslatesTitle, crosswordsCard, crosswordsLeaderboards, crosswordsSv, crosswordsTitle,
          currentChallengingTv, currentStandardCrosslatesTv, currentStandardTv,
          dailiesCrosslatesSolvedTv, dailiesSolvedTv, dailyCard, dailyCpb, dailyCrosslateCard,
          dailyCrosslateCpb, dailyCrosslateLoadFailureTv, dailyCrosslateLoadingLayout,
          dailyCrosslateProgressBar, dailyCrosslateTimeLeftTv, dailyCrosslateTimeTv,
          dailyCrosslateTitle, dailyLoadFailureTv, dailyLoadingLayout, dailyProgressBar,
          dailyTasksBtn, dailyTimeLeftTv, dailyTimeTv, dailyTitle, divider1, divider2, divider3,
          divider4, inviteFriendsCard, inviteFriendsFragmentView, inviteFriendsTitle,
          logicalCrosswordsCard, logicalCrosswordsRecyclerView, logicalCrosswordsTitle,
          logicalPacksBtn, loginBtn, multiplayerBody, multiplayerCard, multiplayerHelperBtn,
          multiplayerLeaderboards, multiplayerTitle, packsBtn, playRandomMultiplayerIv,
          playStandardCrosslatesIv, playStandardIv, proUserBtn, purchaseCoinsCard,
          purchaseCoinsTitle, socialLinksView, solvedCountTv, solvedCrosslatesCountTv,
          solvedCrosslatesProgressBar, solvedProgressBar, standardCard, standardCpb,
          standardCrosslatesCard, standardCrosslatesCpb, standardCrosslatesTitle, standardTitle,
          timeResetIv, topBar, tournamentBtnsId, tournamentBulletsTv, tournamentCard,
          tournamentInfoBtn, tournamentLeaderboardBtn, tournamentPlayBtn, tournamentPrizeIv,
          tournamentSubtitleTv, tournamentTimerTv, tournamentTitleTv, userIv, userTv);
    }
    // Control arrives here only from a break, so id is always the first required view that was not
    // found. getResourceName returns the full "package:type/entry" form. For user_tv that gives
    // "com.melleria.crosswordsheb:id/user_tv". If the id is not a known resource, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view as a NullPointerException, not as an IllegalStateException or a null
    // return, so callers never receive a partly filled binding. The local String missingId and the
    // block label missingId share a name legally, because Java keeps labels in a separate
    // namespace from variables.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

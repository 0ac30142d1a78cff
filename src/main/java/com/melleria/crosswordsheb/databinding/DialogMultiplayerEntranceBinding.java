/*
 * Wraps the dialog_multiplayer_entrance layout in one object that holds typed references to its
 * card root and sixteen child views, so callers reach them without repeated ID lookups. The
 * one-argument inflate delegates to the three-argument inflate, which builds the view tree and
 * passes it to bind. bind can also be called on a tree inflated elsewhere. bind resolves every
 * required ID before the private constructor runs, so a finished binding never holds a null field.
 * The only state is the set of final references taken at bind time.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.google.android.material.card.MaterialCardView;

public final class DialogMultiplayerEntranceBinding implements ViewBinding {
  /**
   * Top of the tree, exposed only through getRoot; it is the very view handed to bind, cast to
   * MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Like every public field below, this refers to the child with the matching ID, found once in
   * bind; it is not looked up again, so later changes to the tree are not reflected here.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView friendIv;

  @NonNull
  public final TextView friendTitle;

  @NonNull
  public final RadioGroup gameTypeRadioGroup;

  @NonNull
  public final ImageView groupIv;

  @NonNull
  public final TextView groupTitle;

  @NonNull
  public final ConstraintLayout multiplayerCardContainer;

  @NonNull
  public final MaterialCardView multiplayerFriendCard;

  @NonNull
  public final MaterialCardView multiplayerGroupCard;

  @NonNull
  public final MaterialCardView multiplayerRandomCard;

  @NonNull
  public final FrameLayout multiplayerTypeEntranceFragment;

  @NonNull
  public final RadioButton radioBtnCrosslate;

  @NonNull
  public final RadioButton radioBtnCrossword;

  @NonNull
  public final ImageView randomIv;

  @NonNull
  public final TextView randomTitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to create an instance; it stores each argument as given and
   * checks nothing itself.
   */
  private DialogMultiplayerEntranceBinding(@NonNull MaterialCardView rootView,
      @NonNull View divider1, @NonNull ImageView friendIv, @NonNull TextView friendTitle,
      @NonNull RadioGroup gameTypeRadioGroup, @NonNull ImageView groupIv,
      @NonNull TextView groupTitle, @NonNull ConstraintLayout multiplayerCardContainer,
      @NonNull MaterialCardView multiplayerFriendCard,
      @NonNull MaterialCardView multiplayerGroupCard,
      @NonNull MaterialCardView multiplayerRandomCard,
      @NonNull FrameLayout multiplayerTypeEntranceFragment, @NonNull RadioButton radioBtnCrosslate,
      @NonNull RadioButton radioBtnCrossword, @NonNull ImageView randomIv,
      @NonNull TextView randomTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.friendIv = friendIv;
    this.friendTitle = friendTitle;
    this.gameTypeRadioGroup = gameTypeRadioGroup;
    this.groupIv = groupIv;
    this.groupTitle = groupTitle;
    this.multiplayerCardContainer = multiplayerCardContainer;
    this.multiplayerFriendCard = multiplayerFriendCard;
    this.multiplayerGroupCard = multiplayerGroupCard;
    this.multiplayerRandomCard = multiplayerRandomCard;
    this.multiplayerTypeEntranceFragment = multiplayerTypeEntranceFragment;
    this.radioBtnCrosslate = radioBtnCrosslate;
    this.radioBtnCrossword = radioBtnCrossword;
    this.randomIv = randomIv;
    this.randomTitle = randomTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes in the XML have no parent to build
   * layout params from and are not applied until the view is added somewhere.
   */
  @NonNull
  public static DialogMultiplayerEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * False is always passed to LayoutInflater, so the parent only supplies the root's layout
   * params; the view is then added by hand when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static DialogMultiplayerEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_multiplayer_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks IDs in a fixed order and stops at the first missing one; each break leaves the labelled
   * block with id still holding that ID. Example: if friend_iv and title are both absent, the
   * friend_iv check fails first and only it is named.
   */
  @NonNull
  public static DialogMultiplayerEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_1;
      // findChildViewById returns null when no view under the root has this ID; the result is cast
      // to the declared type on assignment, so a view of another class under this ID throws
      // ClassCastException.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.friend_iv;
      ImageView friendIv = ViewBindings.findChildViewById(rootView, id);
      if (friendIv == null) {
        break missingId;
      }

      id = R.id.friend_title;
      TextView friendTitle = ViewBindings.findChildViewById(rootView, id);
      if (friendTitle == null) {
        break missingId;
      }

      id = R.id.game_type_radio_group;
      RadioGroup gameTypeRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (gameTypeRadioGroup == null) {
        break missingId;
      }

      id = R.id.group_iv;
      ImageView groupIv = ViewBindings.findChildViewById(rootView, id);
      if (groupIv == null) {
        break missingId;
      }

      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      id = R.id.multiplayer_card_container;
      ConstraintLayout multiplayerCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerCardContainer == null) {
        break missingId;
      }

      id = R.id.multiplayer_friend_card;
      MaterialCardView multiplayerFriendCard = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerFriendCard == null) {
        break missingId;
      }

      id = R.id.multiplayer_group_card;
      MaterialCardView multiplayerGroupCard = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerGroupCard == null) {
        break missingId;
      }

      id = R.id.multiplayer_random_card;
      MaterialCardView multiplayerRandomCard = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerRandomCard == null) {
        break missingId;
      }

      id = R.id.multiplayer_type_entrance_fragment;
      FrameLayout multiplayerTypeEntranceFragment = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerTypeEntranceFragment == null) {
        break missingId;
      }

      id = R.id.radio_btn_crosslate;
      RadioButton radioBtnCrosslate = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnCrosslate == null) {
        break missingId;
      }

      id = R.id.radio_btn_crossword;
      RadioButton radioBtnCrossword = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnCrossword == null) {
        break missingId;
      }

      id = R.id.random_iv;
      ImageView randomIv = ViewBindings.findChildViewById(rootView, id);
      if (randomIv == null) {
        break missingId;
      }

      id = R.id.random_title;
      TextView randomTitle = ViewBindings.findChildViewById(rootView, id);
      if (randomTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the cast means the root given to bind must
      // itself be a MaterialCardView.
      return new DialogMultiplayerEntranceBinding((MaterialCardView) rootView, divider1, friendIv,
          friendTitle, gameTypeRadioGroup, groupIv, groupTitle, multiplayerCardContainer,
          multiplayerFriendCard, multiplayerGroupCard, multiplayerRandomCard,
          multiplayerTypeEntranceFragment, radioBtnCrosslate, radioBtnCrossword, randomIv,
          randomTitle, title);
    }
    // Runs only after a break; getResourceName turns the numeric id into its full name, such as
    // com.melleria.crosswordsheb:id/title, so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the game screen in fragment_game: buttons, a text field, progress bars, a
 * CircularProgressBar score indicator, an XWordsScrollView, a nested keyboard binding, and
 * matching multiplayer views for the user and the opponent. inflate builds the tree and passes its
 * root to bind. bind looks up twenty-nine children in alphabetical order of their ID names. Every
 * one is required, and the private constructor runs only after all are found, so callers can use
 * any field without a null check.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar;
import com.melleria.crosswordsheb.view.customviews.XWordsScrollView;

public final class FragmentGameBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout, and bind casts the incoming root to
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final AppCompatTextView coinsCountTv;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RelativeLayout gameLayout;

  /**
   * Typed as the app's CircularProgressBar, so the lookup result is assigned to that class. A view
   * of another class under game_score_cpb fails with ClassCastException.
   */
  @NonNull
  public final CircularProgressBar gameScoreCpb;

  @NonNull
  public final AppCompatTextView gameTimeTv;

  @NonNull
  public final ImageView goldCoin;

  @NonNull
  public final ImageButton hintBtn;

  /**
   * Holds the binding of the included keyboard layout rather than the raw view; the keyboard's own
   * child views are reached through it.
   */
  @NonNull
  public final KeyboardLayoutBinding keyboard;

  @NonNull
  public final ConstraintLayout keyboardAssist;

  @NonNull
  public final ImageButton keyboardVoiceBtn;

  /**
   * The ID name also appears in the coins purchase layout, but here it is searched only within
   * this fragment's root.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ImageButton lockBtn;

  /**
   * This and the next nine fields make up the multiplayer group. The opponent and the user each
   * have four matching fields: an ImageView, a score ProgressBar, a score TextView and a name
   * TextView. multiplayerSeperator and multiplayerTopView complete the group.
   */
  @NonNull
  public final ImageView multiplayerOpponentProIv;

  @NonNull
  public final ProgressBar multiplayerOpponentScoreProgressBar;

  @NonNull
  public final TextView multiplayerOpponentScoreTv;

  @NonNull
  public final TextView multiplayerOpponentTv;

  /**
   * Declared as a plain View, so any view class at this ID satisfies the lookup.
   */
  @NonNull
  public final View multiplayerSeperator;

  @NonNull
  public final ConstraintLayout multiplayerTopView;

  @NonNull
  public final ImageView multiplayerUserProIv;

  @NonNull
  public final ProgressBar multiplayerUserScoreProgressBar;

  @NonNull
  public final TextView multiplayerUserScoreTv;

  @NonNull
  public final TextView multiplayerUserTv;

  @NonNull
  public final ImageButton nextQuizBtn;

  @NonNull
  public final ImageView quizSign;

  @NonNull
  public final AppCompatTextView quizTv;

  @NonNull
  public final ImageButton textToSpeechBtn;

  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Typed as the app's XWordsScrollView, which must be the class used for xwords_scroll_view in
   * the layout.
   */
  @NonNull
  public final XWordsScrollView xwordsScrollView;

  /**
   * Parameters follow the order in which bind finds the views. Adding a view means changing the
   * field, this parameter list, the assignment and bind's lookup and constructor call together.
   */
  private FragmentGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton clearBtn,
      @NonNull AppCompatTextView coinsCountTv, @NonNull EditText editText,
      @NonNull RelativeLayout gameLayout, @NonNull CircularProgressBar gameScoreCpb,
      @NonNull AppCompatTextView gameTimeTv, @NonNull ImageView goldCoin,
      @NonNull ImageButton hintBtn, @NonNull KeyboardLayoutBinding keyboard,
      @NonNull ConstraintLayout keyboardAssist, @NonNull ImageButton keyboardVoiceBtn,
      @NonNull ProgressBar loadingProgressBar, @NonNull ImageButton lockBtn,
      @NonNull ImageView multiplayerOpponentProIv,
      @NonNull ProgressBar multiplayerOpponentScoreProgressBar,
      @NonNull TextView multiplayerOpponentScoreTv, @NonNull TextView multiplayerOpponentTv,
      @NonNull View multiplayerSeperator, @NonNull ConstraintLayout multiplayerTopView,
      @NonNull ImageView multiplayerUserProIv, @NonNull ProgressBar multiplayerUserScoreProgressBar,
      @NonNull TextView multiplayerUserScoreTv, @NonNull TextView multiplayerUserTv,
      @NonNull ImageButton nextQuizBtn, @NonNull ImageView quizSign,
      @NonNull AppCompatTextView quizTv, @NonNull ImageButton textToSpeechBtn,
      @NonNull ConstraintLayout topLayout, @NonNull XWordsScrollView xwordsScrollView) {
    this.rootView = rootView;
    this.clearBtn = clearBtn;
    this.coinsCountTv = coinsCountTv;
    this.editText = editText;
    this.gameLayout = gameLayout;
    this.gameScoreCpb = gameScoreCpb;
    this.gameTimeTv = gameTimeTv;
    this.goldCoin = goldCoin;
    this.hintBtn = hintBtn;
    this.keyboard = keyboard;
    this.keyboardAssist = keyboardAssist;
    this.keyboardVoiceBtn = keyboardVoiceBtn;
    this.loadingProgressBar = loadingProgressBar;
    this.lockBtn = lockBtn;
    this.multiplayerOpponentProIv = multiplayerOpponentProIv;
    this.multiplayerOpponentScoreProgressBar = multiplayerOpponentScoreProgressBar;
    this.multiplayerOpponentScoreTv = multiplayerOpponentScoreTv;
    this.multiplayerOpponentTv = multiplayerOpponentTv;
    this.multiplayerSeperator = multiplayerSeperator;
    this.multiplayerTopView = multiplayerTopView;
    this.multiplayerUserProIv = multiplayerUserProIv;
    this.multiplayerUserScoreProgressBar = multiplayerUserScoreProgressBar;
    this.multiplayerUserScoreTv = multiplayerUserScoreTv;
    this.multiplayerUserTv = multiplayerUserTv;
    this.nextQuizBtn = nextQuizBtn;
    this.quizSign = quizSign;
    this.quizTv = quizTv;
    this.textToSpeechBtn = textToSpeechBtn;
    this.topLayout = topLayout;
    this.xwordsScrollView = xwordsScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind works on this root; when attachToParent is true, it is
    // added to parent just after.
    View root = inflater.inflate(R.layout.fragment_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to the ID just searched. For
    // example, if gold_coin is missing, the lookups for clear_btn through game_time_tv have
    // succeeded, id is R.id.gold_coin, and hint_btn and every later ID are never searched.
    missingId: {
      id = R.id.clear_btn;
      ImageButton clearBtn = ViewBindings.findChildViewById(rootView, id);
      if (clearBtn == null) {
        break missingId;
      }

      id = R.id.coins_count_tv;
      AppCompatTextView coinsCountTv = ViewBindings.findChildViewById(rootView, id);
      if (coinsCountTv == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.game_layout;
      RelativeLayout gameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }

      id = R.id.game_score_cpb;
      CircularProgressBar gameScoreCpb = ViewBindings.findChildViewById(rootView, id);
      if (gameScoreCpb == null) {
        break missingId;
      }

      id = R.id.game_time_tv;
      AppCompatTextView gameTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (gameTimeTv == null) {
        break missingId;
      }

      id = R.id.gold_coin;
      ImageView goldCoin = ViewBindings.findChildViewById(rootView, id);
      if (goldCoin == null) {
        break missingId;
      }

      id = R.id.hint_btn;
      ImageButton hintBtn = ViewBindings.findChildViewById(rootView, id);
      if (hintBtn == null) {
        break missingId;
      }

      id = R.id.keyboard;
      // Fetched as a plain View because it is wrapped by KeyboardLayoutBinding rather than stored
      // directly.
      View keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }
      // Bound immediately, before keyboard_assist is searched. An exception thrown by that bind
      // leaves this method before the remaining lookups run.
      KeyboardLayoutBinding binding_keyboard = KeyboardLayoutBinding.bind(keyboard);

      id = R.id.keyboard_assist;
      ConstraintLayout keyboardAssist = ViewBindings.findChildViewById(rootView, id);
      if (keyboardAssist == null) {
        break missingId;
      }

      id = R.id.keyboard_voice_btn;
      ImageButton keyboardVoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (keyboardVoiceBtn == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.lock_btn;
      ImageButton lockBtn = ViewBindings.findChildViewById(rootView, id);
      if (lockBtn == null) {
        break missingId;
      }

      id = R.id.multiplayer_opponent_pro_iv;
      ImageView multiplayerOpponentProIv = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerOpponentProIv == null) {
        break missingId;
      }

      id = R.id.multiplayer_opponent_score_progress_bar;
      ProgressBar multiplayerOpponentScoreProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerOpponentScoreProgressBar == null) {
        break missingId;
      }

      id = R.id.multiplayer_opponent_score_tv;
      TextView multiplayerOpponentScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerOpponentScoreTv == null) {
        break missingId;
      }

      id = R.id.multiplayer_opponent_tv;
      TextView multiplayerOpponentTv = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerOpponentTv == null) {
        break missingId;
      }

      id = R.id.multiplayer_seperator;
      View multiplayerSeperator = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerSeperator == null) {
        break missingId;
      }

      id = R.id.multiplayer_top_view;
      ConstraintLayout multiplayerTopView = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerTopView == null) {
        break missingId;
      }

      id = R.id.multiplayer_user_pro_iv;
      ImageView multiplayerUserProIv = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerUserProIv == null) {
        break missingId;
      }

      id = R.id.multiplayer_user_score_progress_bar;
      ProgressBar multiplayerUserScoreProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerUserScoreProgressBar == null) {
        break missingId;
      }

      id = R.id.multiplayer_user_score_tv;
      TextView multiplayerUserScoreTv = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerUserScoreTv == null) {
        break missingId;
      }

      id = R.id.multiplayer_user_tv;
      TextView multiplayerUserTv = ViewBindings.findChildViewById(rootView, id);
      if (multiplayerUserTv == null) {
        break missingId;
      }

      id = R.id.next_quiz_btn;
      ImageButton nextQuizBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextQuizBtn == null) {
        break missingId;
      }

      id = R.id.quiz_sign;
      ImageView quizSign = ViewBindings.findChildViewById(rootView, id);
      if (quizSign == null) {
        break missingId;
      }

      id = R.id.quiz_tv;
      AppCompatTextView quizTv = ViewBindings.findChildViewById(rootView, id);
      if (quizTv == null) {
        break missingId;
      }

      id = R.id.text_to_speech_btn;
      ImageButton textToSpeechBtn = ViewBindings.findChildViewById(rootView, id);
      if (textToSpeechBtn == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // This is the last lookup; getting past it means all twenty-nine children were found.
      id = R.id.xwords_scroll_view;
      XWordsScrollView xwordsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (xwordsScrollView == null) {
        break missingId;
      }

      // Arguments must line up with the constructor's parameter order. The keyboard argument is
      // binding_keyboard, not the raw view, and the root cast requires a ConstraintLayout.
      return new FragmentGameBinding((ConstraintLayout) rootView, clearBtn, coinsCountTv, editText,
          gameLayout, gameScoreCpb, gameTimeTv, goldCoin, hintBtn, binding_keyboard,
          keyboardAssist, keyboardVoiceBtn, loadingProgressBar, lockBtn, multiplayerOpponentProIv,
          multiplayerOpponentScoreProgressBar, multiplayerOpponentScoreTv, multiplayerOpponentTv,
          multiplayerSeperator, multiplayerTopView, multiplayerUserProIv,
          multiplayerUserScoreProgressBar, multiplayerUserScoreTv, multiplayerUserTv, nextQuizBtn,
          quizSign, quizTv, textToSpeechBtn, topLayout, xwordsScrollView);
    }
    // getResourceName converts the last searched ID into its resource name, so the exception names
    // the first view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

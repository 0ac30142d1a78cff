/*
 * Gives the crossword game screen typed references to nineteen child views. These include the
 * custom CircularProgressBar, GridRecyclerView and XWordsScrollView, a Material
 * CircularProgressIndicator, and an included keyboard layout held as a nested
 * KeyboardLayoutBinding. inflate builds the tree from R.layout.fragment_logical_crossword_game and
 * passes the root to bind. bind looks up the ids in a fixed order, wraps the keyboard view as soon
 * as it is found, and throws a NullPointerException naming the first id it cannot find. Only a
 * complete set reaches the private constructor, so every public field of a returned binding is
 * non-null.
 */
package com.melleria.crosswordsheb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.view.customviews.CircularProgressBar;
import com.melleria.crosswordsheb.view.customviews.GridRecyclerView;
import com.melleria.crosswordsheb.view.customviews.XWordsScrollView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentLogicalCrosswordGameBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; customButtonsLayout is a separate
     * ConstraintLayout found by id inside it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton clearBtn;

    @NonNull
    public final AppCompatTextView coinsCountTv;

    @NonNull
    public final ConstraintLayout customButtonsLayout;

    @NonNull
    public final EditText editText;

    @NonNull
    public final CircularProgressBar gameScoreCpb;

    @NonNull
    public final AppCompatTextView gameTitleTv;

    @NonNull
    public final ImageView goldCoin;

    @NonNull
    public final ImageButton hintBtn;

    /**
     * Unlike the other fields this holds a binding object for the included keyboard layout, not a
     * view; the keyboard view itself has no field of its own in this class.
     */
    @NonNull
    public final KeyboardLayoutBinding keyboard;

    @NonNull
    public final ImageButton keyboardVoiceBtn;

    @NonNull
    public final ImageButton lockBtn;

    @NonNull
    public final ImageButton nextQuizBtn;

    /**
     * The id name progress_bar also appears in the leaderboard layout as a plain ProgressBar; here
     * the view is a CircularProgressIndicator, because each binding's field types follow its own
     * layout.
     */
    @NonNull
    public final CircularProgressIndicator progressBar;

    @NonNull
    public final ImageView quizSign;

    @NonNull
    public final TextView quizTv;

    @NonNull
    public final ImageButton quizzesListBtn;

    @NonNull
    public final RecyclerView quizzesListRecyclerView;

    @NonNull
    public final GridRecyclerView recyclerView;

    @NonNull
    public final XWordsScrollView scrollView;

    /**
     * Private; bind is the only caller, and it passes the nested keyboard binding rather than the
     * raw keyboard view.
     */
    private FragmentLogicalCrosswordGameBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageButton clearBtn,
            @NonNull AppCompatTextView coinsCountTv,
            @NonNull ConstraintLayout customButtonsLayout,
            @NonNull EditText editText,
            @NonNull CircularProgressBar gameScoreCpb,
            @NonNull AppCompatTextView gameTitleTv,
            @NonNull ImageView goldCoin,
            @NonNull ImageButton hintBtn,
            @NonNull KeyboardLayoutBinding keyboard,
            @NonNull ImageButton keyboardVoiceBtn,
            @NonNull ImageButton lockBtn,
            @NonNull ImageButton nextQuizBtn,
            @NonNull CircularProgressIndicator progressBar,
            @NonNull ImageView quizSign,
            @NonNull TextView quizTv,
            @NonNull ImageButton quizzesListBtn,
            @NonNull RecyclerView quizzesListRecyclerView,
            @NonNull GridRecyclerView recyclerView,
            @NonNull XWordsScrollView scrollView
    ) {
        this.rootView = rootView;
        this.clearBtn = clearBtn;
        this.coinsCountTv = coinsCountTv;
        this.customButtonsLayout = customButtonsLayout;
        this.editText = editText;
        this.gameScoreCpb = gameScoreCpb;
        this.gameTitleTv = gameTitleTv;
        this.goldCoin = goldCoin;
        this.hintBtn = hintBtn;
        this.keyboard = keyboard;
        this.keyboardVoiceBtn = keyboardVoiceBtn;
        this.lockBtn = lockBtn;
        this.nextQuizBtn = nextQuizBtn;
        this.progressBar = progressBar;
        this.quizSign = quizSign;
        this.quizTv = quizTv;
        this.quizzesListBtn = quizzesListBtn;
        this.quizzesListRecyclerView = quizzesListRecyclerView;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes cannot become LayoutParams, and the returned
     * tree is not attached anywhere.
     */
    @NonNull
    public static FragmentLogicalCrosswordGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLogicalCrosswordGameBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false because with true LayoutInflater would return parent, and bind
        // would search and cast the wrong view; parent is still passed so the root gets matching
        // LayoutParams.
        View root = inflater.inflate(R.layout.fragment_logical_crossword_game, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; the view is added before
            // bind, so a bind failure leaves it attached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLogicalCrosswordGameBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup so the throw after the labeled block can name the view that
        // was absent.
        int id;
        // Example: if hint_btn is missing, the seven lookups before it have succeeded, id is left
        // at R.id.hint_btn, the keyboard and every later id are never looked up, and the throw
        // names hint_btn.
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

            id = R.id.custom_buttons_layout;
            ConstraintLayout customButtonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (customButtonsLayout == null) {
                break missingId;
            }

            id = R.id.edit_text;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.game_score_cpb;
            CircularProgressBar gameScoreCpb = ViewBindings.findChildViewById(rootView, id);
            if (gameScoreCpb == null) {
                break missingId;
            }

            id = R.id.game_title_tv;
            AppCompatTextView gameTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (gameTitleTv == null) {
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
            // Looked up as a plain View because only its presence is checked here; its contents
            // are handed to KeyboardLayoutBinding.bind next.
            View keyboard = ViewBindings.findChildViewById(rootView, id);
            if (keyboard == null) {
                break missingId;
            }
            // Runs in the middle of the sequence, after the keyboard view is found and before
            // keyboard_voice_btn is looked up, so it happens before the remaining checks.
            KeyboardLayoutBinding binding_keyboard = KeyboardLayoutBinding.bind(keyboard);

            id = R.id.keyboard_voice_btn;
            ImageButton keyboardVoiceBtn = ViewBindings.findChildViewById(rootView, id);
            if (keyboardVoiceBtn == null) {
                break missingId;
            }

            id = R.id.lock_btn;
            ImageButton lockBtn = ViewBindings.findChildViewById(rootView, id);
            if (lockBtn == null) {
                break missingId;
            }

            id = R.id.next_quiz_btn;
            ImageButton nextQuizBtn = ViewBindings.findChildViewById(rootView, id);
            if (nextQuizBtn == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // The declared type fixes the expected class; a view with this id of another class
            // fails with ClassCastException instead of the missing-id message.
            CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.quiz_sign;
            ImageView quizSign = ViewBindings.findChildViewById(rootView, id);
            if (quizSign == null) {
                break missingId;
            }

            id = R.id.quiz_tv;
            TextView quizTv = ViewBindings.findChildViewById(rootView, id);
            if (quizTv == null) {
                break missingId;
            }

            id = R.id.quizzes_list_btn;
            ImageButton quizzesListBtn = ViewBindings.findChildViewById(rootView, id);
            if (quizzesListBtn == null) {
                break missingId;
            }

            id = R.id.quizzes_list_recycler_view;
            RecyclerView quizzesListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (quizzesListRecyclerView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            GridRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            XWordsScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Reached only after all nineteen lookups succeed; binding_keyboard, not the raw
            // keyboard view, goes into the keyboard parameter.
            return new FragmentLogicalCrosswordGameBinding((ConstraintLayout) rootView, clearBtn,
                    coinsCountTv, customButtonsLayout, editText, gameScoreCpb, gameTitleTv, goldCoin,
                    hintBtn, binding_keyboard, keyboardVoiceBtn, lockBtn, nextQuizBtn, progressBar,
                    quizSign, quizTv, quizzesListBtn, quizzesListRecyclerView, recyclerView,
                    scrollView);
        }
        // id is the last value assigned before the break; getResourceName turns it into a
        // package:type/entry name, such as one ending in id/scroll_view, and throws
        // Resources.NotFoundException for an id the resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

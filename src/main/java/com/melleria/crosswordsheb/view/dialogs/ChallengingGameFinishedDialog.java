/*
 * End-of-challenge dialog that awards 40 coins through the base class's init and shows the
 * challenge number. Its buttons go home, open the next challenge, or share a message whose wording
 * depends on whether this was the first challenge. The content view is set before initView because
 * every findViewById here needs the inflated layout.
 */
package com.melleria.crosswordsheb.view.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.ads.RewardForWatchingProvider;
import com.melleria.crosswordsheb.game.GameEngine;
import com.melleria.crosswordsheb.view.activities.AppNavigation;

public class ChallengingGameFinishedDialog extends AbstractGameFinishedDialog {

    /**
     * Number of the finished challenge, shown in the body text and used to pick both the next
     * challenge and the share wording.
     */
    private int currentChallenge;

    public ChallengingGameFinishedDialog(@NonNull Context context, GameEngine gameEngine, AppNavigation appNavigation, RewardForWatchingProvider rewardProvider, int currentChallenge) {
        super(context, gameEngine, appNavigation, rewardProvider);
        setContentView(R.layout.dialog_challenging_game_finished);
        this.currentChallenge = currentChallenge;
        initView();
    }

    private void initView(){
        final int coinsPerGameFinished = 40;
        TextView coinsCountTv = findViewById(R.id.coins_count_tv);
        ImageButton homeBtn = findViewById(R.id.dialog_home_button);
        ImageButton nextBtn = findViewById(R.id.dialog_next_button);
        ImageButton shareBtn = findViewById(R.id.dialog_share_button);
        View multiplyBtn = findViewById(R.id.multiply_iv);
        TextView finishedGameTv = findViewById(R.id.finished_challenging_game_tv);

        init(multiplyBtn, coinsCountTv, coinsPerGameFinished);
        finishedGameTv.setText(getContext().getString(R.string.ChallengingGameFinishedDialog_finished_dialog_body, currentChallenge));
        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before handing navigation to AppNavigation, the same order the
                // next button uses.
                dismiss();
                appNavigation.onBackPressed();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                appNavigation.goToChallengingCrossword(currentChallenge + 1, false);
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkToShare = "https://link.puzzles.example/share_challenge";
                String messageBody;
                // Values of 1 or below get the first-challenge text with no number. Otherwise the
                // number is formatted in, so challenge 3 fills the share_body template with 3.
                if(currentChallenge <= 1){
                    messageBody = getContext().getString(R.string.ChallengingGameFinishedDialog_share_body_first);
                }else{
                    messageBody = getContext().getString(R.string.ChallengingGameFinishedDialog_share_body, currentChallenge);
                }
                share(linkToShare, messageBody);
            }
        });
    }
}

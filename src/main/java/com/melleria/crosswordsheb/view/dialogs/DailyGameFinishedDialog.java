/*
 * End-of-daily-crossword dialog that awards 35 coins through the base class's init and shows how
 * many daily crosswords have been finished. Home dismisses and navigates back, and share sends the
 * fixed daily message and link. Next only dismisses, with no navigation call.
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

public class DailyGameFinishedDialog extends AbstractGameFinishedDialog {

    /**
     * Count formatted into the finished-game body text and used nowhere else in this class.
     */
    private int dailyCrosswordsFinished;

    /**
     * setContentView precedes initView because its findViewById lookups need the inflated layout.
     * The super call comes first so the no-title feature is requested before any content is set.
     */
    public DailyGameFinishedDialog(@NonNull Context context, GameEngine gameEngine, AppNavigation appNavigation, RewardForWatchingProvider rewardProvider, int dailyCrosswordsFinished) {
        super(context, gameEngine, appNavigation, rewardProvider);
        setContentView(R.layout.dialog_daily_game_finished);
        this.dailyCrosswordsFinished = dailyCrosswordsFinished;
        initView();
    }

    private void initView(){
        final int coinsPerGameFinished = 35;
        TextView coinsCountTv = findViewById(R.id.coins_count_tv);
        TextView finishedGameTv = findViewById(R.id.finished_daily_game_tv);
        ImageButton homeBtn = findViewById(R.id.dialog_home_button);
        ImageButton shareBtn = findViewById(R.id.dialog_share_button);
        ImageButton nextBtn = findViewById(R.id.dialog_next_button);
        View multiplyBtn = findViewById(R.id.multiply_iv);

        init(multiplyBtn, coinsCountTv, coinsPerGameFinished);

        finishedGameTv.setText(getContext().getString(R.string.DailyGameFinishedDialog_finished_dialog_body, dailyCrosswordsFinished));

        homeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                appNavigation.onBackPressed();
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String linkToShare = "https://link.puzzles.example/daily";
                String messageBody = getContext().getString(R.string.DailyGameFinishedDialog_share_body);
                share(linkToShare, messageBody);
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the challenge dialog's next button, no navigation follows the dismissal.
                dismiss();
            }
        });
    }
}

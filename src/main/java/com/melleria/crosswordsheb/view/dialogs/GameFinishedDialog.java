/*
 * Shows the end-of-game dialog: it formats the stored play time of the finished game, picks the
 * game the Next button should open, and wires the home, next and share buttons. The next game is
 * searched forward in the same pack from gameNum + 1, then backward from gameNum - 1. Only if the
 * whole pack is solved is game 1 of the following pack offered, and only when enough games are
 * solved to unlock that pack and its first game is unsolved. The chosen target is saved as the
 * last game played while the dialog is built, and the Next click reads the same array, so the
 * button and the saved preference agree.
 */
package com.melleria.crosswordsheb.view.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.ads.RewardForWatchingProvider;
import com.melleria.crosswordsheb.game.GameEngine;
import com.melleria.crosswordsheb.model.pack.Pack;
import com.melleria.crosswordsheb.model.pack.Packs;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.activities.AppNavigation;

import java.util.concurrent.TimeUnit;

public class GameFinishedDialog extends AbstractGameFinishedDialog {
    /**
     * Identify the finished game; packSize is the number of games in its pack and is the upper
     * bound of the forward search.
     */
    private int packSize, packNum, gameNum;

    public GameFinishedDialog(final Context context, final GameEngine gameEngine,
                              final AppNavigation appNavigation, RewardForWatchingProvider rewardForWatchingProvider,
                              final int packSize, final int packNum, final int gameNum) {
        super(context, gameEngine, appNavigation, rewardForWatchingProvider);
        // The layout must be set before initView runs, because initView finds every view with
        // findViewById.
        setContentView(R.layout.dialog_game_finished);

        this.packSize = packSize;
        this.packNum = packNum;
        this.gameNum = gameNum;

        initView();
    }

    private void initView() {
        final TextView coinsCountTv = findViewById(R.id.coins_count_tv);
        final TextView finishedTimeTv = findViewById(R.id.finished_time_tv);
        final ImageButton homeButton = findViewById(R.id.dialog_home_button);
        final ImageButton nextButton = findViewById(R.id.dialog_next_button);
        final ImageButton shareButton = findViewById(R.id.dialog_share_button);

        init(findViewById(R.id.multiply_iv), coinsCountTv, 20);

        // Splits the stored milliseconds into whole hours, the remaining minutes and the remaining
        // seconds, dropping leftover milliseconds; e.g. 3,725,400 ms gives 1 h, 2 min, 5 s
        // (3,600,000 + 120,000 + 5,000, with 400 ms lost).
        final long gameTimeMillis = NewPrefsUtil.getGameTime(getContext(), packNum, gameNum);
        final long hours = TimeUnit.MILLISECONDS.toHours(gameTimeMillis);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(gameTimeMillis
                - TimeUnit.HOURS.toMillis(hours));
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(gameTimeMillis
                - TimeUnit.HOURS.toMillis(hours)
                - TimeUnit.MINUTES.toMillis(minutes));

        // Zero units are left out, and a comma goes before a unit only when an earlier unit was
        // printed, so 1 h 0 min 5 s prints hours, a comma, then seconds; under one second, only
        // the leading label and colon remain.
        final StringBuilder finishedTimeText = new StringBuilder();
        finishedTimeText.append("זמן").append(":");
        if (hours > 0) {
            finishedTimeText.append(" ").append(hours).append(" ").append("שעות");
        }
        if (minutes > 0) {
            if (hours > 0) {
                finishedTimeText.append(",");
            }
            finishedTimeText.append(" ").append(minutes).append(" ").append("דקות");
        }
        if (seconds > 0) {
            if (minutes > 0 || hours > 0) {
                finishedTimeText.append(",");
            }
            finishedTimeText.append(" ").append(seconds).append(" ").append("שניות");
        }
        finishedTimeTv.setText(finishedTimeText.toString());

        // {packNum, packSize, gameNum} of the next game to play; gameNum -1 means none
        final int[] nextGame = new int[]{packNum, packSize, -1};

        // Finds the first unsolved game after this one, or -1 once the search passes packSize;
        // e.g. gameNum 28 in a 30-game pack, with 29 solved and 30 unsolved, stops at 30.
        int nextGameNum = gameNum + 1;
        while (true) {
            if (nextGameNum > packSize) {
                nextGameNum = -1;
                break;
            }
            if (!NewPrefsUtil.getIsGameSolved(getContext(), packNum, nextGameNum)) {
                break;
            }
            nextGameNum += 1;
        }

        // Nothing unsolved ahead, so fall back to the nearest unsolved game before this one,
        // counting down to game 1.
        if (nextGameNum == -1) {
            for (int i = gameNum - 1; i >= 1; i--) {
                if (!NewPrefsUtil.getIsGameSolved(getContext(), packNum, i)) {
                    nextGameNum = i;
                    break;
                }
            }
        }

        // Whole pack solved: offer game 1 of the next pack only if a next pack exists, the total
        // solved count reaches its unlock value, and that first game is unsolved; otherwise
        // nextGame[2] stays -1.
        if (nextGameNum == -1) {
            final int[] countAndLastPackSize = NewPrefsUtil.getPacksCountAndLastPackSize(getContext());
            final Packs packs = new Packs(countAndLastPackSize[0], countAndLastPackSize[1]);

            if (packNum < packs.getCount()) {
                final Pack nextPack = packs.getPack(packNum + 1);

                if (NewPrefsUtil.getGamesSolvedCount(getContext()) >= nextPack.getUnlock()) {
                    if (!NewPrefsUtil.getIsGameSolved(getContext(), packNum + 1, 1)) {
                        nextGame[0] = nextPack.getPackNum();
                        nextGame[1] = nextPack.getSize();
                        nextGame[2] = 1;
                    }
                }
            }
        } else {
            nextGame[2] = nextGameNum;
        }

        // Stores the target even if the player leaves through the home button; the argument order
        // is size, pack, game, the same as goToGame below.
        if (nextGame[2] != -1) {
            NewPrefsUtil.setLastGamePlayed(getContext(), nextGame[1], nextGame[0], nextGame[2]);
        }

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                appNavigation.onBackPressed();
            }
        });

        // With no target, the dialog stays open and only a short toast is shown.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextGame[2] != -1) {
                    dismiss();
                    appNavigation.goToGame(nextGame[1], nextGame[0], nextGame[2], false);
                } else {
                    Toast.makeText(getContext(), R.string.GameFinishedDialog_no_more_games_in_pack,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: pack 2, game 5 gives (1 * 30) + 5 = 35.
                final int gameId = ((packNum - 1) * 30) + gameNum;
                share(
                        "https://share.puzzles.example/share_game",
                        getContext().getString(R.string.GameFinishedDialog_share_body, gameId)
                );
            }
        });
    }
}

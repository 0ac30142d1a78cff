/*
 * Shows the end-of-game dialog for a Crosslate puzzle: it loads the stored play time for the
 * finished pack/game, formats it, then picks the next game to offer. The search tries later
 * unsolved games in the pack, then earlier ones, then the next pack's first game, and saves the
 * choice as last played. The next button opens that game or shows a toast when none was found.
 */
package com.melleria.crosswordsheb.view.dialogs;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.ads.RewardForWatchingProvider;
import com.melleria.crosswordsheb.game.GameEngine;
import com.melleria.crosswordsheb.model.enums.GameType;
import com.melleria.crosswordsheb.model.room.AppDatabase;
import com.melleria.crosswordsheb.model.room.dao.CrosslateDataDao;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.activities.AppNavigation;

import java.util.concurrent.TimeUnit;

public class CrosslateGameFinishedDialog extends AbstractGameFinishedDialog {

    private final int packNum;
    private final int gameNum;

    public CrosslateGameFinishedDialog(Context context, GameEngine gameEngine, AppNavigation appNavigation,
                                       RewardForWatchingProvider rewardForWatchingProvider, int packNum, int gameNum) {
        super(context, gameEngine, appNavigation, rewardForWatchingProvider);
        setContentView(R.layout.dialog_game_finished);

        this.packNum = packNum;
        this.gameNum = gameNum;

        TextView greetingTv = findViewById(R.id.greeting_tv);
        greetingTv.setText(R.string.CrosslateGameFinishedDialog_finished_dialog_body);

        initView();
    }

    private void initView() {
        TextView coinsCountTv = findViewById(R.id.coins_count_tv);
        final TextView finishedTimeTv = findViewById(R.id.finished_time_tv);
        ImageButton homeButton = findViewById(R.id.dialog_home_button);
        ImageButton nextButton = findViewById(R.id.dialog_next_button);
        ImageButton shareButton = findViewById(R.id.dialog_share_button);

        init(findViewById(R.id.multiply_iv), coinsCountTv, 50);

        CrosslateDataDao crosslateDataDao = AppDatabase.getDatabase(getContext()).crosslateDataDao();
        // Reads the play time from the row stored for this finished pack and game.
        long gameTimeInMillis = crosslateDataDao.getGameData(packNum, gameNum).getGameTime();

        long millisInHour = TimeUnit.HOURS.toMillis(1);
        long millisInMinute = TimeUnit.MINUTES.toMillis(1);

        // Each unit is taken from what remains after the larger units: 3,725,000 ms gives 1 hour,
        // the remaining 125,000 ms gives 2 minutes, and the final 5,000 ms gives 5 seconds.
        long hours = TimeUnit.MILLISECONDS.toHours(gameTimeInMillis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(gameTimeInMillis - hours * millisInHour);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(gameTimeInMillis - hours * millisInHour - minutes * millisInMinute);

        StringBuilder builder = new StringBuilder();
        builder.append("זמן").append(":");
        // Zero units are left out, and a comma precedes a unit only if an earlier unit was
        // written. So 1 hour and 5 seconds reads as hours, then seconds, and under one second only
        // the label remains.
        if (hours > 0) {
            builder.append(" ").append(hours).append(" ").append("שעות");
        }

        if (minutes > 0) {
            if (hours > 0) {
                builder.append(",");
            }
            builder.append(" ").append(minutes).append(" ").append("דקות");
        }

        if (seconds > 0) {
            if (minutes > 0 || hours > 0) {
                builder.append(",");
            }
            builder.append(" ").append(seconds).append(" ").append("שניות");
        }
        finishedTimeTv.setText(builder.toString());

        //looking for next not solved game
        int nextPackNum = packNum;
        int nextGameNum = -1;
        // Scans forward to the pack's last game for the first one not at exactly 100 percent;
        // games with no row read as 0 and so count as unsolved.
        for (int i = gameNum + 1; i <= GameType.Crosslate.getGamesPerPack(); i++) {
            if (crosslateDataDao.getGamePercentage(packNum, i) != 100) {
                nextGameNum = i;
                break;
            }
        }

        //if the is no next game in this pack, we want to go to the last not solved game in this pack
        if (nextGameNum == -1) {
            // Falls back to the nearest unsolved game before this one, scanning down to game 1.
            for (int i = gameNum - 1; i >= 1; i--) {
                if (crosslateDataDao.getGamePercentage(packNum, i) != 100) {
                    nextGameNum = i;
                    break;
                }
            }
        }

        //if this game is the last one in the pack and the previous games are solved - we want the first game in the next pack
        if (nextGameNum == -1) {
            int maxPacksNum = NewPrefsUtil.getCrosslatesPacksCount(getContext());
            // For example, finishing pack 2 with all its games solved offers pack 3 game 1. This
            // happens only if 2 is below the stored pack count and that game is not already
            // solved.
            if (packNum < maxPacksNum && crosslateDataDao.getGamePercentage(packNum + 1, 1) != 100) { //is there next pack and is there a game to play there?
                nextPackNum = packNum + 1;
                nextGameNum = 1;
            }
        }

        // -1 means no candidate was found, so the stored last-played game is left unchanged.
        if (nextGameNum != - 1) {
            NewPrefsUtil.setLastCrosslatePlayed(getContext(), nextPackNum, nextGameNum);
        }

        homeButton.setOnClickListener(v -> {
            dismiss();
            appNavigation.onBackPressed();
        });

        // Copies into final locals so the click lambda can capture the chosen pack and game.
        final int finalGameNum = nextGameNum;
        final int finalPackNum = nextPackNum;
        nextButton.setOnClickListener(v -> {
            if (finalGameNum != -1) {
                dismiss();
                appNavigation.goToCrosslate(finalPackNum, finalGameNum, false);
            } else {
                Toast.makeText(getContext(), R.string.CrosslateGameFinishedDialog_no_more_games_in_pack, Toast.LENGTH_SHORT).show();
            }
        });

        shareButton.setOnClickListener(v -> {
            // Numbers games across packs from 1: pack p, game g becomes (p - 1) times
            // games-per-pack plus g, so game 5 of pack 2 is games-per-pack plus 5.
            int gameAbsNum = (this.packNum - 1) * GameType.Crosslate.getGamesPerPack() + this.gameNum;
            share("https://share.puzzles.example/share_game", getContext().getString(R.string.CrosslateGameFinishedDialog_share_body, gameAbsNum));
        });
    }

}

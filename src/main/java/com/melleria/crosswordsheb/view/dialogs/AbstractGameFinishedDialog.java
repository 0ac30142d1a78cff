/*
 * Base for end-of-game dialogs: a titleless window with a transparent background, plus two helpers
 * for subclasses. init shows the coin award and ties a rewarded ad to a multiply button; when the
 * reward arrives, the award is credited again and the doubled amount is shown. share sends a
 * text-plus-link intent through a chooser via AppNavigation and logs a share event to Firebase
 * Analytics.
 */
package com.melleria.crosswordsheb.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melleria.crosswordsheb.ads.RewardForWatchingListener;
import com.melleria.crosswordsheb.ads.RewardForWatchingProvider;
import com.melleria.crosswordsheb.game.GameEngine;
import com.melleria.crosswordsheb.view.activities.AppNavigation;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class AbstractGameFinishedDialog extends Dialog {

    private GameEngine gameEngine;
    private RewardForWatchingProvider rewardProvider;

    protected AppNavigation appNavigation;
    public AbstractGameFinishedDialog(@NonNull Context context, GameEngine gameEngine, AppNavigation appNavigation, RewardForWatchingProvider rewardProvider) {
        super(context);
        // Must run before any setContentView; the subclasses here call setContentView only after
        // this constructor returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.gameEngine = gameEngine;
        this.appNavigation = appNavigation;
        this.rewardProvider = rewardProvider;
    }

    protected void init(final View multiplyBtn, final TextView coinsCountTv, final int coinsPerGameFinished) {
        // Locale.ENGLISH keeps plain ASCII digits whatever the device locale, producing text such
        // as "+40".
        coinsCountTv.setText(String.format(Locale.ENGLISH, "+%d", coinsPerGameFinished));
        rewardProvider.setListener(new RewardForWatchingListener() {
            private boolean didReward = false;
            @Override
            public void reward() {
                didReward = true;
                // Credits the award a second time and shows the doubled figure, so an award of 40
                // gives "+80". Hiding the button removes the offer from view.
                gameEngine.addCoins(coinsPerGameFinished);
                multiplyBtn.setVisibility(View.GONE);
                coinsCountTv.setText(String.format(Locale.ENGLISH, "+%d", coinsPerGameFinished * 2));
            }

            @Override
            public void loaded() {
                multiplyBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void closed() {
                multiplyBtn.setVisibility(View.GONE);
                // Clearing only after a reward leaves the listener attached when the ad was closed
                // unrewarded, so a later loaded() can show the button again.
                if(didReward) {
                    rewardProvider.clearListener();
                }
            }
        });

        // loaded() may not fire for an ad that finished loading before this listener was set, so
        // the current state is checked as well.
        if(rewardProvider.isAdLoaded()) {
            multiplyBtn.setVisibility(View.VISIBLE);
        }

        multiplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardProvider.showAd();
            }
        });
    }

    protected void share(String linkToShare, String messageBody) {
        Uri linkUri = Uri.parse(linkToShare);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = messageBody + "\n" + linkUri.toString();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game_finished");
        // The shared link doubles as the analytics item id, under the content type game_finished.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, linkToShare);
        FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SHARE, bundle);

        appNavigation.share(Intent.createChooser(sharingIntent, "התשחץ שלי"));
    }
}

/*
 * Runs one crosslate puzzle, picked by the pack and game numbers passed in the fragment arguments,
 * on top of the shared GameFragment base. fetchGame asks the application's game pack service for
 * the puzzle. onGameLoaded records it as the last one played and starts a one-second timer that
 * adds to gameTime. setCurrentGameSavedState restores that time and the letters from the Room row
 * for this pack and game, and saveGame writes them back. gameFinished grants its rewards only
 * while the stored percentage is below 100. The timer is cancelled on pause and destroy, and is
 * rebuilt on resume only if it was created before.
 */
package com.melleria.crosswordsheb.view.fragments.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.melleria.crosswordsheb.MyApplication;
import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.backup.BackupManager;
import com.melleria.crosswordsheb.model.enums.GameType;
import com.melleria.crosswordsheb.model.game.Game;
import com.melleria.crosswordsheb.model.room.AppDatabase;
import com.melleria.crosswordsheb.model.room.dao.CrosslateDataDao;
import com.melleria.crosswordsheb.model.room.entities.CrosslateData;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.activities.MainActivity;
import com.melleria.crosswordsheb.view.dialogs.CrosslateGameFinishedDialog;
import com.melleria.crosswordsheb.view.dialogs.CrosslatesHelperDialog;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.plattysoft.leonids.ParticleSystem;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class CrosslateGameFragment extends GameFragment
{
    public static final String TAG = "Crosslate Game Fragment Tag";
    /**
     * Null until startTimer first runs; onResume uses this to restart counting only for a game
     * that has already been loaded.
     */
    private Timer timer;

    private static final String GAME_BUNDLE_KEY = "Game Bundle Key";
    private static final String PACK_BUNDLE_KEY = "Pack Bundle Key";
    private int packNum;
    private int gameNum;
    private CrosslateDataDao crosslateDataDao;
    /**
     * Elapsed play time in milliseconds, taken from the saved row when one exists and raised by
     * 1000 on each timer tick.
     */
    protected long gameTime = 0;

    /**
     * Puts the pack and game numbers into the arguments bundle so they survive fragment
     * recreation; onCreate reads them back under the same keys.
     */
    public static GameFragment newInstance(int packNum, int gameNum)
    {
        GameFragment fragment = new CrosslateGameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PACK_BUNDLE_KEY, packNum);
        bundle.putInt(GAME_BUNDLE_KEY, gameNum);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        packNum = getArguments().getInt(PACK_BUNDLE_KEY);
        gameNum = getArguments().getInt(GAME_BUNDLE_KEY);
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        // The DAO is taken here so it is ready from attachment on, before the timer task and the
        // save and restore methods use it.
        crosslateDataDao = AppDatabase.getDatabase(getContext()).crosslateDataDao();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A cancelled java.util.Timer cannot schedule again, so resuming after onPause's cancel
        // needs startTimer to build a new one.
        if (timer != null)
        {
            startTimer();
        }

        if (getContext() != null && getActivity() != null)
        {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "StandardGameFragment", null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (timer != null)
        {
            timer.cancel();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (timer != null)
        {
            timer.cancel();
        }
    }

    @Override
    public GameType getGameType()
    {
        return GameType.Crosslate;
    }

    @Override
    public void fetchGame(OnSuccessListener<Game> fetchGameOnSuccessListener)
    {
        FirebaseCrashlytics.getInstance().log("Start fetching crosslate: pack " + packNum + ", game " + gameNum);

        // On failure the listener shows a toast and reports the cause to Crashlytics wrapped with
        // the pack and game numbers. It leaves the screen with a back press only when the host is
        // MainActivity and at least resumed.
        OnFailureListener fetchOnFailureListener = new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception iOException) {
                // When the fragment is detached there is no context for the toast, so nothing is
                // shown, logged or navigated.
                if (getContext() == null) {
                    return;
                }
                Toast.makeText(getContext(), R.string.error_creating_crossword, Toast.LENGTH_LONG)
                        .show();

                String errorStr = "Failed loading crosslate: pack " + packNum + ", gameNum " + gameNum;
                FirebaseCrashlytics.getInstance().log("E/TAG: " + errorStr);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException(errorStr, iOException));

                Activity activity = getActivity();
                if (activity instanceof MainActivity
                        && ((MainActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    activity.onBackPressed();
                }
            }
        };

        // Without an activity the application object cannot be reached, so the failure path runs
        // directly with a GameLoadingException.
        if (getActivity() == null) {
            fetchOnFailureListener.onFailure(new GameLoadingException("activity is null while trying to fetch game"));
            return;
        }

        ((MyApplication) getActivity().getApplicationContext()).getGamePackService()
                .fetchCrosslate(getContext(), packNum, gameNum,
                        fetchGameOnSuccessListener, fetchOnFailureListener);
    }

    @Override
    public void onGameLoaded()
    {
        NewPrefsUtil.setLastCrosslatePlayed(getContext(), packNum, gameNum);
        startTimer();

        // The helper dialog is shown only for the first crosslate ever loaded; the flag defaults
        // to true and is cleared before the dialog opens.
        boolean isFirstEnter = NewPrefsUtil.getBoolPref(getContext(), "first_crosslate_entered", true);
        if (isFirstEnter)
        {
            NewPrefsUtil.setBoolPref(getContext(), "first_crosslate_entered", false);

            CrosslatesHelperDialog helperDialog = CrosslatesHelperDialog.newInstance();
            helperDialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void setCurrentGameSavedState()
    {
        // With no saved row the game keeps its fresh state and gameTime stays 0; a saved
        // percentage of exactly 100 marks the game as solved.
        CrosslateData crosslateData = crosslateDataDao.getGameData(packNum, gameNum);

        if (crosslateData != null)
        {
            gameTime = crosslateData.getGameTime();

            game.setGameSavedState(crosslateData.getPercentage() == 100,
                    crosslateData.getLettersState());
        }
    }

    @Override
    public void saveGame()
    {
        crosslateDataDao.upsert(new CrosslateData(packNum, gameNum,
                game.getGameSolutionPercentage(),
                game.toSaveString(),
                gameTime));
    }

    @Override
    public Bundle getLogParams()
    {
        Bundle bundle = new Bundle();
        bundle.putString("game_type", "crosslate");
        bundle.putInt("pack_num", packNum);
        bundle.putInt("game_num", gameNum);
        // Columns by rows, rows being views.length / rowLength; for example, 100 views with
        // rowLength 10 give "10x10".
        bundle.putString("game_size", game.rowLength + "x" + game.views.length/game.rowLength);

        return bundle;
    }

    @Override
    public void gameFinished()
    {
        // The stored percentage is read before saveGame overwrites it, so the 50 coins,
        // achievement, backup, dialog and particles come only on the first finish; finishing an
        // already solved game skips all of them.
        if (crosslateDataDao.getGamePercentage(packNum, gameNum) != 100)
        {
            saveGame();

            firebaseAnalytics.logEvent("game_finished", getLogParams());

            addCoins(50);

            achievementsProvider.getAchievementsManager().crosslateSolved(getContext(), gameTime);

            // Cloud backup happens only for a signed-in user; it records this solve with its time
            // and the coin total read after the 50 were added.
            FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
            if (currentUser != null)
            {
                BackupManager backupManager = new BackupManager();

                backupManager.updateUserSolvedCrosslate(currentUser, packNum, gameNum, gameTime);
                backupManager.updateNumOfCoins(currentUser, NewPrefsUtil.getNumOfCoins(getContext()));
            }

            new CrosslateGameFinishedDialog(getContext(), this, appNavigation, rewardForWatchingProvider, packNum, gameNum).show();

            if (getActivity() != null)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.gold_coin);

                Bitmap symbol = ((BitmapDrawable)drawable).getBitmap();
                // The gold coin is scaled to 50 by 50 pixels and 100 particles, each living 3000
                // ms, are shot once from scrollView in a 255 to 285 degree spread under an
                // acceleration at 90 degrees.
                int size = 50;
                Bitmap scaledSymbol = Bitmap.createScaledBitmap(symbol, size, size, false);
                new ParticleSystem(getActivity(), 100, scaledSymbol, 3000)
                        .setSpeedModuleAndAngleRange(0.15f, 0.45f, 255, 285)
                        .setRotationSpeedRange(200, 300)
                        .setAcceleration(0.0005f, 90)
                        .oneShot(scrollView, 100);
            }
        }
    }


    //Timer

    private class GameTimeTimerTask extends TimerTask
    {
        /**
         * Runs on the Timer's own thread each second. Counting stops once the stored percentage is
         * 100, so a solved game's time stays fixed. The label update is posted to the UI thread
         * and applied only while MainActivity is resumed.
         */
        @Override
        public void run()
        {
            if (getActivity() == null || getContext() == null ||
                    crosslateDataDao.getGamePercentage(packNum, gameNum) == 100)
            {
                return;
            }

            gameTime += 1000;

            getActivity().runOnUiThread(() -> {
                final FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity
                        && ((MainActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    updateTimeTv();
                }
            });
        }
    }

    /**
     * The old timer is cancelled first so that only one task ticks at a time. The first tick comes
     * after 1000 ms, so updateTimeTv is called at once to show the restored time.
     */
    private void startTimer()
    {
        if (timer != null)
        {
            timer.cancel();
        }

        timer = new Timer();
        timer.scheduleAtFixedRate(new GameTimeTimerTask(), 1000, 1000);

        updateTimeTv();
    }

    private void updateTimeTv()
    {
        // Each smaller unit is taken from what remains after the larger ones; 3,725,000 ms gives 1
        // hour, then 125,000 ms left, so 2 minutes and 5 seconds.
        long hours = TimeUnit.MILLISECONDS.toHours(gameTime);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(gameTime - TimeUnit.HOURS.toMillis(hours));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(gameTime - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
        // The shown game number runs across packs as (packNum - 1) * gamesPerPack + gameNum; with
        // 20 games per pack, pack 3 game 4 shows 44.
        timeTv.setText(getString(R.string.crosslate_game_time,
                (packNum - 1) * GameType.Crosslate.getGamesPerPack() + gameNum,
                hours, minutes, seconds));
    }
}

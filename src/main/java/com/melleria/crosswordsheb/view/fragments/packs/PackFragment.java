/*
 * Shows the games of one pack, either crosswords or crosslates as set by the arguments, in a
 * five-column grid. Above the grid it shows the pack number, a solved-out-of-total count and a
 * progress bar. Solved counts come from preferences for crosswords and from the Room crosslate
 * table for crosslates. A tap at position i opens game i + 1 through AppNavigation, with taps
 * within one second of the last accepted one ignored. A back-press callback tied to this fragment
 * passes the press on to the activity.
 */
package com.melleria.crosswordsheb.view.fragments.packs;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.model.enums.GameType;
import com.melleria.crosswordsheb.model.room.AppDatabase;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.activities.AppNavigation;
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener;
import com.melleria.crosswordsheb.view.recyclerview.adapters.GamesAdapter;
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PackFragment extends Fragment
{
    public static final String TAG = "Crosswords Pack Fragment Tag";
    private RecyclerView gamesGrid;

    /**
     * The keys pair newInstance with onCreate; the game type goes in as a Serializable and is cast
     * back.
     */
    private static final String PACK_BUNDLE_KEY = "Pack Bundle Key";
    private static final String GAME_TYPE_BUNDLE_KEY = "Game Type Bundle Key";
    private int packNum;
    private GameType gameType;

    private AppNavigation appNavigation;

    public static PackFragment newInstance(int packNum, GameType gameType)
    {
        PackFragment fragment = new PackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PACK_BUNDLE_KEY, packNum);
        bundle.putSerializable(GAME_TYPE_BUNDLE_KEY, gameType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        packNum = getArguments().getInt(PACK_BUNDLE_KEY);
        gameType = (GameType)getArguments().getSerializable(GAME_TYPE_BUNDLE_KEY);

        // The callback disables itself before calling onBackPressed, so the dispatcher skips it
        // and goes on to the next handler or the default. Left enabled, it would catch the same
        // press again.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        };
        // Registered with this fragment as lifecycle owner, so it is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pack_new, container, false);

        TextView packNumTv = view.findViewById(R.id.pack_num_tv);
        TextView solvedCountTv = view.findViewById(R.id.solved_count_tv);
        ProgressBar packProgress = view.findViewById(R.id.pack_progress_bar);

        packNumTv.setText(getString(R.string.fragment_all_packs_pack_num, packNum));

        // This grid has a fixed five columns, unlike the pack lists, which read theirs from a
        // resource.
        int gridCount = 5;
        gamesGrid = view.findViewById(R.id.games_grid);
        gamesGrid.addItemDecoration(new GridSpacingItemDecoration(gridCount, 10, true));
        gamesGrid.setLayoutManager(new GridLayoutManager(getContext(), gridCount));

        int gamesCount = gameType.getGamesPerPack();

        // Stays 0 for any game type other than the two handled below.
        int numOfSolvedGames = 0;
        if (gameType == GameType.Crossword)
        {
            numOfSolvedGames = NewPrefsUtil.getGamesSolvedInPack(getContext(), packNum);
        }
        else if (gameType == GameType.Crosslate)
        {
            numOfSolvedGames = AppDatabase.getDatabase(getContext()).crosslateDataDao().getGamesSolvedInPack(packNum);
        }
        // The total shown is the per-type games-per-pack count, not the number of saved games.
        solvedCountTv.setText(getContext().getString(R.string.solved_divided_by_available, numOfSolvedGames, gamesCount));

        packProgress.setProgress(numOfSolvedGames);
        packProgress.setMax(gamesCount);
        // secondary progress is filled only once the whole pack is solved
        if (numOfSolvedGames < gamesCount)
        {
            packProgress.setSecondaryProgress(0);
        }
        else
        {
            // For example, with 20 games per pack, 20 solved fills the secondary bar, while 19
            // leaves it empty with the main bar at 19 of 20.
            packProgress.setSecondaryProgress(gamesCount);
        }

        gamesGrid.setAdapter(new GamesAdapter(getContext(), packNum, gameType, new ItemClickListener<Integer>() {
            // Kept inside the listener, so the one-second guard covers taps on any game in this
            // grid.
            private long lastClickTime = 0;

            @Override
            public void itemClicked(final Integer itemIndex)
            {
                if (gamesGrid == null || gamesGrid.getAdapter() == null)
                {
                    return;
                }

                GamesAdapter adapter = (GamesAdapter) gamesGrid.getAdapter();

                // prevent double clicking
                long clickTime = SystemClock.elapsedRealtime();
                // For example, taps at 5000 and 5600 ms elapsed drop the second because 600 <
                // 1000.
                if (clickTime - lastClickTime < 1000){
                    return;
                }
                lastClickTime = clickTime;

                // Position 0 is game 1. Crosswords also pass the games-per-pack count, and both
                // calls pass true. A tap for any other game type is ignored after the guard has
                // recorded its time.
                if (gameType == GameType.Crossword)
                {
                    appNavigation.goToGame(adapter.getGameType().getGamesPerPack(), adapter.getPackNum(), (itemIndex + 1), true);
                }
                else if (gameType == GameType.Crosslate)
                {
                    appNavigation.goToCrosslate(adapter.getPackNum(), (itemIndex + 1), true);
                }
            }
        }));
        gamesGrid.scheduleLayoutAnimation();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The bottom bar is shown again each time this screen returns to the foreground.
        appNavigation.showBottomBar();

        if (getContext() != null && getActivity() != null)
        {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "PackFragment", null);
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        // Set only when the host context implements AppNavigation, and null otherwise.
        if (context instanceof AppNavigation)
        {
            appNavigation = (AppNavigation) context;
        }
    }
}

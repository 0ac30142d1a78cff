/*
 * Shows one pack's games in a five-column grid under a header with the pack number, solved count
 * and progress bar, and opens a game when a tile is tapped. The pack number comes from the
 * arguments bundle built by newInstance. A shared-element transition of bounds and transform runs
 * on enter and return. Back presses are consumed until that transition ends, or allowed at once
 * when the fragment is restored from saved state. Taps are debounced to one per second and pass
 * 1-based game numbers to AppNavigation.
 */
package com.melleria.crosswordsheb.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeTransform;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionSet;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.model.pack.Pack;
import com.melleria.crosswordsheb.model.pack.Packs;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.activities.AppNavigation;
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener;
import com.melleria.crosswordsheb.view.recyclerview.adapters.GamesAdapter;
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration;
import com.google.firebase.analytics.FirebaseAnalytics;

public class PackFragment extends Fragment {
    private static final String PACK_BUNDLE_KEY = "Pack Bundle Key";
    public static final String TAG = "Pack Fragment Tag";

    /**
     * Read by the back callback and by allowBackPressed(); it becomes true when a shared
     * transition ends, or right away in onCreate when restoring.
     */
    private boolean allowBackPressed = false;
    private AppNavigation appNavigation;
    private RecyclerView gamesGrid;
    /**
     * Taken from the arguments in onCreate, which the framework restores on recreation.
     */
    private int packNum;

    public static PackFragment newInstance(int packNum) {
        PackFragment packFragment = new PackFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PACK_BUNDLE_KEY, packNum);
        packFragment.setArguments(arguments);
        return packFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            allowBackPressed = true;
        }

        // Requires creation through newInstance, so that the arguments bundle and its pack number
        // exist.
        packNum = getArguments().getInt(PACK_BUNDLE_KEY);

        final TransitionSet transitionSet = new TransitionSet();
        transitionSet.addTransition(new ChangeBounds()).addTransition(new ChangeTransform());
        // Enter and return share this 500 ms set, so the end of either one sets allowBackPressed.
        transitionSet.setDuration(500);
        transitionSet.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                super.onTransitionEnd(transition);
                allowBackPressed = true;
            }
        });
        setSharedElementEnterTransition(transitionSet);
        setSharedElementReturnTransition(transitionSet);

        // While allowBackPressed is false, this callback consumes the press and does nothing. Once
        // allowed, it disables itself before calling the activity's onBackPressed, so the
        // dispatcher passes that press to the next handler instead of back into this callback.
        final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (allowBackPressed) {
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        };
        // Bound to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_pack_new, container, false);
        final TextView packNumTv = v.findViewById(R.id.pack_num_tv);
        final TextView solvedCounTv = v.findViewById(R.id.solved_count_tv);
        final ProgressBar packProgressBar = v.findViewById(R.id.pack_progress_bar);
        packNumTv.setText(getString(R.string.fragment_all_packs_pack_num, packNum));
        gamesGrid = v.findViewById(R.id.games_grid);
        gamesGrid.addItemDecoration(new GridSpacingItemDecoration(5, 10, true));
        gamesGrid.setLayoutManager(new GridLayoutManager(getContext(), 5));

        final int[] countAndLastPackSize = NewPrefsUtil.getPacksCountAndLastPackSize(getContext());
        final Packs packs = new Packs(countAndLastPackSize[0], countAndLastPackSize[1]);
        final Pack pack = packs.getPack(packNum);

        // The bar's max is the pack size and its progress the solved count. The secondary progress
        // fills the whole bar only once every game is solved: 30 of 30 sets it to 30, while 12 of
        // 30 sets it to 0.
        final int gamesSolvedInPack = NewPrefsUtil.getGamesSolvedInPack(getContext(), packNum);
        solvedCounTv.setText(getContext().getString(R.string.solved_divided_by_available, gamesSolvedInPack, pack.getSize()));
        packProgressBar.setProgress(gamesSolvedInPack);
        packProgressBar.setMax(pack.getSize());
        if (gamesSolvedInPack < pack.getSize()) {
            packProgressBar.setSecondaryProgress(0);
        } else {
            packProgressBar.setSecondaryProgress(pack.getSize());
        }

        gamesGrid.setAdapter(new GamesAdapter(getContext(), pack,
                new ItemClickListener<Integer>() {
                    // Debounce works as in the packs grid: a tap within 1000 ms of the last
                    // accepted one is ignored, and only accepted taps update this time.
                    private long lastClickTime = 0;

                    @Override
                    public void itemClicked(final Integer itemPos) {
                        if (gamesGrid != null && gamesGrid.getAdapter() != null) {
                            GamesAdapter gamesAdapter = (GamesAdapter) gamesGrid.getAdapter();

                            final long clickTime = SystemClock.elapsedRealtime();
                            if (clickTime - lastClickTime < 1000) {
                                return;
                            }
                            lastClickTime = clickTime;

                            // Adapter positions start at 0 and game numbers at 1, so position 0
                            // opens game 1; size and pack number are taken from the adapter's
                            // pack.
                            appNavigation.goToGame(gamesAdapter.getPack().getSize(), gamesAdapter.getPack().getPackNum(), itemPos + 1, true);
                        }
                    }
                })
        );

        gamesGrid.scheduleLayoutAnimation();

        return v;
    }

    /**
     * Lets the host ask whether back navigation is allowed yet; it returns the same flag the back
     * callback checks.
     */
    public boolean allowBackPressed() {
        return allowBackPressed;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: shows the bottom bar, then logs this screen to Firebase Analytics
        // unless detached.
        appNavigation.showBottomBar();

        if (getContext() != null && getActivity() != null) {
            final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            firebaseAnalytics.setCurrentScreen(getActivity(), "PackFragment", null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // appNavigation stays null if the host does not implement AppNavigation, and onResume and
        // the click listener use it unchecked, so the host must implement it.
        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }
    }
}

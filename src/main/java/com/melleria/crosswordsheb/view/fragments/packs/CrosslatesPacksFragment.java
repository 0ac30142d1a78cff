/*
 * Shows the crosslate packs in a grid and opens the chosen pack through AppNavigation, which is
 * the host context captured in onAttach. The pack count and the hide-solved preference are read
 * when the view is built. refreshIsHidingSolved and updatePacksCount push later changes into the
 * adapter that already exists. A tap within one second of the last accepted tap is ignored.
 */
package com.melleria.crosswordsheb.view.fragments.packs;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.model.enums.GameType;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.activities.AppNavigation;
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener;
import com.melleria.crosswordsheb.view.recyclerview.adapters.CrosslatesPacksAdapter;
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration;
import com.google.firebase.analytics.FirebaseAnalytics;

public class CrosslatesPacksFragment extends Fragment
{
    public static final String TAG = "Crosslates Packs Fragment Tag";
    /**
     * Kept so the public refresh methods can reach the adapter after the view is built.
     */
    private RecyclerView packsGrid;

    /**
     * Set only when the host context implements AppNavigation, and null otherwise.
     */
    private AppNavigation appNavigation;

    public static CrosslatesPacksFragment newInstance()
    {
        return new CrosslatesPacksFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_crosswords_packs, container, false);

        // The column count comes from a resource, so it can differ by configuration; the spacing
        // decoration gets the same count so its gaps line up with the columns.
        int gridCount = getResources().getInteger(R.integer.packs_grid_count);

        packsGrid = view.findViewById(R.id.packs_grid);
        packsGrid.addItemDecoration(new GridSpacingItemDecoration(gridCount, 20, true));
        packsGrid.setLayoutManager(new GridLayoutManager(getContext(), gridCount));

        int packsCount = NewPrefsUtil.getCrosslatesPacksCount(getContext());
        boolean isHidingSolved = NewPrefsUtil.getBoolPref(getContext(), R.string.is_hiding_solved_key, false);
        packsGrid.setAdapter(new CrosslatesPacksAdapter(getContext(), packsCount, isHidingSolved, new ItemClickListener<Integer>() {
            // Kept inside the listener, so the one-second guard covers taps on any pack in this
            // grid.
            private long lastClickTime = 0;

            @Override
            public void itemClicked(final Integer itemIndex)
            {
                if (packsGrid == null || packsGrid.getAdapter() == null)
                {
                    return;
                }

                // prevent double clicking
                long clickTime = SystemClock.elapsedRealtime();
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect this;
                // for example, taps at 5000 and 5600 ms drop the second because 600 < 1000.
                if (clickTime - lastClickTime < 1000){
                    return;
                }
                lastClickTime = clickTime;

                CrosslatesPacksAdapter adapter = (CrosslatesPacksAdapter) packsGrid.getAdapter();
                // The tapped position goes through the adapter to get a pack number instead of
                // being used as one directly.
                int packNum = adapter.getPackNum(itemIndex);

                appNavigation.goToPack(packNum, GameType.Crosslate);
            }
        }));
        packsGrid.scheduleLayoutAnimation();

        return view;
    }

    public void refreshIsHidingSolved()
    {
        // Reads the preference again and hands it to the adapter, whose setter here also takes a
        // context.
        boolean isHidingSolved = NewPrefsUtil.getBoolPref(getContext(), R.string.is_hiding_solved_key, false);

        CrosslatesPacksAdapter adapter = (CrosslatesPacksAdapter) packsGrid.getAdapter();
        adapter.setIsHidingSolved(getContext(), isHidingSolved);
    }

    public void updatePacksCount(int packsCount)
    {
        // Before the view and adapter exist the new count is ignored.
        if (packsGrid != null && packsGrid.getAdapter() != null)
        {
            ((CrosslatesPacksAdapter) packsGrid.getAdapter()).setPacksCount(getContext(), packsCount);
        }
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
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "CrosslatesPacksFragment", null);
        }
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        if (context instanceof AppNavigation)
        {
            appNavigation = (AppNavigation) context;
        }
    }
}

/*
 * Displays every pack in a grid whose column count comes from a resource, together with a checkbox
 * that hides solved packs, starting from a stored preference. The pack count and last-pack size
 * are read from preferences to build the Packs model for the adapter, and a new pair can be pushed
 * later through updatePackCountAndLastPackSize. A tap opens a pack through the host's
 * AppNavigation and passes the tile's number text, progress text and progress bar views. Taps on
 * packs whose locked overlay is visible are ignored.
 */
package com.melleria.crosswordsheb.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.model.pack.Pack;
import com.melleria.crosswordsheb.model.pack.Packs;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.activities.AppNavigation;
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener;
import com.melleria.crosswordsheb.view.recyclerview.adapters.AllPacksAdapter;
import com.melleria.crosswordsheb.view.recyclerview.itemdecorations.GridSpacingItemDecoration;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AllPacksFragment extends Fragment {
    public static final String TAG = "All Packs Fragment Tag";

    /**
     * Set in onAttach only when the host implements AppNavigation; onResume and the click listener
     * use it without a null check, so the host must implement it.
     */
    private AppNavigation appNavigation;
    /**
     * Lets the listeners and updatePackCountAndLastPackSize reach the adapter; it is null until
     * onCreateView runs.
     */
    private RecyclerView packsGrid;

    public static AllPacksFragment newInstance() {
        return new AllPacksFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_all_packs, container, false);
        final int gridCount = getResources().getInteger(R.integer.packs_grid_count);
        packsGrid = v.findViewById(R.id.packs_grid);
        packsGrid.addItemDecoration(new GridSpacingItemDecoration(gridCount, 20, true));
        packsGrid.setLayoutManager(new GridLayoutManager(getContext(), gridCount));

        // Read by position: [0] is the pack count and [1] the size of the last pack, the same
        // layout the other screens pass to Packs.
        final int[] countAndLastPackSize = NewPrefsUtil.getPacksCountAndLastPackSize(getContext());
        final boolean isHidingSolved = NewPrefsUtil.getBoolPref(getContext(), R.string.is_hiding_solved_key, false);
        packsGrid.setAdapter(new AllPacksAdapter(getContext(),
                new Packs(countAndLastPackSize[0], countAndLastPackSize[1]), isHidingSolved,
                new ItemClickListener<Integer>() {
                    // Debounce state for this listener: a tap within 1000 ms of the last accepted
                    // one is dropped. E.g. taps at 5000 and 5600 ms accept only the first, while
                    // one at 6100 ms is accepted. The time updates only on an accepted tap.
                    private long lastClickTime = 0;

                    @Override
                    public void itemClicked(final Integer itemPos) {
                        if (packsGrid != null && packsGrid.getAdapter() != null) {
                            final Pack pack = ((AllPacksAdapter) packsGrid.getAdapter()).getPack(itemPos);

                            final long clickTime = SystemClock.elapsedRealtime();
                            if (clickTime - lastClickTime < 1000) {
                                return;
                            }
                            lastClickTime = clickTime;

                            // The lock check needs a bound holder; if the tile at that position is
                            // not laid out, this returns null and the tap does nothing.
                            final RecyclerView.ViewHolder viewHolder = packsGrid.findViewHolderForAdapterPosition(itemPos);
                            if (viewHolder instanceof AllPacksAdapter.PackViewHolder) {
                                final AllPacksAdapter.PackViewHolder castViewHolder = (AllPacksAdapter.PackViewHolder) viewHolder;

                                // Only click if pack isn't locked
                                if (castViewHolder.lockedLayout.getVisibility() != View.VISIBLE) {
                                    appNavigation.goToPack(pack.getPackNum(), castViewHolder.packNumTv,
                                            castViewHolder.packProgressTv, castViewHolder.packProgressBar);
                                }
                            }
                        }
                    }
                })
        );

        // Plays the grid's layout animation on its next layout pass.
        packsGrid.scheduleLayoutAnimation();

        final CheckBox hideSolvedCb = v.findViewById(R.id.hide_solved_cb);
        hideSolvedCb.setChecked(isHidingSolved);
        // Only the adapter's filter changes here; this listener does not write the preference.
        hideSolvedCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (packsGrid != null && packsGrid.getAdapter() != null) {
                    ((AllPacksAdapter) packsGrid.getAdapter()).setIsHidingSolved(isChecked);
                }
            }
        });

        return v;
    }

    /**
     * Replaces the adapter's Packs model with one built from the new count and last-pack size;
     * does nothing until onCreateView has set an adapter.
     */
    public void updatePackCountAndLastPackSize(final int[] countAndLastPackSize) {
        if (packsGrid != null && packsGrid.getAdapter() != null) {
            ((AllPacksAdapter) packsGrid.getAdapter())
                    .setPacks(new Packs(countAndLastPackSize[0], countAndLastPackSize[1]));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: shows the bottom bar, then reports this screen to Firebase
        // Analytics, skipping the report while detached.
        appNavigation.showBottomBar();

        if (getContext() != null && getActivity() != null) {
            final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            firebaseAnalytics.setCurrentScreen(getActivity(), "AllPacksFragment", null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }
    }
}

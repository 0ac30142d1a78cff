/*
 * Shows packs as cards in a RecyclerView, with packNums mapping each adapter position to a 1-based
 * pack number, which can skip solved packs. initPackNums rebuilds that list from packs and the
 * solved counts in NewPrefsUtil and dispatches a DiffUtil result; the constructor, setPacks and
 * setIsHidingSolved all go through it. Binding reads progress from prefs for each row, shows a
 * lock overlay while total solved games fall below the pack's unlock threshold, and shows a new
 * badge against the stored old pack count and last pack size. Clicks report the adapter position,
 * which getPack maps back to a pack.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.model.pack.Pack;
import com.melleria.crosswordsheb.model.pack.Packs;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener;
import com.melleria.crosswordsheb.view.recyclerview.adapters.diffutil.PacksDiffCallback;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AllPacksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Packs packs;
    private List<Integer> packNums = new ArrayList<>();
    private ItemClickListener<Integer> itemClickListener;
    /**
     * Read once in the constructor: index 0 is the old pack count, index 1 the old size of the
     * last pack; when null no new badge is shown.
     */
    private int[] oldPackCountAndLastPackSize;

    public AllPacksAdapter(Context context, Packs packs, boolean isHidingSolved, ItemClickListener<Integer> itemClickListener) {
        this.context = context;
        this.packs = packs;
        this.itemClickListener = itemClickListener;
        // packNums is still empty here, so this first diff dispatches only insertions.
        initPackNums(isHidingSolved);
        oldPackCountAndLastPackSize = NewPrefsUtil.getOldPacksCountAndLastPackSize(context);
    }

    /**
     * pos is an adapter position, not a pack number; with solved packs hidden, position 0 may map
     * to pack 3.
     */
    public Pack getPack(int pos) {
        return packs.getPack(packNums.get(pos));
    }

    public void setPacks(Packs packs) {
        this.packs = packs;
        // Takes the filter from the saved preference so the new packs keep the last choice made
        // through setIsHidingSolved.
        initPackNums(NewPrefsUtil.getBoolPref(context, R.string.is_hiding_solved_key, false));
    }

    public void setIsHidingSolved(boolean isHidingSolved) {
        initPackNums(isHidingSolved);
        NewPrefsUtil.setBoolPref(context, R.string.is_hiding_solved_key, isHidingSolved);
    }

    // Sets the solved packs to be hidden or to be seen based on the isHidingSolved boolean
    private void initPackNums(boolean isHidingSolved) {
        // The old list is copied before clearing so the diff can compare old and new pack numbers.
        List<Integer> oldPackNums = new ArrayList<>(packNums);
        packNums.clear();

        int packsCount = packs.getCount();
        for (int i = 1; i <= packsCount; i++) { // Pack numbers aren't 0-indexed (first pack is 1)
            Pack pack = packs.getPack(i);
            if (isHidingSolved) {
                // A pack stays only while solved games are below its size: a 10-game pack with 9
                // solved is kept, with 10 solved it is dropped.
                if (NewPrefsUtil.getGamesSolvedInPack(context, pack.getPackNum()) < pack.getSize())
                    packNums.add(i);
            } else {
                packNums.add(i);
            }
        }

        DiffUtil.DiffResult res = DiffUtil.calculateDiff(new PacksDiffCallback(oldPackNums, packNums));
        // Sends item-level insert and remove notifications instead of a full refresh, so rows
        // animate.
        res.dispatchUpdatesTo(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_all_packs, parent, false);

        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PackViewHolder packHolder = (PackViewHolder) holder;

        Pack pack = packs.getPack(packNums.get(position));

        int solvedInPack = NewPrefsUtil.getGamesSolvedInPack(context, pack.getPackNum());
        // Total solved across all packs, compared with each pack's unlock threshold below.
        int gamesSolved = NewPrefsUtil.getGamesSolvedCount(context, packs.getCount());

        packHolder.packNumTv.setText(String.format(Locale.getDefault(), context.getString(R.string.fragment_all_packs_pack_num), pack.getPackNum()));
        packHolder.packProgressBar.setProgress(solvedInPack);
        packHolder.packProgressBar.setMax(pack.getSize());
        packHolder.packProgressTv.setText(context.getString(R.string.solved_divided_by_available, solvedInPack, pack.getSize()));

        // Secondary progress 100 marks a fully solved pack and 0 a partial one.
        if (solvedInPack < pack.getSize())
            packHolder.packProgressBar.setSecondaryProgress(0);
        else
            packHolder.packProgressBar.setSecondaryProgress(100);

        // setTransitionName exists from API 21; older devices get no shared element names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packHolder.packProgressTv.setTransitionName("shared_solved_count_tv_" + position);   // Using position to make sure each element has a different transition name
            packHolder.packNumTv.setTransitionName("shared_pack_num_tv_" + position);
            packHolder.packProgressBar.setTransitionName("shared_progress_bar_" + position);
        }

        // Example: unlock 50 with 42 solved shows the overlay with 8 still needed. When unlocked
        // the click listener is cleared because recycled holders may still carry one from a locked
        // pack.
        if (gamesSolved >= pack.getUnlock()) {
            packHolder.lockedLayout.setVisibility(View.GONE);
            packHolder.lockedLayout.setOnClickListener(null);
        } else {
            final String lockedMsg = context.getString(R.string.packs_adapter_needed_to_unlock, pack.getUnlock() - gamesSolved);
            packHolder.lockedLayout.setVisibility(View.VISIBLE);
            final TextView neededToUnlockTv = packHolder.lockedLayout.findViewById(R.id.needed_to_unlock_tv);
            neededToUnlockTv.setText(lockedMsg);   // Set lock msg
            packHolder.lockedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, lockedMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Example with stored [5, 20]: pack 6 is new, pack 5 grown to 25 games is new, pack 5
        // still at 20 is not; a fully solved pack never shows the badge.
        if (oldPackCountAndLastPackSize != null && (pack.getPackNum() > oldPackCountAndLastPackSize[0]
                || (pack.getPackNum() == oldPackCountAndLastPackSize[0] && pack.getSize() > oldPackCountAndLastPackSize[1])) && solvedInPack < pack.getSize()) {
            packHolder.newIv.setVisibility(View.VISIBLE);
        } else {
            packHolder.newIv.setVisibility(View.GONE);
        }

        // The position is read at click time so inserts or removals after binding don't send a
        // stale position; NO_POSITION during a pending layout is ignored. The listener gets the
        // adapter position, not the pack number.
        packHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickedPos = packHolder.getAdapterPosition();
                if (clickedPos != RecyclerView.NO_POSITION)
                    itemClickListener.itemClicked(clickedPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packNums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView pools holders per position and
        // never reuses one row's holder for another; onCreateViewHolder ignores the type.
        return position;
    }


    /**
     * Looks up the card's child views once at creation so binding does no findViewById for them.
     */
    public static class PackViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        public TextView packNumTv;
        public TextView packProgressTv;
        public ProgressBar packProgressBar;
        public LinearLayout lockedLayout;
        ImageView newIv; // New indicator

        PackViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.card);
            packNumTv = view.findViewById(R.id.pack_num_tv);
            packProgressBar = view.findViewById(R.id.pack_progress_bar);
            packProgressTv = view.findViewById(R.id.pack_progress_tv);
            lockedLayout = view.findViewById(R.id.locked_layout);
            newIv = view.findViewById(R.id.new_iv);
        }
    }
}

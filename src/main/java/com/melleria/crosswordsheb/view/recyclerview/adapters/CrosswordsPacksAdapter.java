package com.melleria.crosswordsheb.view.recyclerview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.model.enums.GameType;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener;
import com.melleria.crosswordsheb.view.recyclerview.adapters.diffutil.PacksDiffCallback;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An adapter that will hold all packs of crosswords
 */
public class CrosswordsPacksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int packsCount;
    /**
     * Pack numbers above this count show the new badge, unless the pack is fully solved; e.g. with
     * 10 old packs, pack 11 is new.
     */
    private int oldPacksCount; // packs with a higher number are marked as new
    /**
     * Holds the visible pack numbers, 1-based; when solved packs are hidden, a position no longer
     * matches a pack number directly.
     */
    private List<Integer> packNums = new ArrayList<>();
    private ItemClickListener<Integer> itemClickListener;
    private GameType gameType = GameType.Crossword;

    /**
     * Class constructor
     * @param packsCount  the integer of how many pack should it include
     * @param itemClickListener  the click listener
     */
    public CrosswordsPacksAdapter(Context context, int packsCount, boolean isHidingSolved, ItemClickListener<Integer> itemClickListener) {
        this.context = context;
        this.packsCount = packsCount;
        this.itemClickListener = itemClickListener;
        // Runs before oldPacksCount is set, so the count is still 0 during this first diff.
        initPackNums(isHidingSolved);

        this.oldPacksCount = NewPrefsUtil.getOldCrosswordsPacksCount(context);
    }

    /**
     * @param position  the position of the pack
     * @return the pack nums of that given position
     */
    public int getPackNum(int position) {
        return packNums.get(position);
    }

    /**
     * Sets the new packsCount
     * @param packsCount  the new count
     */
    public void setPacksCount(int packsCount) {
        // Set before the rebuild, because initPackNums loops up to packsCount.
        this.packsCount = packsCount;
        // resets the pack nums and recreates them
        boolean isHidingSolved = NewPrefsUtil.getBoolPref(context, R.string.is_hiding_solved_key, false);
        initPackNums(isHidingSolved);
    }

    public void setIsHidingSolved(boolean isHidingSolved) {
        initPackNums(isHidingSolved);
    }

    /**
     * The CrossWord pack view holder
     */
    public static class PackViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        public TextView packNumTv, packProgressTv;
        public ProgressBar packProgressBar;
        public LinearLayout lockedLayout;
        ImageView newIv;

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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context stored in this adapter rather than the context of the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_all_packs, parent, false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PackViewHolder packHolder = ((PackViewHolder) holder);
        // gets the number of the pack according to the position
        int packNum = packNums.get(position);
        int gamesSolvedInPack = NewPrefsUtil.getGamesSolvedInPack(context, packNum);
        // The unlock check uses the total number of games solved in all packs, not the count for
        // this pack.
        int gamesSolvedCount = NewPrefsUtil.getGamesSolvedCount(context);

        packHolder.packNumTv.setText(String.format(
                Locale.getDefault(),
                context.getString(R.string.fragment_all_packs_pack_num),
                packNum));
        packHolder.packProgressBar.setProgress(gamesSolvedInPack);
        packHolder.packProgressBar.setMax(gameType.getGamesPerPack());
        packHolder.packProgressTv.setText(context.getString(R.string.solved_divided_by_available,
                gamesSolvedInPack, gameType.getGamesPerPack()));

        if (gamesSolvedInPack < gameType.getGamesPerPack()) { // if the pack isn't fully solved
            packHolder.packProgressBar.setSecondaryProgress(0);
        }
        else {
            packHolder.packProgressBar.setSecondaryProgress(100);
        }
        // checks if the pack is locked
        if (gamesSolvedCount < gameType.getUnlock(packNum))
        {
            String lockedMsg = context.getString(R.string.packs_adapter_needed_to_unlock,
                    gameType.getUnlock(packNum) - gamesSolvedCount);
            packHolder.lockedLayout.setVisibility(View.VISIBLE);
            TextView neededTv = packHolder.lockedLayout.findViewById(R.id.needed_to_unlock_tv);
            neededTv.setText(lockedMsg);
            // While locked, the overlay takes the taps, so the card listener is not reached and
            // the message is shown as a toast.
            packHolder.lockedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, lockedMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            // Both the visibility and the listener are reset in this branch, because a recycled
            // holder may still carry a locked pack's overlay and listener.
            packHolder.lockedLayout.setVisibility(View.GONE);
            packHolder.lockedLayout.setOnClickListener(null); // no clicks needed, just to overcome clicking on the back card view
        }
        // checks if it's a new pack (along with if the pack is already completed)
        if (packNum > oldPacksCount && gamesSolvedInPack < gameType.getGamesPerPack()) {
            packHolder.newIv.setVisibility(View.VISIBLE);
        }
        else {
            packHolder.newIv.setVisibility(View.GONE);
        }

        // click listener
        packHolder.cardView.setOnClickListener(view -> {
            int currentPosition = packHolder.getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION)
                itemClickListener.itemClicked(currentPosition);
        });
    }

    @Override
    public int getItemCount() {
        return packNums.size();
    }

    /**
     * Creates the pack nums according to the number of packs available
     */
    private void initPackNums(boolean isHidingSolved) {
        List<Integer> oldPackNums = new ArrayList<>(packNums);

        packNums.clear();
        // Pack numbers run from 1 to packsCount, inclusive; a count of 0 or less gives an empty
        // list.
        for (int i = 1; i <= packsCount ; i++) {
            if (isHidingSolved) {
                if (NewPrefsUtil.getGamesSolvedInPack(context, i) < gameType.getGamesPerPack())
                    packNums.add(i);  // this pack isn't finished, so add it to the list
            }
            else {
                packNums.add(i); // the user doesn't want to hide the solved packs
            }
        }

        // Dispatches the insert, remove and move notifications for the difference between the old
        // and new lists.
        DiffUtil.calculateDiff(new PacksDiffCallback(oldPackNums, packNums)).dispatchUpdatesTo(this); // updates the change between old and new packs without refreshing all
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so the RecyclerView only reuses a holder for the
        // same position.
        return position;
    }
}

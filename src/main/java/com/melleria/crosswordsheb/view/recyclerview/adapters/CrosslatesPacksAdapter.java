package com.melleria.crosswordsheb.view.recyclerview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.model.enums.GameType;
import com.melleria.crosswordsheb.model.room.AppDatabase;
import com.melleria.crosswordsheb.model.room.dao.CrosslateDataDao;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.recyclerview.ItemClickListener;
import com.melleria.crosswordsheb.view.recyclerview.adapters.diffutil.PacksDiffCallback;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that will hold all packs of Crosslates
 */
public class CrosslatesPacksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int packsCount;
    /**
     * Pack numbers above this count show the new badge, unless the pack is already fully solved;
     * e.g. with 10 old packs, pack 11 gets the badge.
     */
    private int oldPacksCount; // packs with a higher number are marked as new
    /**
     * Holds the visible pack numbers in order, 1-based; when solved packs are hidden it can skip
     * numbers, so a position is not always the pack number minus one.
     */
    private List<Integer> packNums = new ArrayList<>();
    private ItemClickListener<Integer> itemClickListener;
    private GameType gameType = GameType.Crosslate;

    /**
     * Class constructor
     * @param packsCount  the integer of how many pack should it include
     * @param itemClickListener  the click listener
     */
    public CrosslatesPacksAdapter(Context context, int packsCount, boolean isHidingSolved, ItemClickListener<Integer> itemClickListener) {
        this.packsCount = packsCount;
        this.itemClickListener = itemClickListener;
        // Runs before oldPacksCount is read, so during this first diff that count is still 0; any
        // bind that happens here would mark every unsolved pack as new.
        initPackNums(context, isHidingSolved);

        this.oldPacksCount = NewPrefsUtil.getOldCrosslatesPacksCount(context);
    }

    /**
     * @param position  the position of the pack
     * @return the pack nums of that given position
     */
    public int getPackNum(int position) {
        // Callers must map a clicked position through this list, because hidden packs leave gaps.
        return packNums.get(position);
    }

    /**
     * Sets the new packsCount
     * @param packsCount  the new count
     */
    public void setPacksCount(Context context, int packsCount) {
        // The stored count must be set before the rebuild, because initPackNums loops up to
        // packsCount.
        this.packsCount = packsCount;
        // resets the pack nums and recreates them
        boolean isHidingSolved = NewPrefsUtil.getBoolPref(context, R.string.is_hiding_solved_key, false);
        initPackNums(context, isHidingSolved);
    }

    public void setIsHidingSolved(Context context, boolean isHidingSolved) {
        initPackNums(context, isHidingSolved);
    }

    /**
     * The Crosslate pack view holder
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

            // This adapter never locks a pack, so the locked overlay always stays hidden.
            lockedLayout.setVisibility(View.GONE);
            lockedLayout.setOnClickListener(null); // no clicks needed, just to overcome clicking on the back card view
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_all_packs, parent, false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();
        PackViewHolder packHolder = ((CrosslatesPacksAdapter.PackViewHolder) holder);
        // gets the number of the pack according to the position
        int packNum = packNums.get(position);
        // This runs a database query on every bind, on the thread that binds the view.
        int gamesSolvedInPack = AppDatabase.getDatabase(context).crosslateDataDao().getGamesSolvedInPack(packNum);

        packHolder.packNumTv.setText(context.getString(R.string.fragment_all_packs_pack_num, packNum));
        packHolder.packProgressBar.setProgress(gamesSolvedInPack);
        // Only the number is passed to setProgress, so this call order does not change what is
        // shown.
        packHolder.packProgressBar.setMax(gameType.getGamesPerPack());
        packHolder.packProgressTv.setText(context.getString(R.string.solved_divided_by_available,
                gamesSolvedInPack, gameType.getGamesPerPack()));

        // A fully solved pack sets secondary progress to 100, and any other pack sets it back to
        // 0, so a recycled holder never keeps the old value.
        if (gamesSolvedInPack < gameType.getGamesPerPack()) { // if the pack isn't fully solved
            packHolder.packProgressBar.setSecondaryProgress(0);
        }
        else {
            packHolder.packProgressBar.setSecondaryProgress(100);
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
    private void initPackNums(Context context, boolean isHidingSolved) {
        // A copy of the old list is taken before clearing, so DiffUtil can compare the old and new
        // lists.
        List<Integer> oldPackNums = new ArrayList<>(packNums);

        packNums.clear();
        CrosslateDataDao dao = AppDatabase.getDatabase(context).crosslateDataDao();
        // Pack numbers run from 1 to packsCount, inclusive. A count of 0 or less gives an empty
        // list.
        for (int i = 1; i <= packsCount ; i++) {
            if (isHidingSolved) {
                if (dao.getGamesSolvedInPack(i) < gameType.getGamesPerPack())
                    packNums.add(i);  // this pack isn't finished, so add it to the list
            }
            else {
                packNums.add(i); // the user doesn't want to hide the solved packs
            }
        }

        // The diff is sent to this adapter, so the notify calls go out even while the constructor
        // is still running.
        DiffUtil.calculateDiff(new PacksDiffCallback(oldPackNums, packNums)).dispatchUpdatesTo(this); // updates the change between old and new packs without refreshing all
    }
}

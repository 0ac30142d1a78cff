package com.melleria.crosswordsheb.view.recyclerview.adapters.multiplayer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.databinding.AdapterMultiplayerTiersBinding
import com.melleria.crosswordsheb.model.game.multiplayer.MultiplayerTier

/**
 * One card per head-to-head tier with its entrance fee and prize. The caller decides on a tapped
 * tier, sets selectedTier and rebinds the old and the new card; the selected card is outlined.
 */
class HeadToHeadTiersAdapter(
    private val tiers: List<MultiplayerTier>,
    private val onTierClicked: (Int) -> Unit
) : RecyclerView.Adapter<HeadToHeadTiersAdapter.ViewHolder>() {

    /**
     * Starts at the first tier, so tiers must not be empty: first() throws on an empty list.
     */
    var selectedTier: MultiplayerTier = tiers.first()

    class ViewHolder(val binding: AdapterMultiplayerTiersBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        AdapterMultiplayerTiersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tier = tiers[position]
        with(holder.binding) {
            entranceFeeTv.text = tier.entranceFee.toString()
            winCountTv.text = tier.winningPrize.toString()
            // A tier with isForPorUsers shows the pro icon; any other tier removes it with GONE,
            // since holders are reused.
            proUserIv.visibility = if (tier.isForPorUsers) View.VISIBLE else View.GONE
            // Same highlight as the selected card of MultiplayerEntranceDialog.
            if (tier == selectedTier) {
                // Both branches set stroke and elevation, so a reused holder never keeps an
                // earlier card's highlight.
                card.strokeWidth = 5
                card.cardElevation = 15f
            } else {
                card.strokeWidth = 0
                card.cardElevation = 5f
            }
            // The listener reports the position bound here. tiers is never changed in this class,
            // so that position stays valid.
            card.setOnClickListener {
                onTierClicked(position)
            }
        }
    }

    override fun getItemCount() = tiers.size
}

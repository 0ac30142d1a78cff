/*
 * Lets DiffUtil compare two lists of pack numbers, where equal integers count as the same,
 * unchanged item.
 */
package com.melleria.crosswordsheb.view.recyclerview.adapters.diffutil

import androidx.recyclerview.widget.DiffUtil

class PacksDiffCallback(private val oldPacks: List<Int>, private val newPacks: List<Int>) : DiffUtil.Callback() {

    override fun getOldListSize() = oldPacks.size

    override fun getNewListSize() = newPacks.size

    /**
     * Both checks use the same equality, so DiffUtil reports only inserts, removals and moves.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldPacks[oldItemPosition] == newPacks[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldPacks[oldItemPosition] == newPacks[newItemPosition]
}

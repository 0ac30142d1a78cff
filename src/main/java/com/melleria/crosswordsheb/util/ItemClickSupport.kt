package com.melleria.crosswordsheb.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melleria.crosswordsheb.R

/**
 * Adds item click callbacks to a RecyclerView without touching its adapter: each attached child
 * view gets a click listener that reports its adapter position.
 */
class ItemClickSupport private constructor(private val recyclerView: RecyclerView) {

    interface OnItemClickListener {
        fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View)
    }

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Only direct children get this listener, so getChildViewHolder finds a holder for v.
     */
    private val onClickListener = View.OnClickListener { v ->
        val position = recyclerView.getChildViewHolder(v).bindingAdapterPosition
        // A view being removed has no position any more; its click is dropped.
        if (position != RecyclerView.NO_POSITION) {
            onItemClickListener?.onItemClicked(recyclerView, position, v)
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            // Set again on every attach, because recycled views are attached anew. This replaces
            // any click listener the adapter put on the item root.
            view.setOnClickListener(onClickListener)
        }

        override fun onChildViewDetachedFromWindow(view: View) {}
    }

    init {
        // addTo finds an existing support through this tag, so one RecyclerView never gets two
        // attach listeners.
        recyclerView.setTag(R.id.item_click_support, this)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    /**
     * Null clears the callback. Views keep their click listener, but clicks then do nothing.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?): ItemClickSupport {
        onItemClickListener = listener
        return this
    }

    companion object {
        /**
         * Returns the support already attached to this RecyclerView, or attaches a new one.
         */
        fun addTo(view: RecyclerView): ItemClickSupport =
            view.getTag(R.id.item_click_support) as? ItemClickSupport ?: ItemClickSupport(view)
    }
}

/*
 * Supplies grid animation parameters (row, column and their counts) for each child, so that a
 * GridLayoutAnimationController can stagger the layout animation by position. This happens only
 * when an adapter is set and the layout manager is a GridLayoutManager. Otherwise RecyclerView's
 * own handling applies.
 */
package com.melleria.crosswordsheb.view.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose layout animation (android:layoutAnimation, e.g. a gridLayoutAnimation) runs
 * by rows and columns when a GridLayoutManager lays it out; scheduleLayoutAnimation replays it.
 */
class GridRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun attachLayoutAnimationParameters(
        child: View,
        params: ViewGroup.LayoutParams,
        index: Int,
        count: Int
    ) {
        val layoutManager = layoutManager
        if (adapter != null && layoutManager is GridLayoutManager) {
            // The parameters object on the child's layout params is reused if it is already the
            // grid kind; otherwise a new one is made and stored there.
            val animationParams = params.layoutAnimationParameters as? GridLayoutAnimationController.AnimationParameters
                ?: GridLayoutAnimationController.AnimationParameters().also {
                    params.layoutAnimationParameters = it
                }
            val columns = layoutManager.spanCount
            animationParams.count = count
            animationParams.index = index
            animationParams.columnsCount = columns
            // Rounds up; e.g. 10 items in 3 columns make 4 rows.
            animationParams.rowsCount = (count + columns - 1) / columns
            // Positions count from the last item, so the last row is full and any short row is the
            // first. With 10 items and 3 columns, index 0 goes to row 0, column 2, index 1 goes to
            // row 1, column 0, and index 9 goes to row 3, column 2.
            val invertedIndex = count - 1 - index
            animationParams.column = columns - 1 - invertedIndex % columns
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}

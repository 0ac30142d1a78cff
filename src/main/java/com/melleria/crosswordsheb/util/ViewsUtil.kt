/*
 * Sizes board blocks, multi-block image views and arrows in pixels from dimension resources, hands
 * out view ids, and places tinted arrow images next to board views in a RelativeLayout.
 * drawArrowOnBoard gets the arrow's width and height for a Direction and attaches layout rules
 * keyed on the target view's id. So the target view must already have an id, such as one from
 * generateViewId, and must sit in the same RelativeLayout. Every size getter drops the fraction of
 * the resource value.
 */
package com.melleria.crosswordsheb.util

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import com.melleria.crosswordsheb.R
import java.util.concurrent.atomic.AtomicInteger

object ViewsUtil {
    const val SOL_SIGN_FACTOR = 3

    /**
     * This is a shared counter for generateViewId. It is atomic, so threads can draw ids without a
     * lock, and it starts at 1, so the first id handed out is 1.
     */
    private val sNextGeneratedId = AtomicInteger(1)

    enum class Direction {
        LEFT, DOWN, LEFT_DOWN, DOWN_LEFT, UP_LEFT, RIGHT_DOWN
    }

    /**
     * Reads the counter and tries to advance it with compare-and-set, retrying if another thread
     * moved it first. No two callers get the same id until the counter wraps.
     */
    fun generateViewId(): Int {
        while (true) {
            val result = sNextGeneratedId.get()
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            var newValue = result + 1
            // After 0x00FFFFFF has been returned, the next id is 1 again, so ids repeat after that
            // many calls.
            if (newValue > 0x00FFFFFF) newValue = 1 // Roll over to 1, not 0.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result
            }
        }
    }

    /**
     * getDimension converts the resource to pixels for the current display, and toInt truncates
     * toward zero.
     */
    fun getBlockViewWidth(context: Context): Int {
        return context.resources.getDimension(R.dimen.block_view_width).toInt()
    }

    fun getBlockViewHeight(context: Context): Int {
        return context.resources.getDimension(R.dimen.block_view_height).toInt()
    }

    fun getBlockViewMargin(context: Context): Int {
        return context.resources.getDimension(R.dimen.block_view_margin).toInt()
    }

    fun getImageBlockViewWidth(context: Context, imageViewWidthInBlocks: Int): Int {
        val blockWidth = getBlockViewWidth(context)
        // Counts n blocks plus two margins for each of the n-1 gaps between them. Example: width
        // 40, margin 2 and 3 blocks give 40*3 + 2*2*2 = 128. One block gives just 40, because the
        // margin term becomes zero.
        return blockWidth * imageViewWidthInBlocks + getBlockViewMargin(context) * 2 * (imageViewWidthInBlocks - 1)
    }

    fun getImageBlockViewHeight(context: Context, imageViewHeightInBlocks: Int): Int {
        val blockHeight = getBlockViewHeight(context)
        return blockHeight * imageViewHeightInBlocks + getBlockViewMargin(context) * 2 * (imageViewHeightInBlocks - 1)
    }

    /**
     * LEFT_DOWN and RIGHT_DOWN read the same resources, as do DOWN_LEFT and UP_LEFT, in both this
     * getter and getArrowHeight. The when must cover every Direction, so adding a value forces a
     * new branch here.
     */
    fun getArrowWidth(context: Context, direction: Direction): Int {
        return when (direction) {
            Direction.LEFT -> {
                context.resources.getDimension(R.dimen.arrow_width_15).toInt()
            }
            Direction.DOWN -> {
                context.resources.getDimension(R.dimen.arrow_width_10).toInt()
            }
            Direction.LEFT_DOWN -> {
                context.resources.getDimension(R.dimen.arrow_width_11).toInt()
            }
            Direction.RIGHT_DOWN -> {
                context.resources.getDimension(R.dimen.arrow_width_11).toInt()
            }
            Direction.DOWN_LEFT -> {
                context.resources.getDimension(R.dimen.arrow_width_16).toInt()
            }
            Direction.UP_LEFT -> {
                context.resources.getDimension(R.dimen.arrow_width_16).toInt()
            }
        }
    }

    fun getArrowHeight(context: Context, direction: Direction): Int {
        return when (direction) {
            Direction.LEFT -> {
                context.resources.getDimension(R.dimen.arrow_height_10).toInt()
            }
            Direction.DOWN -> {
                context.resources.getDimension(R.dimen.arrow_height_14).toInt()
            }
            Direction.LEFT_DOWN -> {
                context.resources.getDimension(R.dimen.arrow_height_16).toInt()
            }
            Direction.RIGHT_DOWN -> {
                context.resources.getDimension(R.dimen.arrow_height_16).toInt()
            }
            Direction.DOWN_LEFT -> {
                context.resources.getDimension(R.dimen.arrow_height_11).toInt()
            }
            Direction.UP_LEFT -> {
                context.resources.getDimension(R.dimen.arrow_height_11).toInt()
            }
        }
    }

    // Places an arrow image next to the given view, on the side matching the direction
    fun drawArrowOnBoard(layout: RelativeLayout, view: View, direction: Direction) {
        val arrowWidth = getArrowWidth(layout.context, direction)
        val arrowHeight = getArrowHeight(layout.context, direction)
        val params = RelativeLayout.LayoutParams(arrowWidth, arrowHeight)
        // Every branch of the exhaustive when below assigns this value, and the compiler checks
        // that before the value is used.
        val arrowImgRes: Int

        // Arrows placed beside the view (LEFT, LEFT_DOWN, RIGHT_DOWN) align to its top and bottom.
        // Arrows placed below or above it (DOWN, DOWN_LEFT, UP_LEFT) align to its left and right.
        when (direction) {
            Direction.LEFT -> {
                params.addRule(RelativeLayout.LEFT_OF, view.id)
                params.addRule(RelativeLayout.ALIGN_TOP, view.id)
                params.addRule(RelativeLayout.ALIGN_BOTTOM, view.id)
                arrowImgRes = R.drawable.left_arrow
            }
            Direction.DOWN -> {
                params.addRule(RelativeLayout.BELOW, view.id)
                params.addRule(RelativeLayout.ALIGN_LEFT, view.id)
                params.addRule(RelativeLayout.ALIGN_RIGHT, view.id)
                arrowImgRes = R.drawable.down_arrow
            }
            Direction.LEFT_DOWN -> {
                params.addRule(RelativeLayout.LEFT_OF, view.id)
                params.addRule(RelativeLayout.ALIGN_TOP, view.id)
                params.addRule(RelativeLayout.ALIGN_BOTTOM, view.id)
                arrowImgRes = R.drawable.left_down_arrow
            }
            Direction.RIGHT_DOWN -> {
                params.addRule(RelativeLayout.RIGHT_OF, view.id)
                params.addRule(RelativeLayout.ALIGN_TOP, view.id)
                params.addRule(RelativeLayout.ALIGN_BOTTOM, view.id)
                arrowImgRes = R.drawable.right_down_arrow
            }
            Direction.DOWN_LEFT -> {
                params.addRule(RelativeLayout.BELOW, view.id)
                params.addRule(RelativeLayout.ALIGN_LEFT, view.id)
                params.addRule(RelativeLayout.ALIGN_RIGHT, view.id)
                arrowImgRes = R.drawable.down_left_arrow

            }
            Direction.UP_LEFT -> {
                params.addRule(RelativeLayout.ABOVE, view.id)
                params.addRule(RelativeLayout.ALIGN_LEFT, view.id)
                params.addRule(RelativeLayout.ALIGN_RIGHT, view.id)
                arrowImgRes = R.drawable.up_left_arrow
            }
        }

        // Create the arrow image
        val context = view.context
        // The image is tinted with the primary text colour and added with these params. It gets no
        // id, so no other view can be positioned relative to it.
        val arrow = AppCompatImageView(context)
        arrow.setImageDrawable(context.resources.getDrawable(arrowImgRes))

        // Set tint color
        ImageViewCompat.setImageTintList(arrow, ColorStateList.valueOf(context.resources.getColor(R.color.primaryTextColor)))

        // Add the arrow to the board
        layout.addView(arrow, params)
    }
}

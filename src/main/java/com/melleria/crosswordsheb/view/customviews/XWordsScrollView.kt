/*
 * Pans a single unconstrained child in both directions by moving this view's own scroll offset.
 * Every move goes through the scrollTo override, which clamps to 0..maxScrollX and 0..maxScrollY.
 * Drags come straight from touch events. Flings and smoothScrollTo run on the OverScroller, and
 * computeScroll steps it each frame. onInterceptTouchEvent takes over from the child once a move
 * passes the touch slop, or at once if a touch lands while the scroller is still moving.
 * onTouchEvent consumes every event it gets.
 */
package com.melleria.crosswordsheb.view.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.OverScroller
import kotlin.math.abs

/**
 * Scrolls its single child, the crossword board, both horizontally and vertically, by dragging
 * and flinging. The child is measured without limits, so it keeps its full size.
 */
class XWordsScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Shared by flings and smoothScrollTo; a new touch down or a new smooth scroll stops it.
     */
    private val scroller = OverScroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    /**
     * Created on the first touch event and released in endDrag.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * The last touch point, shared by the intercept and touch handlers, in this view's
     * coordinates.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var isDragging = false

    /**
     * e.g. a child 1200 wide in a view 800 wide allows 400; a narrower child or no child allows 0.
     */
    private val maxScrollX get() = ((getChildAt(0)?.width ?: 0) - width).coerceAtLeast(0)
    private val maxScrollY get() = ((getChildAt(0)?.height ?: 0) - height).coerceAtLeast(0)

    override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        // The parent specs are ignored, so the child takes whatever size it asks for.
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        child.measure(unspecified, unspecified)
    }

    override fun measureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
                                         parentHeightMeasureSpec: Int, heightUsed: Int) {
        // The margin path is sent to the same measurement, so margins and used space play no part.
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The board always starts at the top-left corner, also under a right-to-left layout
        // direction, so scroll offsets run from 0 to the board size minus the view size.
        getChildAt(0)?.let { it.layout(paddingLeft, paddingTop, paddingLeft + it.measuredWidth, paddingTop + it.measuredHeight) }
        // Keeps the scroll position inside the board after it changes size.
        scrollTo(scrollX, scrollY)
    }

    /**
     * Clamps every scroll, whether it comes from a drag, the scroller or layout.
     */
    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x.coerceIn(0, maxScrollX), y.coerceIn(0, maxScrollY))
    }

    /**
     * Scrolls smoothly by the least amount that brings the child-coordinates rectangle left..right,
     * top..bottom into view.
     */
    fun smoothScrollTo(left: Int, right: Int, top: Int, bottom: Int) {
        var x = scrollX
        var y = scrollY
        // A rectangle wider than the view, or one left of the visible part, is aligned to its left
        // edge. One past the right edge is aligned to its right edge. Otherwise x stays. e.g.
        // scrollX 100, width 800 and rect 850..950 give x = 150.
        if (right - left >= width || left < x) x = left else if (right > x + width) x = right - width
        if (bottom - top >= height || top < y) y = top else if (bottom > y + height) y = bottom - height
        x = x.coerceIn(0, maxScrollX)
        y = y.coerceIn(0, maxScrollY)
        // Stops any running animation, so the new one starts from the current offset.
        scroller.forceFinished(true)
        scroller.startScroll(scrollX, scrollY, x - scrollX, y - scrollY)
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        // True while an animation runs; each step is clamped by scrollTo and asks for the next
        // frame, which calls this again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
                // A touch during a fling or smooth scroll counts as a drag at once: it stops the
                // motion, and the child does not get the gesture.
                isDragging = !scroller.isFinished
                scroller.forceFinished(true)
            }
            MotionEvent.ACTION_MOVE ->
                if (abs(ev.x - lastX) > touchSlop || abs(ev.y - lastY) > touchSlop) {
                    isDragging = true
                    lastX = ev.x
                    lastY = ev.y
                }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isDragging = false
        }
        return isDragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Reached when no child took the down. The drag starts past the slop, and
                // ancestors are told not to take the gesture. Here the last point is not reset, so
                // the first scroll includes the slop distance.
                if (!isDragging && (abs(ev.x - lastX) > touchSlop || abs(ev.y - lastY) > touchSlop)) {
                    isDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (isDragging) {
                    // Moving a finger left makes scrollX grow; the delta is cut to whole pixels.
                    scrollTo(scrollX + (lastX - ev.x).toInt(), scrollY + (lastY - ev.y).toInt())
                    lastX = ev.x
                    lastY = ev.y
                }
            }
            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    // Velocity in pixels per second, capped at the system maximum.
                    tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    // Negated because the content follows the finger while the offset moves the
                    // other way.
                    val vx = -tracker.xVelocity.toInt()
                    val vy = -tracker.yVelocity.toInt()
                    // One axis over the minimum is enough; the fling stays inside the same bounds
                    // that scrollTo enforces.
                    if (abs(vx) > minFlingVelocity || abs(vy) > minFlingVelocity) {
                        scroller.fling(scrollX, scrollY, vx, vy, 0, maxScrollX, 0, maxScrollY)
                        postInvalidateOnAnimation()
                    }
                }
                endDrag()
            }
            MotionEvent.ACTION_CANCEL -> endDrag()
        }
        // Returning true keeps the rest of the gesture here even when it started over empty space.
        return true
    }

    private fun endDrag() {
        isDragging = false
        velocityTracker?.recycle()
        velocityTracker = null
    }
}

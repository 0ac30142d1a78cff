/*
 * Picks, on each measure, the largest text size that lets the text fit the space the parent
 * offers. onMeasure removes the compound padding from the offered size and calls fitText only when
 * the width is bounded and there is room left. fitText steps down one pixel at a time from
 * maxTextSizePx and tests each size with fits. It applies the result through super, so
 * maxTextSizePx changes only when a caller sets a size.
 */
package com.melleria.crosswordsheb.view.customviews

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that shrinks its text, from the size last given to setTextSize down to minTextSize
 * (in sp), until the text fits the space its parent allows, without breaking a word.
 */
class AutoResizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * The lower bound in sp; fitText turns it into pixels on every pass, so a change takes effect
     * at the next measure.
     */
    var minTextSize = 8f
    /**
     * The pixel size each fit starts from; it begins as the inflated text size.
     */
    private var maxTextSizePx = textSize

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        // textSize is already in pixels here, whatever the unit; e.g. setTextSize(SP, 20) at
        // density 2 stores 40.
        maxTextSizePx = textSize
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec) - compoundPaddingLeft - compoundPaddingRight
        // An unspecified height counts as unlimited, so only the width can make the text shrink.
        val height = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else View.MeasureSpec.getSize(heightMeasureSpec) - compoundPaddingTop - compoundPaddingBottom
        // An unspecified width gives no real limit, so no fitting is done in that case.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED && width > 0 && height > 0)
            fitText(width, height)
        // Fitting runs first so that the measurement uses the size just chosen.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun fitText(width: Int, height: Int) {
        val text = text?.toString() ?: return
        val minPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, resources.displayMetrics)
        val paint = TextPaint(paint)
        var size = maxTextSizePx
        // The loop works on a copy of the paint, so the view's own paint keeps its size during the
        // tests. For example, with a 40px maximum and 8sp at density 2 (16px), it tries 40, 39 and
        // so on, and stops at the first size that fits or when it reaches 16. A maximum below the
        // minimum skips the loop and ends at the minimum.
        while (size > minPx && !fits(text, paint.apply { textSize = size }, width, height)) {
            size -= 1f
        }
        // super keeps maxTextSizePx, so the next fit starts from the full size again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.coerceAtLeast(minPx))
    }

    private fun fits(text: String, paint: TextPaint, width: Int, height: Int): Boolean {
        // Any single word wider than the line fails at once, so StaticLayout is never asked to
        // break a word.
        if (text.split(' ', '\n').any { paint.measureText(it) > width }) return false
        // The layout uses the view's line spacing and font padding, so its height matches what the
        // TextView will draw.
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .build()
        return layout.height <= height
    }
}

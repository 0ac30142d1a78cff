/*
 * Draws a progress ring itself instead of using ProgressBar drawables. The init block reads the
 * cpb_* attributes once into three paints. onMeasure forces a square and sets circleBounds. onDraw
 * paints a full background circle, then a progress arc from the top whose sweep is progress / max
 * of 360°, and then the centred title. animateProgressTo changes the progress frame by frame
 * through a ValueAnimator.
 */
package com.melleria.crosswordsheb.view.customviews

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar
import com.melleria.crosswordsheb.R

/**
 * A ProgressBar drawn as a ring, with a title in its middle. Colours, stroke width, title size and
 * shadow come from the cpb_* attributes.
 */
class CircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circleBounds = RectF()
    /**
     * The ring thickness in pixels; it is used for both ring paints and for the inset in
     * onMeasure.
     */
    private var strokeWidth: Float

    /**
     * Assigning in init also goes through this setter.
     */
    var title: String = ""
        set(value) {
            field = value
            invalidate()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyleAttr, 0)
        // getDimension returns pixels; the fallbacks 10 and 40 are taken as raw pixels.
        strokeWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_strokeWidth, 10f)
        backgroundPaint.color = a.getColor(R.styleable.CircularProgressBar_cpb_backgroundColor, Color.LTGRAY)
        progressPaint.color = a.getColor(R.styleable.CircularProgressBar_cpb_progressColor, Color.BLUE)
        titlePaint.color = a.getColor(R.styleable.CircularProgressBar_cpb_titleColor, Color.BLACK)
        titlePaint.textSize = a.getDimension(R.styleable.CircularProgressBar_cpb_titleTextSize, 40f)
        title = a.getString(R.styleable.CircularProgressBar_cpb_title) ?: ""
        if (a.getBoolean(R.styleable.CircularProgressBar_cpb_hasShadow, false))
            // Only the title casts a shadow; the rings do not.
            titlePaint.setShadowLayer(2f, 0f, 1f, Color.GRAY)
        a.recycle()

        // Both rings share the same stroke width, so the progress arc lies exactly over the
        // background circle.
        for (paint in listOf(backgroundPaint, progressPaint)) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
        }
        // Round caps reach half a stroke past each end of the sweep.
        progressPaint.strokeCap = Paint.Cap.ROUND
        titlePaint.textAlign = Paint.Align.CENTER
        // The ring is drawn here instead of the ProgressBar's own drawables.
        progressDrawable = null
        indeterminateDrawable = null
        // Not indeterminate, so progress and max drive the sweep in onDraw.
        isIndeterminate = false
    }

    /**
     * Only the arc changes colour; the background ring and the title keep theirs.
     */
    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    /**
     * Animates the progress from start to end over a second; the listener, when given, hears the
     * animation's start and end.
     */
    fun animateProgressTo(start: Int, end: Int, listener: Animator.AnimatorListener?) {
        // Each animation frame writes the animated value to progress.
        ValueAnimator.ofInt(start, end).apply {
            duration = 1000
            addUpdateListener { progress = it.animatedValue as Int }
            listener?.let { addListener(it) }
            start()
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Square: the smaller of the two sides.
        val width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        // The smaller side wins; e.g. 300×200 offered gives 200×200.
        val size = minOf(width, height)
        setMeasuredDimension(size, size)
        val inset = strokeWidth / 2
        // The inset keeps the stroke inside the view; e.g. size 200 and stroke 10 give bounds
        // 5..195, so the outer edge of the stroke touches 0 and 200.
        circleBounds.set(inset, inset, size - inset, size - inset)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(circleBounds, 0f, 360f, false, backgroundPaint)
        // e.g. progress 25 of max 100 gives 90°; max 0 draws no arc instead of dividing by zero.
        val sweep = if (max > 0) 360f * progress / max else 0f
        // −90° is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(circleBounds, -90f, sweep, false, progressPaint)
        // Centres the text vertically; ascent is negative, so ascent −30 and descent 8 give y =
        // height/2 + 11.
        val y = height / 2f - (titlePaint.descent() + titlePaint.ascent()) / 2
        canvas.drawText(title, width / 2f, y, titlePaint)
    }
}

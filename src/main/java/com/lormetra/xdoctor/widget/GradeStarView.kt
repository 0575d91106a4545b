/*
 * Draws a row of five stars for a rating from 0 to 10, two points per star; an odd rating fills
 * the left half of the last partly filled star. onMeasure sizes the row from a density-scaled
 * default star size plus gaps of a quarter star. onDraw derives the star size from the actual
 * content area, draws each star grey, then overlays the fill color clipped to a full or half star.
 * StarRatingView reuses starSize and starStep for hit testing.
 */
package com.lormetra.xdoctor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

/**
 * 星级显示：5 颗星，评分 0-10，每颗星 2 分（1 分为半颗星）
 */
open class GradeStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        internal const val STAR_COUNT = 5
        internal const val MAX_RATING = STAR_COUNT * 2
    }

    /**
     * Settable only through setRating, which keeps it within 0..MAX_RATING.
     */
    protected var currentRating = 0
        private set
    /**
     * One path is shared by all stars and rebuilt before each is drawn.
     */
    private val starPath = Path()
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E5E5E5") }
    private val fullPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB400") }

    /** 未指定大小时每颗星的边长（dp） */
    protected open val defaultStarSizeDp = 14f

    fun setRating(rating: Int) {
        currentRating = rating.coerceIn(0, MAX_RATING)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 14 dp at density 2 gives a 28 px star, so the width is 28*5 + 7*4 = 168 px plus
        // horizontal padding.
        val starSize = (defaultStarSizeDp * resources.displayMetrics.density).toInt()
        val width = starSize * STAR_COUNT + starSize / 4 * (STAR_COUNT - 1) + paddingLeft + paddingRight
        val height = starSize + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    /** 每颗星的边长：4 个间距各为边长的 1/4 */
    protected fun starSize(): Float {
        val contentWidth = (width - paddingLeft - paddingRight).toFloat()
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        // The width limit divides by 5 + 4/4 = 6 star sizes; 168×40 px content gives min(40, 28) =
        // 28.
        return minOf(contentHeight, contentWidth / (STAR_COUNT + (STAR_COUNT - 1) / 4f))
    }

    /**
     * Distance between the left edges of neighbouring stars: one star plus a quarter-star gap.
     */
    protected fun starStep(): Float = starSize() * 5 / 4

    override fun onDraw(canvas: Canvas) {
        val size = starSize()
        // Skips drawing before layout, or when padding leaves no room.
        if (size <= 0) return
        val step = starStep()
        // Centers the row vertically when the content is taller than one star.
        val top = paddingTop + (height - paddingTop - paddingBottom - size) / 2
        for (i in 0 until STAR_COUNT) {
            val left = paddingLeft + i * step
            buildStar(left, top, size)
            canvas.drawPath(starPath, emptyPaint)
            // Points left for this star: rating 7 gives 7, 5, 3, 1, -1, so stars 0 to 2 fill
            // fully, star 3 fills half and star 4 stays empty.
            val filled = currentRating - i * 2
            if (filled > 0) {
                canvas.save()
                // 1 分只画左半颗
                canvas.clipRect(left, top, if (filled >= 2) left + size else left + size / 2, top + size)
                canvas.drawPath(starPath, fullPaint)
                canvas.restore()
            }
        }
    }

    private fun buildStar(left: Float, top: Float, size: Float) {
        val cx = left + size / 2
        val cy = top + size / 2
        val outer = size / 2
        // Inner vertices sit at 40% of the outer radius and form the star's notches.
        val inner = outer * 0.4f
        starPath.reset()
        // Ten vertices alternate between the outer and inner radius, 36° apart, starting straight
        // up at -90°.
        for (i in 0 until 10) {
            val radius = if (i % 2 == 0) outer else inner
            val angle = Math.toRadians(-90.0 + i * 36.0)
            val x = cx + (radius * cos(angle)).toFloat()
            val y = cy + (radius * sin(angle)).toFloat()
            if (i == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }
}

/*
 * Makes GradeStarView accept input. Down and move events map the touch x to a half-star rating and
 * apply it through setRating, and the listener is told only when the rating actually changes. The
 * touch math uses the parent's starStep and starSize so the hit areas match the drawn stars, and
 * the default star size is larger.
 */
package com.lormetra.xdoctor.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import kotlin.math.ceil

/**
 * 可点击/滑动评分的星级控件，评分 0-10（半颗星为 1 分）
 */
class StarRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GradeStarView(context, attrs, defStyleAttr) {

    fun interface OnRateChangeListener {
        fun onRateChange(rate: Int)
    }

    private var mListener: OnRateChangeListener? = null

    override val defaultStarSizeDp = 32f

    fun setRate(rate: Int) {
        setRating(rate)
    }

    fun setOnRateChangeListener(listener: OnRateChangeListener) {
        mListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Stops a scrolling parent from taking over while the finger drags across the
                // stars.
                parent?.requestDisallowInterceptTouchEvent(true)
                // 每半颗星为 1 分，按触点所在的半颗星向上取整
                val x = event.x - paddingLeft
                val step = starStep()
                if (step > 0) {
                    // With 28 px stars (step 35), x = 50 gives star 1, inStar 15 and half =
                    // ceil(15/14) = 2, so rate 4; a touch in the gap after a star also coerces to
                    // 2.
                    val star = (x / step).toInt()
                    val inStar = x - star * step
                    val half = ceil(inStar / (starSize() / 2)).toInt().coerceIn(1, 2)
                    val rate = (star * 2 + half).coerceIn(0, MAX_RATING)
                    // A touch at or left of the content start clears the rating to 0; without
                    // this, the coerce to at least one half would make 0 unreachable.
                    if (x <= 0) updateRate(0) else updateRate(rate)
                }
                // Consuming down and move keeps the later events of the gesture coming here; other
                // actions go to the superclass.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun updateRate(rate: Int) {
        // Repeated move events within the same half star are ignored, so the listener fires once
        // per change.
        if (rate != currentRating) {
            setRating(rate)
            mListener?.onRateChange(rate)
        }
    }
}

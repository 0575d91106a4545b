/*
 * Draws an image view clipped to a circle. onSizeChanged rebuilds a circle path centered in the
 * padded content area, and onDraw clips the canvas to that path around the normal image drawing.
 * Center-crop scaling fills the square that surrounds the circle.
 */
package com.lormetra.xdoctor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆形图片（头像）：图片居中裁剪后按圆形显示
 */
class CircleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val circlePath = Path()

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val contentWidth = w - paddingLeft - paddingRight
        val contentHeight = h - paddingTop - paddingBottom
        // The path is reset before re-adding, so each size change leaves exactly one circle; the
        // diameter is the shorter content side, so 100×80 content gives a radius of 40.
        circlePath.reset()
        circlePath.addCircle(
            paddingLeft + contentWidth / 2f,
            paddingTop + contentHeight / 2f,
            minOf(contentWidth, contentHeight) / 2f,
            Path.Direction.CW
        )
    }

    override fun onDraw(canvas: Canvas) {
        // save and restore keep the clip limited to this view's own drawing.
        canvas.save()
        canvas.clipPath(circlePath)
        super.onDraw(canvas)
        canvas.restore()
    }
}

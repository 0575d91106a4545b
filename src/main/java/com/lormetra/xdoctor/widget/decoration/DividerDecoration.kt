/*
 * Adds gaps between RecyclerView items and can paint them. Instances come from two factories:
 * getCommonDivider for vertical lists with a chosen showLast, and getWidthCommonDivider for
 * horizontal lists with no gap after the last item. hasDivider decides for each item,
 * getItemOffsets reserves the gap below or to the right, and onDraw fills the same space when a
 * color was given. A color resource of 0 leaves blank space only.
 */
package com.lormetra.xdoctor.widget.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分割线：竖向列表在每项下方、横向列表在每项右侧留出间隔，可选填充颜色
 *
 * @param showLast 最后一项后面是否也留间隔
 */
class DividerDecoration private constructor(
    private val size: Int,
    color: Int,
    private val vertical: Boolean,
    private val showLast: Boolean
) : RecyclerView.ItemDecoration() {

    companion object {
        /**
         * 竖向列表的分割线
         * @param heightRes 分割线高度
         * @param showLast 最后一项后面是否也留间隔
         * @param colorRes 分割线颜色，0 为不填充
         */
        fun getCommonDivider(
            context: Context,
            @DimenRes heightRes: Int,
            showLast: Boolean,
            @ColorRes colorRes: Int = 0
        ): DividerDecoration = DividerDecoration(
            context.resources.getDimensionPixelSize(heightRes),
            if (colorRes == 0) 0 else ContextCompat.getColor(context, colorRes),
            true,
            showLast
        )

        /**
         * 横向列表的间隔
         * @param widthRes 间隔宽度
         * @param colorRes 间隔颜色，0 为不填充
         */
        fun getWidthCommonDivider(
            context: Context,
            @DimenRes widthRes: Int,
            @ColorRes colorRes: Int
        ): DividerDecoration = DividerDecoration(
            context.resources.getDimensionPixelSize(widthRes),
            if (colorRes == 0) 0 else ContextCompat.getColor(context, colorRes),
            false,
            false
        )
    }

    /**
     * Null when the color is 0, so onDraw returns at once; a resolved color whose value is 0 is
     * treated the same way.
     */
    private val paint: Paint? = if (color == 0) null else Paint().apply { this.color = color }

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Items that have no adapter position, such as ones being removed, get no gap.
        if (position == RecyclerView.NO_POSITION) return false
        // With 5 items and showLast false, positions 0 to 3 get a gap and position 4 does not; a
        // missing adapter counts as 0 items, so only showLast grants a gap.
        return showLast || position < (parent.adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0)
        } else if (vertical) {
            outRect.set(0, 0, 0, size)
        } else {
            outRect.set(0, 0, size, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val paint = paint ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            // The divider starts after the child's bottom margin and follows its translation, so
            // it moves with animating items.
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (vertical) {
                val top = child.bottom + params.bottomMargin + child.translationY.toInt()
                // Vertical dividers span the list's width inside its horizontal padding.
                c.drawRect(
                    parent.paddingLeft.toFloat(), top.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (top + size).toFloat(), paint
                )
            } else {
                // Horizontal gaps start after the right margin and span the list's height inside
                // its vertical padding.
                val left = child.right + params.rightMargin + child.translationX.toInt()
                c.drawRect(
                    left.toFloat(), parent.paddingTop.toFloat(),
                    (left + size).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint
                )
            }
        }
    }
}

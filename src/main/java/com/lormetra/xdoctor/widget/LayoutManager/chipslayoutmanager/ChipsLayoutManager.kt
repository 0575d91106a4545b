/*
 * Builds a Flexbox layout manager that always wraps, for tag chips. The builder defaults to
 * HORIZONTAL, which lays out rows; any other orientation value gives columns. The private
 * constructor forces creation through newBuilder.
 */
package com.lormetra.xdoctor.widget.LayoutManager.chipslayoutmanager

import android.content.Context
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

/**
 * 标签（搜索历史、热门搜索）流式布局：横向排列，一行放不下时换行
 */
class ChipsLayoutManager private constructor(context: Context, flexDirection: Int) :
    FlexboxLayoutManager(context, flexDirection, FlexWrap.WRAP) {

    companion object {
        /** 横向排列、逐行换行 */
        const val HORIZONTAL = 1

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }

    class Builder internal constructor(private val context: Context) {
        /**
         * Starts as HORIZONTAL, so build without setOrientation gives wrapping rows.
         */
        private var orientation = HORIZONTAL

        fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        /** 非 HORIZONTAL 时竖向排列、逐列换行 */
        fun build(): ChipsLayoutManager = ChipsLayoutManager(
            context,
            if (orientation == HORIZONTAL) FlexDirection.ROW else FlexDirection.COLUMN
        )
    }
}

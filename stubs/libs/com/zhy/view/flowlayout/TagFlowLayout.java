// Stand-in for FlowLayout's TagFlowLayout (com.zhy.view.flowlayout): only the members xdoctor calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** A FlowLayout holding one child view per tag of its TagAdapter. */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mAdapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each view is added as it is, not wrapped in the library's checkable TagView, so tags
            // cannot be selected in this stub.
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            MarginLayoutParams lp;
            if (tagView.getLayoutParams() != null) {
                lp = (MarginLayoutParams) generateLayoutParams(tagView.getLayoutParams());
            } else {
                lp = (MarginLayoutParams) generateDefaultLayoutParams();
                lp.rightMargin = gap;
                lp.bottomMargin = gap;
            }
            addView(tagView, lp);
        }
    }

    public TagAdapter getAdapter() {
        return mAdapter;
    }
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.x's entity.MultiItemEntity: only the members xdoctor calls.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The view type of this row in a BaseMultiItemQuickAdapter. */
    int getItemType();
}

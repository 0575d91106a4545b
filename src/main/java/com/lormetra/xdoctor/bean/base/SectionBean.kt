package com.lormetra.xdoctor.bean.base

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * 分组列表项：头部项带头部数据[obj]，内容项的数据在[t]中
 */
class SectionBean : SectionEntity<Any> {

    /**
     * Stays null for content items made with the single-argument constructor; only header items
     * set it.
     */
    var obj: Any? = null

    constructor(isHeader: Boolean, header: String, obj: Any) : super(isHeader, header) {
        this.obj = obj
    }

    constructor(t: Any) : super(t)
}

package com.lormetra.xdoctor.bean.response

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * 搜索结果项：头部项为用户列表[users]，内容项为文章[t]
 */
class SearchSectionBean : SectionEntity<ArticleItemBean> {

    var users: MutableList<SearchUserBean> = mutableListOf()

    constructor(isHeader: Boolean, header: String, users: List<SearchUserBean>) : super(isHeader, header) {
        // toMutableList copies the list, so later changes to the caller's list do not reach this
        // item; content items keep an empty list.
        this.users = users.toMutableList()
    }

    constructor(t: ArticleItemBean) : super(t)
}

/*
 * Lists article titles while the user types a search. For doctors, tapping a row opens the
 * article. For other users, the tap sends the position and title to the UserSearchListener given
 * through setUserSearchListener, and does nothing if no listener was set.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.callback.UserSearchListener

class SearchingAdapter : BaseQuickAdapter<ArticleItemBean, BaseExtendViewHolder>(R.layout.item_searching) {
    private var mListener: UserSearchListener? = null

    init {
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, i ->
            if (UserInfoManager.isDoctor){
                ArticleDetailsActivity.start(getItem(i)?.articleId)
            } else if (mListener!=null){
                // A missing item or title is sent as an empty string.
                mListener?.onUserSearch(i, getItem(i)?.title?:"")
            }
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: ArticleItemBean) {
        helper.setText(R.id.tv_text, item.title)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setUserSearchListener(mClickListener: UserSearchListener) {
        this.mListener = mClickListener
    }
}

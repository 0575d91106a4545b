/*
 * Lists ArticleDraft rows with their title, summary and time. Tapping a row opens the article
 * details. The delete icon reports the position and articleId to an optional DraftListener and
 * then removes the row locally. The edit icon opens PublishActivity for that articleId. convert
 * registers both icons as child click views, which is what lets the child click listener in init
 * receive taps on them.
 */
package com.lormetra.xdoctor.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.ArticleDraft
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.activity.publish.PublishActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.callback.DraftListener

class DraftAdapter(layoutResId: Int = R.layout.item_draft) : BaseQuickAdapter<ArticleDraft, BaseExtendViewHolder>(layoutResId, null) {

    constructor(layoutResId: Int, searchLayoutResId: Int, adLayoutResId: Int) : this(layoutResId)

    private var mListener: DraftListener? = null

    init {
        setOnItemClickListener { adapter, view, position ->
            ArticleDetailsActivity.start(getItem(position)?.articleId)
        }
        setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The listener is called before remove, so getItem(position) still returns the
                // draft being deleted; after removal the later rows shift down by one.
                R.id.iv_delete -> {
                    if (mListener != null) {
                        mListener!!.onRemove(position, getItem(position)?.articleId)
                    }
                    // The row is removed even when no listener is set, so without one the list
                    // changes only on screen.
                    remove(position)
                }
                R.id.iv_edit -> PublishActivity.start(getItem(position)?.articleId, true)
            }
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: ArticleDraft) {
        // Without this registration, taps on the two icons never reach
        // setOnItemChildClickListener.
        helper.addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.iv_edit)
        helper.setText(R.id.tv_q, item.title)
        helper.setText(R.id.tv_a, item.simpleDescribe)
        helper.setText(R.id.tv_time, item.time)
    }

    /**
     * This is optional; with no listener set, deletions still remove the row but nobody is
     * notified.
     */
    fun setDraftListenerClick(mClickListener: DraftListener) {
        mListener = mClickListener
    }
}

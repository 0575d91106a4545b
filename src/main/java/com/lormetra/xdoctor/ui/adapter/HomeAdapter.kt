/*
 * Multi-type home feed adapter for ArticleItemBean. Four article types share item_image_text and
 * the banner type uses item_topic_banner. convert fills in only TYPE_TEXT rows, so rows of any
 * other type are inflated but left unbound. Tapping a row opens the article details. Tapping the
 * collect count switches the item's isCollect between "1" and "2", adjusts collectNumber by one,
 * passes the changed item to the CollectListener and then redraws every row. The local change
 * happens only while a listener is set.
 */
package com.lormetra.xdoctor.ui.adapter

import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseMultiRefreshAdapter
import com.lormetra.xdoctor.ui.adapter.callback.CollectListener

class HomeAdapter(data: MutableList<ArticleItemBean>) : BaseMultiRefreshAdapter<ArticleItemBean, BaseExtendViewHolder>(data) {


    /**
     * Each item's itemType is matched against these values to pick its layout.
     */
    companion object {
        val TYPE_TEXT=1//文章
        val TYPE_IMAGE=2//图片
        val TYPE_IMAGE_ARRAY=3//图集
        val TYPE_VIDEO=4//视频
        val TYPE_BANNER=5//banner
    }

    /**
     * Also controls collecting: while this is null, taps on tv_zan_num do nothing.
     */
    private var mListener: CollectListener? = null

    init {
        addItemType(TYPE_TEXT, R.layout.item_image_text)
        addItemType(TYPE_IMAGE, R.layout.item_image_text)
        addItemType(TYPE_IMAGE_ARRAY, R.layout.item_image_text)
        addItemType(TYPE_VIDEO, R.layout.item_image_text)
        addItemType(TYPE_BANNER, R.layout.item_topic_banner)

        setOnItemClickListener { adapter, view, position ->
            ArticleDetailsActivity.start(getItem(position)?.articleId)
        }
        setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_zan_num -> {
                    if (mListener != null) {
                        // toggle the collect state and adjust the count accordingly
                        getItem(position)?.isCollect = if (getItem(position)?.isCollect == "1") "2" else "1"
                        // isCollect is switched first, so this line reads the new state. For
                        // example, "2" with count "5" becomes "1" and "6", and "1" with "6"
                        // becomes "2" and "5". Any value other than "1", including null, counts as
                        // not collected. collectNumber must be a non-null integer string,
                        // otherwise !! or toInt throws.
                        getItem(position)?.collectNumber = if (getItem(position)?.isCollect == "1") (getItem(position)?.collectNumber!!.toInt() + 1).toString() else (getItem(position)?.collectNumber!!.toInt() - 1).toString()
                        // The listener receives the item after it has already been switched
                        // locally.
                        mListener!!.onCollect(position, getItem(position)!!)
                        // A full refresh rebinds every row, so the selected state and the count
                        // redraw from the changed item.
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: ArticleItemBean) {
            // Only text rows are bound; images, albums, videos and banners get no data here.
            if (item.itemType == TYPE_TEXT) {
                helper.addOnClickListener(R.id.tv_zan_num)
                // Shown as selected only when isCollect is exactly "1".
                helper.setSelect(R.id.tv_zan_num, item.isCollect == "1")
                helper.setText(R.id.tv_title, item.title)
                helper.setText(R.id.tv_watch_num, item.readNumber)
                helper.setText(R.id.tv_zan_num, item.collectNumber)
                helper.setText(R.id.tv_content, item.simpleDescribe ?: "")
                helper.showHomeImageOneOrNine(R.id.iv_content_image, R.id.rv_article_image, item.img)
                // These checks test only for null, so an empty nickname or userHead still leaves
                // the view visible.
                helper.setVisible(R.id.tv_doctor_name, item.userNickName != null)
                helper.setText(R.id.tv_doctor_name, item.userNickName)
                helper.setTagAdapter(R.id.flow, if (item.mainSymptoms.isNullOrEmpty()) "" else item.mainSymptoms)
                helper.setVisible(R.id.iv_item_avatar, item.userHead != null)
                helper.setAvatarImageUrl(R.id.iv_item_avatar, if (item.userHead.isNullOrEmpty()) "" else item.userHead)
                // The bottom bar depends on mainSymptoms being non-null, whatever userHead holds.
                helper.setVisible(R.id.ll_doctor_bottom, item.mainSymptoms != null)

                helper.setText(R.id.tv_time, item.time)
                // The tag flow's visibility follows whether userHead is non-null, the same test
                // that picks the count and time views below.
                helper.setGone(R.id.flow, item.userHead != null)
                helper.setText(R.id.tv_user_time, item.time)
                // With a userHead, the count shows starRatingNumber with the collect icon; without
                // one, it shows proposalNumber with the diagnosis icon. Null or empty values show
                // "0".
                if (item.userHead != null) {
                    helper.setCompoundDrawables(R.id.tv_collect_num, R.mipmap.icon_collect_num, 0, 0, 0)
                    helper.setText(R.id.tv_collect_num, if (item.starRatingNumber.isNullOrEmpty()) "0" else item.starRatingNumber)
                } else {
                    helper.setCompoundDrawables(R.id.tv_collect_num, R.mipmap.icon_diacrisis, 0, 0, 0)
                    helper.setText(R.id.tv_collect_num, if (item.proposalNumber.isNullOrEmpty()) "0" else item.proposalNumber)
                }
                // Only one of the two time views is visible for a row; setVisible hides a view but
                // keeps its space.
                if (item.userHead != null) {
                    helper.setVisible(R.id.tv_time, true)
                    helper.setVisible(R.id.tv_user_time, false)
                } else {
                    helper.setVisible(R.id.tv_time, false)
                    helper.setVisible(R.id.tv_user_time, true)
                }
            }
    }

    /**
     * Setting the listener is what turns on collect toggling in init.
     */
    fun setCollectClick(mClickListener: CollectListener) {
        mListener = mClickListener
    }
}

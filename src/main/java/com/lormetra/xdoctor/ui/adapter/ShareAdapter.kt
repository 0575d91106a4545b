/*
 * Binds shared-article rows whose card can be swiped to reveal a menu. Tapping the left area opens
 * the article, and tapping the right area hands removal to a listener. One lazily created
 * ViewBinderHelper is shared by all rows; it keeps each row's swipe state and lets only one row be
 * open at a time. Each bind picks a count and an icon by the user's doctor flag and alternates the
 * card style by row parity.
 */
package com.lormetra.xdoctor.ui.adapter

import android.os.Bundle
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.ArticleItemBean
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.ui.activity.article.ArticleDetailsActivity
import com.lormetra.xdoctor.ui.adapter.base.BaseExtendViewHolder
import com.lormetra.xdoctor.ui.adapter.base.BaseRefreshAdapter
import com.lormetra.xdoctor.ui.adapter.callback.ItemRemoveListener
import com.lormetra.xdoctor.utils.ResUtils

class ShareAdapter : BaseRefreshAdapter<ArticleItemBean, BaseExtendViewHolder>(R.layout.item_share) {

    private val viewBinderHelper: ViewBinderHelper by lazy { ViewBinderHelper() }

    init {
        // Opening one row's swipe menu closes whichever other row was open.
        viewBinderHelper.setOpenOnlyOne(true)
        //侧滑菜单的点击事件
        setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cl_left -> {
                    ArticleDetailsActivity.start(getItem(position)?.articleId)
                }
                R.id.ll_right -> {
                    // Removal is only reported when a listener is set; the adapter never changes
                    // its own data here, so the listener must remove the item.
                    mListener?.let {
                        mListener?.onRemove(position, getItem(position)!!.articleId)
                    }
                }
            }
        }
    }

    override fun convert(helper: BaseExtendViewHolder, item: ArticleItemBean) {
        // The article id is the key for this row's open or closed swipe state, so the state
        // follows the article rather than the recycled view.
        helper.swipeBind(R.id.swipe_menu_layout, viewBinderHelper, item.articleId)
        helper.addOnClickListener(R.id.cl_left)
        helper.addOnClickListener(R.id.ll_right)

        helper.setText(R.id.tv_title, item.title)
        helper.setText(R.id.tv_time, item.time)
        helper.setText(R.id.tv_content, item.simpleDescribe)
        helper.showImageOneOrNine(R.id.iv_content_image, R.id.rv_share_image, item.img)

        helper.setAvatarImageUrl(R.id.iv_share_avatar, if (item.userHead.isNullOrEmpty()) "" else item.userHead)
        helper.setText(R.id.tv_share_name, item.userNickName)

        helper.setText(R.id.tv_watch_num, item.readNumber)
        helper.setText(R.id.tv_collect_num, item.starRatingNumber)
        // Doctors see collectNumber in the zan slot and the collect icon, while others see
        // proposalNumber and the diacrisis icon; tv_collect_num keeps starRatingNumber either way.
        if (UserInfoManager.isDoctor) {
            helper.setText(R.id.tv_zan_num, item.collectNumber)
            //图标
            helper.setCompoundDrawables(R.id.tv_collect_num, R.mipmap.icon_collect_num, 0, 0, 0)
        } else {
            helper.setText(R.id.tv_zan_num, item.proposalNumber)
            helper.setCompoundDrawables(R.id.tv_collect_num, R.mipmap.icon_diacrisis, 0, 0, 0)
        }

        // 奇偶行显示不同的样式
        when (helper.layoutPosition % 2) {
            // 偶数行
            0 -> {
                // Rows 0, 2, 4 get dp_1 elevation on F8F9FC with the tag flag true, and rows 1, 3,
                // 5 get dp_8 on white with the flag false. A null or empty mainSymptoms is passed
                // as "".
                helper.setTagAdapter(R.id.flow, if (item.mainSymptoms.isNullOrEmpty()) "" else item.mainSymptoms, true)
                helper.setCardElevation(R.id.cv, ResUtils.getDimenPixelSize(R.dimen.dp_1))
                helper.setCardBackgroundColor(R.id.cv, ResUtils.getColor(R.color._F8F9FC))
            }
            // 奇数行
            1 -> {
                helper.setTagAdapter(R.id.flow, if (item.mainSymptoms.isNullOrEmpty()) "" else item.mainSymptoms, false)
                helper.setCardElevation(R.id.cv, ResUtils.getDimenPixelSize(R.dimen.dp_8))
                helper.setCardBackgroundColor(R.id.cv, ResUtils.getColor(R.color.white))
            }
        }
    }

    private var mListener: ItemRemoveListener? = null

    fun setItemRemoveListener(mClickListener: ItemRemoveListener) {
        this.mListener = mClickListener
    }

    /**
     * The host passes its state Bundle here and to restoreStates, so open swipe menus survive the
     * screen being recreated.
     */
    fun saveStates(outState: Bundle?) {
        viewBinderHelper.saveStates(outState)
    }

    fun restoreStates(inState: Bundle?) {
        viewBinderHelper.restoreStates(inState)
    }
}

/*
 * Adds chained helpers to the adapter library's view holder that look up an item's child view by
 * id and fill it with text, images, colours, nested lists, tag flows, a banner or styled amount
 * text. Every public helper returns this holder, so an adapter's convert step can chain several
 * bindings in one expression. Nested RecyclerViews get a fresh layout manager and adapter on each
 * bind. A spacing decoration is added only when none is attached yet, because holders are recycled
 * and rebinding would otherwise stack decorations. Comma-separated strings are split into lists
 * for tags and image grids.
 */
package com.lormetra.xdoctor.ui.adapter.base

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.bean.response.BillItem
import com.lormetra.xdoctor.bean.response.RecordItemItemBean
import com.lormetra.xdoctor.bean.response.SearchUserBean
import com.lormetra.xdoctor.ui.adapter.DoctorTagAdapter
import com.lormetra.xdoctor.ui.adapter.WhiteDoctorTagAdapter
import com.lormetra.xdoctor.ui.adapter.GridImageAdapter
import com.lormetra.xdoctor.ui.adapter.HorizontalListAdapter
import com.lormetra.xdoctor.ui.adapter.ReceiveListAdapter
import com.lormetra.xdoctor.ui.adapter.RecordListAdapter
import com.lormetra.xdoctor.ui.adapter.banner.DataBean
import com.lormetra.xdoctor.ui.adapter.banner.ImageTitleAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.loader.GlideImageLoader
import com.lormetra.xdoctor.utils.utilcode.util.ScreenUtils
import com.lormetra.xdoctor.widget.CircleImageView
import com.lormetra.xdoctor.widget.GradeStarView
import com.lormetra.xdoctor.widget.decoration.DividerDecoration
import com.lormetra.xdoctor.widget.decoration.GridSpacingDecoration
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * BaseViewHolder扩展
 */
class BaseExtendViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Each override calls the library version and narrows the return type to this class, so a
     * chain can continue into the extra helpers below.
     */
    override fun setText(viewId: Int, value: CharSequence?): BaseExtendViewHolder {
        super.setText(viewId, value)
        return this
    }

    /**
     * Passing true shows the view and false removes it from layout; the image helpers below rely
     * on this to switch between the single image and the grid.
     */
    override fun setGone(viewId: Int, visible: Boolean): BaseExtendViewHolder {
        super.setGone(viewId, visible)
        return this
    }

    override fun setVisible(viewId: Int, visible: Boolean): BaseExtendViewHolder {
        super.setVisible(viewId, visible)
        return this
    }

    override fun addOnClickListener(vararg viewIds: Int): BaseExtendViewHolder {
        super.addOnClickListener(*viewIds)
        return this
    }

    /**
     * Binds the swipe layout to the helper under the given id, so the helper can keep each row's
     * open or closed state across recycling; ids should be unique per row.
     */
    fun swipeBind(viewId: Int, viewBinderHelper: ViewBinderHelper, id: String) {
        viewBinderHelper.bind(getView<SwipeRevealLayout>(viewId), id)
    }

    /**
     * Takes a colour resource id and resolves it through ResUtils. setCardBackgroundColor below
     * takes an already resolved colour value instead.
     */
    fun setCardViewBg(viewId: Int, bgColor: Int): BaseExtendViewHolder {
        val view = getView<CardView>(viewId)
        view.setCardBackgroundColor(ResUtils.getColor(bgColor))
        return this
    }

    fun setImageRes(viewId: Int, res: Int): BaseExtendViewHolder {
        val view = getView<ImageView>(viewId)
        view.setImageResource(res)
        return this
    }

    fun setCircleImageRes(viewId: Int, res: Int): BaseExtendViewHolder {
        val view = getView<CircleImageView>(viewId)
        view.setImageResource(res)
        return this
    }

    /**
     * Each side is a drawable resource id resolved through ResUtils. TextView.setCompoundDrawables
     * draws each drawable using its existing bounds.
     */
    fun setCompoundDrawables(
        viewId: Int,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ): BaseExtendViewHolder {
        val textView = getView<TextView>(viewId)
        textView.setCompoundDrawables(
            ResUtils.getDrawable(left), ResUtils.getDrawable(top),
            ResUtils.getDrawable(right), ResUtils.getDrawable(bottom)
        )
        return this
    }

    fun setCardBackgroundColor(viewId: Int, color: Int): BaseExtendViewHolder {
        val view = getView<CardView>(viewId)
        view.setCardBackgroundColor(color)
        return this
    }

    /**
     * Converts the integer to a float and delegates; CardView elevation is given in pixels.
     */
    fun setCardElevation(viewId: Int, elevation: Int): BaseExtendViewHolder = setCardElevation(viewId, elevation.toFloat())

    fun setCardElevation(viewId: Int, elevation: Float): BaseExtendViewHolder {
        val view = getView<CardView>(viewId)
        view.setCardElevation(elevation)
        return this
    }

    /**
     * Creates a new GlideImageLoader for every call. The two avatar helpers below call loader
     * methods without making an instance.
     */
    fun setImageUrl(viewId: Int, url: String): BaseExtendViewHolder {
        val view = getView<ImageView>(viewId)
        val loader = GlideImageLoader()
        loader.displayImage(view.context, url, view)
        return this
    }

    fun setAvatarImageUrl(viewId: Int, url: String): BaseExtendViewHolder {
        val view = getView<ImageView>(viewId)
        GlideImageLoader.displayAvatarImage(view.context, url, view)
        return this
    }

    fun setUserAvatar(viewId: Int, url: String): BaseExtendViewHolder {
        val view = getView<ImageView>(viewId)
        GlideImageLoader.displayUserAvatarImage(view.context, url, view)
        return this
    }

    /**
     * Sets the view's selected flag, which selector drawables and colour lists use through their
     * selected state.
     */
    fun setSelect(viewId: Int, isClick: Boolean): BaseExtendViewHolder {
        val view = getView<View>(viewId)
        view.isSelected = isClick
        return this
    }

    /**
     * Replaces the layout manager with a new horizontal LinearLayoutManager on every bind, then
     * attaches the caller's adapter and swaps in the data.
     */
    fun setHorizontalList(
        mContext: Context,
        viewId: Int,
        mAdapter: HorizontalListAdapter,
        data: MutableList<SearchUserBean>
    ): BaseExtendViewHolder {
        val recyclerView = getView<RecyclerView>(viewId)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        mAdapter.setNewData(data)

        // Adds the dp_24 width divider only on the first bind of this RecyclerView, so recycling
        // the holder does not widen the gaps.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                DividerDecoration.getWidthCommonDivider(
                    mContext,
                    R.dimen.dp_24,
                    0
                )
            )
        }
        return this
    }

    /**
     * Each call builds a new ImageTitleAdapter from mDatas, attaches a circle indicator aligned
     * right, and starts the banner.
     */
    fun setBanner(
        mContext: Context,
        viewId: Int,
        mDatas: List<DataBean>
    ): BaseExtendViewHolder {
        val banner = getView<Banner<DataBean, ImageTitleAdapter>>(viewId)

        //设置适配器
        banner.setAdapter(ImageTitleAdapter(mDatas))

        //设置指示器
        banner.setIndicator(CircleIndicator(mContext))

        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
        //设置指示器到边缘的位置
        banner.setIndicatorMargins(
            IndicatorConfig.Margins(
                0,
                0,
                BannerUtils.dp2px(48f).toInt(), BannerUtils.dp2px(36f).toInt()
            )
        )

        banner.start()

        return this
    }

    /**
     * Splits content on commas into tags, so "a,b" gives two tags and text with no comma gives
     * one. Entries are not trimmed or filtered: "a, b" yields " b", and "a," yields an empty
     * second tag.
     */
    fun setTagAdapter(viewId: Int, content: String): BaseExtendViewHolder {
        if (content.isNotEmpty()) {
            val tagList: MutableList<String> = ArrayList()
            if (content.contains(",")) {
                val tagStr = content.split(",")
                tagList.addAll(tagStr)
            } else {
                tagList.add(content)
            }
            val tagFlowLayout = getView<TagFlowLayout>(viewId)
            tagFlowLayout.adapter = DoctorTagAdapter(tagList)
        } else {
            // Empty content still sets an empty adapter, which clears tags left over from a
            // recycled row.
            getView<TagFlowLayout>(viewId).adapter = DoctorTagAdapter(ArrayList())
        }
        return this
    }

    /**
     * Same splitting as the two-argument version; isChange picks WhiteDoctorTagAdapter instead of
     * DoctorTagAdapter. Empty content always gets an empty DoctorTagAdapter, whatever isChange is.
     */
    fun setTagAdapter(
        viewId: Int,
        content: String,
        isChange: Boolean
    ): BaseExtendViewHolder {
        if (content.isNotEmpty()) {
            val tagList: MutableList<String> = ArrayList()
            if (content.contains(",")) {
                val tagStr = content.split(",")
                tagList.addAll(tagStr)
            } else {
                tagList.add(content)
            }
            val tagFlowLayout = getView<TagFlowLayout>(viewId)
            if (isChange) {
                tagFlowLayout.adapter = WhiteDoctorTagAdapter(tagList)
            } else {
                tagFlowLayout.adapter = DoctorTagAdapter(tagList)
            }
        } else {
            getView<TagFlowLayout>(viewId).adapter = DoctorTagAdapter(ArrayList())
        }
        return this
    }

    /**
     * Shows every comma-separated URL in a three-column square grid, with no cap on the count.
     * With empty data nothing is touched, so the RecyclerView keeps whatever it showed before.
     */
    fun setGridViewList9(viewId: Int, data: String): BaseExtendViewHolder {
        val dataList: MutableList<String> = java.util.ArrayList()
        if (data.isNotEmpty()) {
            if (data.contains(",")) {
                dataList.addAll(data.split(","))
            } else dataList.add(data)

            val recyclerView = getView<RecyclerView>(viewId)
            // Nested scrolling is disabled so the grid does not scroll on its own inside the outer
            // list.
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
            val gridAdapter = GridImageAdapter()
            // Cell side = (screen width − dp_48 − 2 × dp_9) / 3. For example, with a 1080 px
            // screen, dp_48 = 144 px and dp_9 = 27 px: total = 198 and size = (1080 − 198) / 3 =
            // 294 px.
            val total = ResUtils.getDimenPixelSize(R.dimen.dp_48) +
                    ResUtils.getDimenPixelSize(R.dimen.dp_9) * 2
            val size: Int = (ScreenUtils.getScreenWidth() - total) / 3
            gridAdapter.scaleType = ImageView.ScaleType.CENTER_CROP
            gridAdapter.setItemSize(size, size)
            gridAdapter.bindToRecyclerView(recyclerView)
            gridAdapter.setNewData(dataList)

            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(
                    GridSpacingDecoration(ResUtils.getDimenPixelSize(R.dimen.dp_9), false)
                )
            }
        }
        return this
    }

    /**
     * Chooses between one ImageView and a grid from a comma-separated URL string. Empty data hides
     * both views. Text without a comma shows the single image. Text with commas is split and empty
     * pieces are dropped. Exactly one remaining URL, as in "a,", still takes the single-image
     * branch. Any other count goes to the capped grid, which is shown while the image is hidden.
     */
    fun showImageOneOrNine(
        imageId: Int,
        rvId: Int,
        data: String
    ): BaseExtendViewHolder {
        // The ImageView is fetched up front because its context is needed to load into it.
        val imageView = getView<ImageView>(imageId)
        val recyclerView = getView<RecyclerView>(rvId)
        if (data.isEmpty()) {
            setGone(imageId, false)
            setGone(rvId, false)
        } else {
            if (data.contains(",")) {
                val dataList = data.split(",").filter { string ->
                    string.isNotEmpty()
                }
                if (dataList.size == 1) {
                    setGone(imageId, true)
                    setGone(rvId, false)
                    GlideImageLoader.loadImage(imageView.context, imageView, dataList[0])
                } else {
                    // dataList is a List, so this resolves to the private overload with dp_12
                    // margins, dp_64 cell height and the nine-item cap, not the public string
                    // version.
                    setGridViewList9(rvId, dataList)
                    setGone(rvId, true)
                    setGone(imageId, false)
                }
            } else {
                setGone(imageId, true)
                setGone(rvId, false)
                GlideImageLoader.loadImage(imageView.context, imageView, data)
            }
        }
        return this
    }

    /**
     * Same branching as showImageOneOrNine. The only difference is that multiple URLs go to
     * setHomeGridViewList9, which gives square dp_9-spaced cells and shows every URL.
     */
    fun showHomeImageOneOrNine(
        imageId: Int,
        rvId: Int,
        data: String
    ): BaseExtendViewHolder {
        val imageView = getView<ImageView>(imageId)
        val recyclerView = getView<RecyclerView>(rvId)
        if (data.isEmpty()) {
            setGone(imageId, false)
            setGone(rvId, false)
        } else {
            if (data.contains(",")) {
                val dataList = data.split(",").filter { string ->
                    string.isNotEmpty()
                }
                if (dataList.size == 1) {
                    setGone(imageId, true)
                    setGone(rvId, false)
                    GlideImageLoader.loadImage(imageView.context, imageView, dataList[0])
                } else {
                    setHomeGridViewList9(rvId, dataList)
                    setGone(rvId, true)
                    setGone(imageId, false)
                }
            } else {
                setGone(imageId, true)
                setGone(rvId, false)
                GlideImageLoader.loadImage(imageView.context, imageView, data)
            }
        }
        return this
    }

    /**
     * Cell width = (screen width − dp_48 − 2 × dp_12) / 3, while cell height is fixed at dp_64, so
     * cells are not square here.
     */
    private fun setGridViewList9(viewId: Int, data: List<String>) {
        val recyclerView = getView<RecyclerView>(viewId)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        val gridAdapter = GridImageAdapter()
        val total = ResUtils.getDimenPixelSize(R.dimen.dp_48) +
                ResUtils.getDimenPixelSize(R.dimen.dp_12) * 2
        val size: Int = (ScreenUtils.getScreenWidth() - total) / 3
        gridAdapter.scaleType = ImageView.ScaleType.CENTER_CROP
        gridAdapter.setItemSize(size, ResUtils.getDimenPixelSize(R.dimen.dp_64))
        // The adapter is bound to the RecyclerView before data is set, so setNewData refreshes an
        // attached list.
        gridAdapter.bindToRecyclerView(recyclerView)
        // 最多显示九张
        if (data.size > 9) {
            val dataList = ArrayList<String>()
            for (i in 0..8) {
                dataList.add(data[i])
            }
            gridAdapter.setNewData(dataList)
        } else {
            gridAdapter.setNewData(data)
        }

        // Uses dp_5 spacing, added once per RecyclerView as in the other grids.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                GridSpacingDecoration(ResUtils.getDimenPixelSize(R.dimen.dp_5), false)
            )
        }
    }

    /**
     * Same sizing as the public setGridViewList9: square cells of (screen width − dp_48 − 2 ×
     * dp_9) / 3, with dp_9 spacing. Unlike setGridViewList9 there is no nine-item cap.
     */
    private fun setHomeGridViewList9(viewId: Int, data: List<String>) {
        val recyclerView = getView<RecyclerView>(viewId)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 3)
        val gridAdapter = GridImageAdapter()
        val total = ResUtils.getDimenPixelSize(R.dimen.dp_48) +
                ResUtils.getDimenPixelSize(R.dimen.dp_9) * 2
        val size: Int = (ScreenUtils.getScreenWidth() - total) / 3
        gridAdapter.scaleType = ImageView.ScaleType.CENTER_CROP
        gridAdapter.setItemSize(size, size)
        gridAdapter.bindToRecyclerView(recyclerView)
        gridAdapter.setNewData(data)
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                GridSpacingDecoration(ResUtils.getDimenPixelSize(R.dimen.dp_9), false)
            )
        }
    }

    /**
     * Passes starNum straight to GradeStarView.setRating; valid ranges are left to that view.
     */
    fun setStar(viewId: Int, starNum: Int): BaseExtendViewHolder {
        getView<GradeStarView>(viewId).setRating(starNum)
        return this
    }

    /**
     * Builds "收入" + incomeMonth + "元 支出" + expenditureMonth + "元". Both amounts get the _3C82FE
     * colour and bold. For example, "120" and "30" produce 收入120元 支出30元 with 120 and 30
     * highlighted.
     */
    fun showRecordDoctor(
        viewId: Int,
        incomeMonth: String,
        expenditureMonth: String
    ): BaseExtendViewHolder {
        val tvRecord = getView<TextView>(viewId)
        // 构建SpannableStringBuilder
        val spannableBuilder = SpannableStringBuilder("收入")

        val strIncomeMonth = SpannableString(incomeMonth)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended right after it,
        // so the fixed labels stay unstyled.
        strIncomeMonth.setSpan(
            ForegroundColorSpan(ResUtils.getColor(R.color._3C82FE)),
            0,
            strIncomeMonth.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        strIncomeMonth.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            strIncomeMonth.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val strIncomeMonth1 = SpannableString("元 支出")
        val strExpenditureMonth = SpannableString(expenditureMonth)
        strExpenditureMonth.setSpan(
            ForegroundColorSpan(ResUtils.getColor(R.color._3C82FE)),
            0,
            strExpenditureMonth.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        strExpenditureMonth.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            strExpenditureMonth.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val strExpenditureMonth1 = SpannableString("元")
        tvRecord.text = spannableBuilder.append(strIncomeMonth).append(strIncomeMonth1)
            .append(strExpenditureMonth).append(strExpenditureMonth1)
        return this
    }

    /**
     * Builds total + "笔 共" + totalMoney + "元". Both values are coloured, but only totalMoney is
     * bold; the count keeps normal weight.
     */
    fun showRecord(
        viewId: Int,
        total: String,
        totalMoney: String
    ): BaseExtendViewHolder {
        val tvRecord = getView<TextView>(viewId)
        // 构建SpannableStringBuilder
        val spannableBuilder = SpannableStringBuilder("")

        val strTotalNum = SpannableString(total)
        strTotalNum.setSpan(
            ForegroundColorSpan(ResUtils.getColor(R.color._3C82FE)),
            0,
            strTotalNum.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val strTotalNum1 = SpannableString("笔 共")
        val strTotalMoney = SpannableString(totalMoney)
        strTotalMoney.setSpan(
            ForegroundColorSpan(ResUtils.getColor(R.color._3C82FE)),
            0,
            strTotalMoney.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        strTotalMoney.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            strTotalMoney.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val strTotalMoney1 = SpannableString("元")
        tvRecord.text = spannableBuilder.append(strTotalNum).append(strTotalNum1)
            .append(strTotalMoney).append(strTotalMoney1)
        return this
    }

    /**
     * Sets a new vertical layout manager, attaches the caller's adapter and replaces its data;
     * nested scrolling is off so the outer list scrolls the rows.
     */
    fun showRecordList(
        viewId: Int,
        mAdapter: RecordListAdapter,
        data: List<BillItem>
    ): BaseExtendViewHolder {
        val recordList = getView<RecyclerView>(viewId)
        recordList.isNestedScrollingEnabled = false
        recordList.layoutManager = LinearLayoutManager(recordList.context)
        recordList.adapter = mAdapter
        mAdapter.setNewData(data)
        return this
    }

    /**
     * Same setup as showRecordList, for the receive adapter and its item type.
     */
    fun showReceiveList(
        viewId: Int,
        mAdapter: ReceiveListAdapter,
        data: List<RecordItemItemBean>
    ): BaseExtendViewHolder {
        val receiveList = getView<RecyclerView>(viewId)
        receiveList.isNestedScrollingEnabled = false
        receiveList.layoutManager = LinearLayoutManager(receiveList.context)
        receiveList.adapter = mAdapter
        mAdapter.setNewData(data)
        return this
    }

    /**
     * Prefixes the amount with "￥" drawn at 0.6 of the text size; the amount keeps the TextView's
     * normal size.
     */
    fun showRecordPrice(viewId: Int, amount: String): BaseExtendViewHolder {
        val view = getView<TextView>(viewId)
        // 构建SpannableStringBuilder
        val spannableBuilder = SpannableStringBuilder("")
        val strRMB = SpannableString("￥")
        strRMB.setSpan(RelativeSizeSpan(0.6f), 0, strRMB.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val strPrice = SpannableString(amount)
        view.text = spannableBuilder.append(strRMB).append(strPrice)
        return this
    }

    /**
     * Puts tag on its own line above the price, so the tag and "\n" come first and keep the view's
     * normal style.
     */
    fun showRecordPrice(viewId: Int, tag: String, amount: String): BaseExtendViewHolder {
        val view = getView<TextView>(viewId)
        // 构建SpannableStringBuilder
        val spannableBuilder = SpannableStringBuilder(tag + "\n")
        val strRMB = SpannableString("￥")
        strRMB.setSpan(RelativeSizeSpan(0.6f), 0, strRMB.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val strPrice = SpannableString(amount)
        view.text = spannableBuilder.append(strRMB).append(strPrice)
        return this
    }

}

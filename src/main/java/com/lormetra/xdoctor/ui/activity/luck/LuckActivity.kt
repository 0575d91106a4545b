/*
 * Shows a lucky-draw page with a prize grid and a winners list, and lets the user draw. initLoad
 * asks the view model for data. Each luckData emission rebuilds the grid through showPrizes and
 * replaces the adapter's list. A click on the draw button shows loading and calls addLuckRecord.
 * luckResult then highlights the grid cell whose text equals the won content, while addLuckData or
 * dataFail ends the loading state.
 */
package com.lormetra.xdoctor.ui.activity.luck

import android.view.Gravity
import android.widget.GridLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.bean.response.LuckDrawl
import com.lormetra.xdoctor.ui.adapter.WinnerAdapter
import com.lormetra.xdoctor.utils.DisplayUtils
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import kotlinx.android.synthetic.main.activity_luck.*

/**
 * 幸运抽奖(大转盘)
 */
@Route(path = "/luck/LuckActivity")
class LuckActivity : BaseBarActivity() {

    companion object {
        @JvmStatic
        fun start() {
            // The path must match the @Route value on this class, or navigation finds no target.
            ARouter.getInstance().build("/luck/LuckActivity").navigation()
        }
    }

    private val mViewModel by lazy { initViewModel(LuckViewModel::class, LuckRepository::class) }
    private val mAdapter by lazy { WinnerAdapter() }

    override fun getContentLayout(): Int = R.layout.activity_luck

    override fun initView() {
        rv_winner.layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(rv_winner)
    }

    override fun initLoad() {
        mViewModel.loadLuck()
    }

    override fun initData() {
        //奖品与中奖名单
        mViewModel.luckData.observe(this, Observer {
            showPrizes(it.luckDrawlList)
            mAdapter.setNewData(it.luckUserList)
        })
        //抽奖结果
        mViewModel.luckResult.observe(this, Observer {
            tv_luck_result.text = it.content
            // Cells are matched by their displayed text, so every cell with the same content gets
            // highlighted and no cell is reset here; the cast holds because showPrizes adds only
            // TextViews.
            for (i in 0 until gl_prize.childCount) {
                val prize = gl_prize.getChildAt(i) as TextView
                if (prize.text == it.content) {
                    prize.setBackgroundColor(ResUtils.getColor(R.color._3C82FE))
                    prize.setTextColor(ResUtils.getColor(R.color.white))
                }
            }
        })
        mViewModel.addLuckData.observe(this, Observer {
            // Loading ends for both outcomes; the draw button is disabled only on a true value and
            // stays clickable otherwise.
            hideLoading()
            //每天只能抽一次
            if (it) tv_draw.isEnabled = false
        })
        // Any failure the view model reports ends the loading state and shows the server's
        // message.
        mViewModel.dataFail.observe(this, Observer {
            hideLoading()
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        iv_back.setOnClickListener { finish() }
        tv_draw.setOnClickListener {
            showLoading()
            mViewModel.addLuckRecord()
        }
    }

    private fun showPrizes(prizes: List<LuckDrawl>) {
        // Clearing first makes a repeated luckData emission replace the cells instead of
        // appending; each cell is 96dp square, while setMargins takes raw pixels, so 4 is not
        // scaled by density.
        gl_prize.removeAllViews()
        val size = DisplayUtils.dp2px(96f)
        prizes.forEach {
            gl_prize.addView(TextView(this).apply {
                text = it.content
                gravity = Gravity.CENTER
                setTextColor(ResUtils.getColor(R.color.text_color))
                setBackgroundColor(ResUtils.getColor(R.color._F8F9FC))
                layoutParams = GridLayout.LayoutParams().apply {
                    width = size
                    height = size
                    setMargins(4, 4, 4, 4)
                }
            })
        }
    }
}

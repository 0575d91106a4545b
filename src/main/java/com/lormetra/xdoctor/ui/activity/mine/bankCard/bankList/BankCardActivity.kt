/*
 * Shows the current user's bank cards in a vertical list and lets them open the add-card screen.
 * initLoad asks the view model to fetch the cards, and the observers registered in initData put
 * each result into the adapter or show its error message as a toast. A returning result with
 * request code 601 runs initLoad again, so the list is fetched afresh.
 */
package com.lormetra.xdoctor.ui.activity.mine.bankCard.bankList

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.ui.activity.mine.bankCard.addCard.AddCardActivity
import com.lormetra.xdoctor.ui.adapter.BankCardAdapter
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.decoration.DividerDecoration

/**
 * 银行卡列表
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/mine/BankCardActivity")
class BankCardActivity : BaseBarActivity() {

    /**
     * Created lazily on first use, from the view model class and the repository class passed to
     * initViewModel.
     */
    private val mViewModel: BankCardViewModel by lazy {
        initViewModel(BankCardViewModel::class, BankCardRepository::class)
    }

    private val mAdapter: BankCardAdapter by lazy { BankCardAdapter() }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.bank_card)
        findViewById<TextView>(R.id.tv_title_right).text = ResUtils.getString(R.string.add_bank_card)
        // LinearLayoutManager built with only a context lays the cards out in one vertical column.
        findViewById<RecyclerView>(R.id.rv_bank).layoutManager = LinearLayoutManager(this)
        mAdapter.bindToRecyclerView(findViewById(R.id.rv_bank))
        findViewById<RecyclerView>(R.id.rv_bank).addItemDecoration(
            DividerDecoration.getCommonDivider(this, R.dimen.dp_12, true)
        )
    }

    override fun initLoad() {
        mViewModel.loadCardList()
    }

    override fun initData() {
        mViewModel.cardListData.observe(this, Observer {
            // Each successful fetch hands the whole bankCardList of the result to the adapter.
            mAdapter.setNewData(it.bankCardList)
        })
        mViewModel.dataFail.observe(this, Observer {
            Toast.showShort(it.msg)
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener { AddCardActivity.start(this) }
    }

    companion object {
        @JvmStatic
        fun start(){
            // Uses the same route path as the class annotation, so the two strings must stay
            // equal.
            ARouter.getInstance().build("/mine/BankCardActivity").navigation()
        }
    }

    /**
     * Only the request code is checked and the result code is ignored, so the list reloads even
     * when the add screen returns without saving.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reload the list when returning from the add-card screen
        if(requestCode == 601) initLoad()
    }

    /**
     * This layout must contain every view id looked up in initView and initListener:
     * tv_page_title, tv_title_right, rv_bank and iv_back.
     */
    override fun getContentLayout(): Int {
        return R.layout.activity_bank_card_list
    }
}

/*
 * Lets the user enter a bank card number and submits it through AddCardViewModel. A click on
 * tv_submit_add rejects empty input with a toast; otherwise it shows loading and calls addCard.
 * The observers set up in initData hide loading, then either return RESULT_OK to the caller and
 * close the page or toast the error message.
 */
package com.lormetra.xdoctor.ui.activity.mine.bankCard.addCard

import android.app.Activity
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseBarActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.widget.editText.BankCardNumEditText

@Route(path = "/mine/AddCardActivity")
class AddCardActivity : BaseBarActivity() {
    /**
     * Created lazily on first access, with an AddCardRepository supplied to the view model.
     */
    private val mViewModel:AddCardViewModel by lazy { initViewModel(AddCardViewModel::class, AddCardRepository::class) }

    override fun getContentLayout(): Int {
        return R.layout.activity_add_card
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.add_bank_card)
    }

    override fun initData() {
        mViewModel.addData.observe(this) {
            hideLoading()

            // A failed request also posts false here; only a successful add closes the page
            if (it == true) {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        mViewModel.dataFail.observe(this) {
            hideLoading()
            Toast.showShort(it.msg)
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_submit_add).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<BankCardNumEditText>(R.id.et_code).text.toString())) {
                Toast.showShort("请输入银行卡号")
            } else {
                showLoading()
                // Spaces are removed before sending, so "6222 0212 3456" is sent as
                // "622202123456".
                mViewModel.addCard(findViewById<BankCardNumEditText>(R.id.et_code).text.toString().replace(" ", "").trim())
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Request code 601 lets the calling activity recognise, in its onActivityResult, the
            // RESULT_OK that is set after a successful add.
            ARouter.getInstance()
                .build("/mine/AddCardActivity")
                .navigation(activity, 601)
        }
    }
}

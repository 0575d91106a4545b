/*
 * Shows receipt statistics for a date range, with doctor and non-doctor accounts each seeing their
 * own panel of figures. On start it asks the view model for today's totals. The countData observer
 * fills the visible fields, and the dataFail observer shows the error message; both hide the
 * loading indicator. The user picks a date in a dialog and a day, week or month mode in a radio
 * group, but nothing is fetched until the search button is pressed. Pressing it turns the shown
 * date and the mode into begin and end strings and reloads.
 */
package com.lormetra.xdoctor.ui.activity.mine.record.rcount

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseActivity
import com.lormetra.xdoctor.base.initViewModel
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.DateUtils
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.utilcode.util.TimeUtils
import com.lormetra.xdoctor.widget.dialog.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 收款记录
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/mine/ReceiveCountActivity")
class ReceiveCountActivity : BaseActivity() {

    // 获取ViewModel 代理
    private val mViewModel by lazy {
        // Lazy, so the view model is built on first use in initLoad or initData rather than when
        // the activity object is constructed.
        initViewModel<CountRecordViewModel, CountRecordRepository>(CountRecordViewModel::class, CountRecordRepository::class)
    }

    /**
     * Range passed to loadRecordsCount; getBeginAndEnd overwrites both before every search, so
     * values set by the date picker matter only until then.
     */
    var beginTime = ""
    var endTime = ""
    /**
     * Mode code read by getBeginAndEnd: 1 day, 2 week, 3 for the month button; starts at 1 to
     * match the initial single-day range.
     */
    private var type = 1


    companion object {
        @JvmStatic
        fun start() {
            // Navigates by route path, which must stay identical to the @Route annotation on this
            // class.
            ARouter.getInstance().build("/mine/ReceiveCountActivity").navigation()
        }
    }

    override fun getContentLayout(): Int = R.layout.activity_receive_count

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = ResUtils.getString(R.string.receive_count)
        // This label is also the date source for every search, so it must start in the same
        // yyyy-MM-dd form that DateUtils is given later.
        findViewById<TextView>(R.id.tv_select_text).text = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        // Exactly one of the two panels is visible, matching which fields the countData observer
        // fills.
        findViewById<LinearLayout>(R.id.ll_doctor).visibility = if (UserInfoManager.isDoctor) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.ll_user).visibility = if (UserInfoManager.isDoctor) View.GONE else View.VISIBLE
    }

    override fun initLoad() {
        // Same pattern as the label, so the first load equals a day-mode search on the untouched
        // label.
        beginTime = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))
        endTime = TimeUtils.getNowString(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))

        mViewModel.loadRecordsCount(beginTime,endTime)
    }

    override fun initData() {
        mViewModel.countData.observe(this) {
            hideLoading()
            // Total income is shown for both roles; the remaining fields belong only to the panel
            // visible for this role.
            findViewById<TextView>(R.id.tv_total_num2).text = it.allIncome
            if (UserInfoManager.isDoctor) {
                findViewById<TextView>(R.id.tv_customer_num).text = it.payNumber.toString()
                findViewById<TextView>(R.id.tv_receive_num).text = it.receivablesNumber.toString()
                findViewById<TextView>(R.id.tv_average_price).text = it.averagePrice
                findViewById<TextView>(R.id.tv_red_package_use).text = it.useNumber.toString()
                findViewById<TextView>(R.id.tv_red_package_send).text = it.grantNumber.toString()
                findViewById<TextView>(R.id.tv_red_package_deduct).text = it.deductionAmount
            } else {
                findViewById<TextView>(R.id.tv_back_red_package).text = it.fxhbNumber.toString()
                findViewById<TextView>(R.id.tv_back_account).text = it.fxhbIncome
                findViewById<TextView>(R.id.tv_rotate_num).text = it.dzpNumber.toString()
                findViewById<TextView>(R.id.tv_rotate_account).text = it.dzpIncome
            }
        }

        mViewModel.dataFail.observe(this) {
            hideLoading()
            // Hiding the loader here too keeps it from staying on screen after a failed request.
            Toast.showShort(it.msg)
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_select_text).setOnClickListener {
            TimePickerDialog.newInstance().setIClickCallback(object : TimePickerDialog.IClickCallback {
                // Only updates the range and label; no request is made until search is pressed.
                override fun onSure(s: String) {
                    beginTime = s
                    endTime = s
                    findViewById<TextView>(R.id.tv_select_text).text = s
                }
            }).show(supportFragmentManager, "timePicker")

        }

        // The ids do not map in order: the week button gives 2 and the month button gives 3. An
        // unmatched id leaves type unchanged.
        findViewById<RadioGroup>(R.id.rg_receive).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_date) {
                type = 1
            } else if (checkedId == R.id.rb_month) {
                type = 3
            } else if (checkedId == R.id.rb_week) {
                type = 2
            }
        }

        findViewById<TextView>(R.id.tv_receive_search).setOnClickListener {
            showLoading()
            // Must run before the load, because it rebuilds the range from the label and the
            // current mode.
            getBeginAndEnd(type)
            mViewModel.loadRecordsCount(beginTime, endTime)
        }

    }


    /**
     * 1 日，2 周，3 月
     */
    private fun getBeginAndEnd(type: Int) {
        // Every branch reads the label text, not the stored range, so the picked date drives all
        // modes; any other type keeps the previous range.
        when (type) {
            1 -> {
                val nowString = findViewById<TextView>(R.id.tv_select_text).text.toString()
                beginTime = nowString
                endTime = nowString

            }
            2 -> {
                // Week mode: DateUtils turns the selected date string into the start and end of
                // its week.
                beginTime = DateUtils.startByWeek(findViewById<TextView>(R.id.tv_select_text).text.toString())
                endTime = DateUtils.endByWeek(findViewById<TextView>(R.id.tv_select_text).text.toString())
            }
            3 -> {
                beginTime = DateUtils.startByYear(findViewById<TextView>(R.id.tv_select_text).text.toString())
                endTime = DateUtils.endByYear(findViewById<TextView>(R.id.tv_select_text).text.toString())
            }
        }
    }

}

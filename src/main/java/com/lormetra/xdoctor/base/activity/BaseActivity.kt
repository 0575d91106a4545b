/*
 * Base activity that fixes the setup order for subclasses and adds shared loading, status and
 * countdown helpers. onCreate injects ARouter fields and inflates the subclass layout as content.
 * It then calls bindView, initData, initView, initLoad and initListener in that order, so later
 * hooks can rely on earlier ones. The countdown subscription is kept in mDisposable and released
 * in onDestroy or by handDispose.
 */
package com.lormetra.xdoctor.base.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.annotation.IdRes

import com.alibaba.android.arouter.launcher.ARouter
import com.shehuan.statusview.StatusView
import com.shehuan.statusview.StatusViewBuilder
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.utils.RxSchedulers
import com.lormetra.xdoctor.widget.dialog.LoadingDialog
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Activity基类
 */

abstract class BaseActivity : SupportActivity(), IBase,
        IView, IBind {

    /**
     * Holds the subscription of the most recent sendCode call.
     */
    private var mDisposable: Disposable? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set by initStatusView; reading it earlier throws.
     */
    protected lateinit var statusView: StatusView
    protected val TAG = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        setContentView(layoutInflater.inflate(getContentLayout(), null))
        bindView(savedInstanceState)

        initData()
        initView()
        initLoad()
        initListener()
    }

    override fun bindView(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun initLoad() {
    }

    override fun initListener() {
    }

    /**
     * 动态初始化
     */

    protected fun initStatusView(@IdRes id: Int, errorRetry: (View) -> Unit) {
        // Uses the shared loading layout and hides the retry button on the empty state; only the
        // error state forwards clicks to errorRetry.
        statusView = StatusView.init(this, id).also {
            it.setLoadingView(R.layout.dialog_loading_layout)
            it.config(StatusViewBuilder.Builder()
                    .showEmptyRetry(false)
                    .setOnErrorRetryClickListener { errorRetry(it) }
                    .build()
            )
        }
    }

    override fun showLoading() {
        // A new dialog is created only when none exists or the old one no longer holds a dialog,
        // so repeated calls while it is showing do nothing.
        if (loadingDialog == null || loadingDialog?.dialog == null) {
            loadingDialog = LoadingDialog.newInstance()
            loadingDialog!!.show(supportFragmentManager)
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * 验证码60秒倒计时
     */
    fun sendCode(tv_code: TextView) {
        val observer = object : Observer<Long> {
            override fun onNext(t: Long) {
                tv_code.text = t.toString() + "s"
            }

            override fun onError(e: Throwable) {
                (e as java.lang.Throwable).printStackTrace()
            }

            // Runs after the final 0s tick, or when the pause binding ends the stream, and makes
            // the view usable for another request.
            override fun onComplete() {
                tv_code.isClickable = true
                tv_code.text = "获取验证码"
            }

            override fun onSubscribe(d: Disposable) {
                mDisposable = d
            }
        }

        // Ticks from 0 every second; take(61) with 60 - it yields 60, 59 ... 0, so the text reads
        // 60s down to 0s before onComplete resets it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .compose(RxSchedulers.observableScheduler)
                .take(61)
                .map {
                    60 - it
                }
                .doOnSubscribe { tv_code.isClickable = false }
                .subscribe(observer)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mDisposable != null) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }

    fun handDispose(){
        if (mDisposable != null) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }
}

/*
 * Base for the app's fragments: onCreateView inflates getContentLayout(), then onViewCreated
 * injects ARouter fields and runs initView, initData and initListener in that order. initLoad runs
 * whenever SupportFragment reports the fragment visible. The host activity is kept as mContext. A
 * StatusView can be set up for loading, empty and error states. A single LoadingDialog backs the
 * IView showLoading and hideLoading calls.
 */
package com.lormetra.xdoctor.base.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.alibaba.android.arouter.launcher.ARouter
import com.shehuan.statusview.StatusView
import com.shehuan.statusview.StatusViewBuilder
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.activity.BaseActivity
import com.lormetra.xdoctor.base.activity.IBase
import com.lormetra.xdoctor.base.activity.IView
import com.lormetra.xdoctor.widget.dialog.LoadingDialog

abstract class BaseFragment : SupportFragment(), IBase, IView {

    lateinit var mContext: BaseActivity

    protected lateinit var statusView: StatusView

    // Fragment的Tag
    protected val TAG = javaClass.simpleName
    private var loadingDialog: LoadingDialog? = null


    @CallSuper
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity; attaching to any other activity makes this cast throw
        // ClassCastException.
        mContext = context as BaseActivity
    }

    /**
     * Fragment的onCreateView回调方法中初始化DataBinding
     */
    protected fun initDataBinding(view: View) {

    }

    /**
     * 此方法在onCreate方法之后调用
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(getContentLayout(), container, false)
        //初始化 DataBinding
        initDataBinding(rootView)
        return rootView
    }

    @CallSuper
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
    }

    /**
     * 实现懒加载效果的重写SupportFragment的onSupportVisible()方法（类似于Fragment的setUserVisibleHint方法）
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // This runs on every switch to visible, not only the first one, so initLoad must cope with
        // being called repeatedly.
        initLoad()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 依赖注入
        ARouter.getInstance().inject(this)
        initView()
        initData()
        initListener()
    }

    /**
     * 初始化多状态布局
     *
     * @param errorRetry 错误布局点击重试回调方法
     */
    protected fun initStatusView(id: Int, errorRetry: (View) -> Unit) {
        val statusView = StatusView.init(this, id)
        initStatusView(statusView, errorRetry)
    }

    protected fun initStatusView(statusView: StatusView, errorRetry: (View) -> Unit) {
        statusView.setLoadingView(R.layout.dialog_loading_layout)
        statusView.config(StatusViewBuilder.Builder()
            //空视图重试按钮默认隐藏
            .showEmptyRetry(false)
            //错误视图重试按钮
            .setOnErrorRetryClickListener { errorRetry.invoke(it) }
            .build()
        )
        // Both overloads end here, so one of them must run before the lateinit statusView is read.
        this.statusView = statusView
    }

    override fun showLoading() {
        // A new dialog is built only when none exists or it has no dialog, so repeated showLoading
        // calls do not stack dialogs.
        if (loadingDialog == null || loadingDialog!!.dialog == null) {
            loadingDialog = LoadingDialog.newInstance()
            loadingDialog!!.show(fragmentManager)
        }
    }

    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }
}

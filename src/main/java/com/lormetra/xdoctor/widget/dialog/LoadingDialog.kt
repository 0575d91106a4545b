/*
 * Shows a loading dialog that ignores outside taps, under a fixed tag. show takes a nullable
 * FragmentManager and does nothing for null. dismiss is overridden to act only while the fragment
 * has a manager, and to allow state loss.
 */
package com.lormetra.xdoctor.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lormetra.xdoctor.R

/**
 * @Description 加载中弹窗
 */
class LoadingDialog : DialogFragment() {

    companion object {
        private const val TAG = "loading"

        @JvmStatic
        fun newInstance(): LoadingDialog {
            val fragment = LoadingDialog()
            fragment.arguments = Bundle()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            dialog?.setCanceledOnTouchOutside(false)
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    fun show(manager: FragmentManager?) {
        // The fixed tag lets the manager find this dialog by the name "loading".
        manager?.let { show(it, TAG) }
    }

    /**
     * 未显示（或已关闭）时不做处理；页面已保存状态时也能关闭
     */
    @Suppress("DEPRECATION")
    override fun dismiss() {
        // fragmentManager is null while the fragment is detached, which this check relies on.
        if (fragmentManager != null) {
            dismissAllowingStateLoss()
        }
    }
}

/*
 * Asks the user to confirm unfollowing in a centered dialog with cancel and confirm buttons. The
 * listener from setListener gets onSure for confirm, and onCancel for the cancel button, the back
 * key or a tap outside. Each button dismisses the dialog before calling the listener.
 */
package com.lormetra.xdoctor.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.widget.dialog.callback.CancelFollowListener
import kotlinx.android.synthetic.main.dialog_cancel.view.*

/**
 * @Description 取消关注弹窗，除“确定”外的每种关闭方式都回调 onCancel
 */
class CancelDialog : DialogFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): CancelDialog {
            val fragment = CancelDialog()
            fragment.arguments = Bundle()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    private var mListener: CancelFollowListener? = null

    // Returns this so the call can be chained after newInstance.
    fun setListener(mListener: CancelFollowListener): CancelDialog {
        this.mListener = mListener
        return this
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            dialog?.setCanceledOnTouchOutside(true)
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_cancel, container, false)
        view.tv_cancel.setOnClickListener(this)
        view.tv_sure.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> {
                dismiss()
                // dismiss does not cancel the dialog, so the cancel button reports to the listener
                // itself and onCancel fires only once.
                mListener?.onCancel()
            }
            R.id.tv_sure -> {
                dismiss()
                mListener?.onSure()
            }
        }
    }

    // 返回键、点击外部
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs when the dialog is cancelled rather than dismissed, which covers the paths the
        // buttons don't.
        mListener?.onCancel()
    }
}

/*
 * Shows a centered lottery invitation dialog with one action. Tapping it dismisses the dialog and
 * calls onWin on the listener set through setSureListener. A tap outside or the back key closes it
 * without a callback.
 */
package com.lormetra.xdoctor.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.widget.dialog.callback.SureListener
import kotlinx.android.synthetic.main.dialog_luck.view.*

/**
 * @Description 抽奖邀请弹窗
 */
class LuckDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): LuckDialog {
            val fragment = LuckDialog()
            fragment.arguments = Bundle()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    // Kept only in a field, so it is lost if the fragment is recreated.
    private var mSureListener: SureListener? = null

    fun setSureListener(mSureListener: SureListener): LuckDialog {
        this.mSureListener = mSureListener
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
        val view = inflater.inflate(R.layout.dialog_luck, container, false)
        // With no listener set, the button only closes the dialog.
        view.tv_sure.setOnClickListener {
            dismiss()
            mSureListener?.onWin()
        }
        return view
    }
}

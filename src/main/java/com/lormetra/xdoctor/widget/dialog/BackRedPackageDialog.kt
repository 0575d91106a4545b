/*
 * Shows a centered wrap-content dialog with a cash-back amount and one action. Callers create it
 * with newInstance and chain setContent and setLookListener before showing it; both values are
 * read when the view is created. Tapping the action dismisses the dialog and then runs the
 * listener, while a tap outside only closes it.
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
import kotlinx.android.synthetic.main.dialog_back_red_package.view.*

/**
 * @Description 付款后的返现红包弹窗
 */
class BackRedPackageDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): BackRedPackageDialog {
            val fragment = BackRedPackageDialog()
            fragment.arguments = Bundle()
            // The style is set before the dialog exists, so it applies when the window is created.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    // Kept only in fields, not in arguments, so after the fragment is recreated the amount is
    // empty and the listener is null.
    private var amount = ""
    private var mLookListener: (() -> Unit)? = null

    fun setContent(amount: String): BackRedPackageDialog {
        this.amount = amount
        return this
    }

    fun setLookListener(mLookListener: () -> Unit): BackRedPackageDialog {
        this.mLookListener = mLookListener
        return this
    }

    override fun onStart() {
        super.onStart()
        // Window size and gravity are applied in onStart, once the dialog window exists.
        dialog?.window?.let { window ->
            dialog?.setCanceledOnTouchOutside(true)
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_back_red_package, container, false)
        view.tv_amount.text = amount
        view.tv_look.setOnClickListener {
            dismiss()
            mLookListener?.invoke()
        }
        return view
    }
}

/*
 * Lets the user change a payment amount in a centered dialog. setAmount prefills the field before
 * the view is created, and confirm passes the trimmed text to the listener's onEdit. Cancel, the
 * back key and a tap outside close the dialog without a callback. etAmount exists only from
 * onCreateView on.
 */
package com.lormetra.xdoctor.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.widget.dialog.callback.EditAmountListener
import kotlinx.android.synthetic.main.dialog_edit_pay_amount.view.*

/**
 * @Description 修改付款金额弹窗
 */
class EditPayAmountDialog : DialogFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): EditPayAmountDialog {
            val fragment = EditPayAmountDialog()
            fragment.arguments = Bundle()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    private var mListener: EditAmountListener? = null
    private var amount = ""
    // Assigned in onCreateView, before any click listener can fire.
    private lateinit var etAmount: EditText

    fun setAmount(amount: String): EditPayAmountDialog {
        this.amount = amount
        return this
    }

    fun setListener(mListener: EditAmountListener): EditPayAmountDialog {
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
        val view = inflater.inflate(R.layout.dialog_edit_pay_amount, container, false)
        etAmount = view.et_amount
        etAmount.setText(amount)
        // Puts the cursor after the prefilled amount, so typing appends to it.
        etAmount.setSelection(etAmount.text.length)
        view.tv_cancel.setOnClickListener(this)
        view.tv_sure.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_sure -> {
                dismiss()
                // The trimmed text is passed as typed, so blank input arrives as an empty string.
                mListener?.onEdit(etAmount.text.toString().trim())
            }
        }
    }
}

/*
 * Lets the user pick a date in a DatePicker that sits full width at the bottom of the screen.
 * Cancel only closes the dialog. Sure builds a zero-padded yyyy-MM-dd string, closes the dialog
 * and passes the string to the callback set through setIClickCallback. The callback should be set
 * before the dialog is shown. Without one, Sure just closes the dialog and the date is dropped.
 */
package com.lormetra.xdoctor.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import com.lormetra.xdoctor.R
import java.util.Locale
import kotlinx.android.synthetic.main.dialog_time_picker.view.*

/**
 * @Description 日期选择弹窗，默认今天，返回 "yyyy-MM-dd"
 */
class TimePickerDialog : DialogFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): TimePickerDialog {
            val fragment = TimePickerDialog()
            fragment.arguments = Bundle()
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    // Receives the picked date as "yyyy-MM-dd" once Sure has been tapped.
    interface IClickCallback {
        fun onSure(s: String)
    }

    private var mCallback: IClickCallback? = null
    // Assigned in onCreateView. onClick can only fire after the view exists, so it is set by the
    // time it is read.
    private lateinit var datePicker: DatePicker

    fun setIClickCallback(mCallback: IClickCallback): TimePickerDialog {
        this.mCallback = mCallback
        return this
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            dialog?.setCanceledOnTouchOutside(true)
            // Full width and content height, pinned to the bottom of the screen, so the dialog
            // reads like a bottom sheet.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_time_picker, container, false)
        datePicker = view.date_picker
        view.tv_cancel.setOnClickListener(this)
        view.tv_sure.setOnClickListener(this)
        return view
    }

    // Both buttons share this listener and are told apart by view id. Any other id does nothing.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_sure -> {
                // DatePicker 的月份从 0 开始
                val date = String.format(Locale.CHINA, "%04d-%02d-%02d",
                        datePicker.year, datePicker.month + 1, datePicker.dayOfMonth)
                dismiss()
                // The close is requested before the callback runs. If no callback was set, the
                // date goes nowhere.
                mCallback?.onSure(date)
            }
        }
    }
}

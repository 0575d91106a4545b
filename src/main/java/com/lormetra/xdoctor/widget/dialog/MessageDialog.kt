/*
 * Shows a title and a message in a centred dialog that wraps its content and closes on the button
 * or on a tap outside. The text is held in two fields that setData fills. onCreateView copies them
 * into the views once, so setData has to run before the dialog is shown.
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
import kotlinx.android.synthetic.main.dialog_message.view.*

/**
 * @Description 系统消息详情弹窗
 */
class MessageDialog : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): MessageDialog {
            val fragment = MessageDialog()
            fragment.arguments = Bundle()
            // STYLE_NO_TITLE drops the system title bar, so the layout's own tv_title is the only
            // heading.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    private var title = ""
    private var content = ""

    // Returns this so that a call can be chained onto newInstance(). If it is never called, both
    // views show empty text.
    fun setData(title: String, content: String): MessageDialog {
        this.title = title
        this.content = content
        return this
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart(), which shows the dialog. If there is no dialog or
        // window, the size, gravity and outside-touch settings are skipped.
        dialog?.window?.let { window ->
            dialog?.setCanceledOnTouchOutside(true)
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_message, container, false)
        view.tv_title.text = title
        view.tv_message.text = content
        view.tv_sure.setOnClickListener { dismiss() }
        return view
    }
}

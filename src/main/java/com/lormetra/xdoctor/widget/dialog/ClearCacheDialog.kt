/*
 * Shows a centered dialog with the current cache size and a cancel and a confirm button, and
 * reports confirmation through a QuitListener. Callers build it with newInstance, then chain
 * setContent and setmQuitListener before showing it, because onCreateView reads the size only
 * once, when the view is inflated.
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
import com.lormetra.xdoctor.widget.dialog.callback.QuitListener
import kotlinx.android.synthetic.main.dialog_clear_cache.view.*

/**
 * @Description 清除缓存弹窗
 */
class ClearCacheDialog : DialogFragment(), View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance(): ClearCacheDialog {
            val fragment = ClearCacheDialog()
            fragment.arguments = Bundle()
            // The style is set before the dialog is created, so the dialog has no title bar and
            // uses the frameless theme.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_NoFrame)
            return fragment
        }
    }

    private var mQuitListener: QuitListener? = null
    private var size: String? = null

    fun setContent(size: String?): ClearCacheDialog {
        this.size = size
        return this
    }

    fun setmQuitListener(mQuitListener: QuitListener): ClearCacheDialog {
        this.mQuitListener = mQuitListener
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
        val view = inflater.inflate(R.layout.dialog_clear_cache, container, false)
        // A null size shows the label with nothing after it.
        view.tv_cache_size.text = "当前缓存：${size ?: ""}"
        view.tv_cancel.setOnClickListener(this)
        view.tv_sure.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancel -> dismiss()
            R.id.tv_sure -> {
                // The dialog is dismissed before onQuit runs. With no listener set, confirming
                // only closes the dialog.
                dismiss()
                mQuitListener?.onQuit()
            }
        }
    }
}

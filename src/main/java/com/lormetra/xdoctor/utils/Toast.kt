/*
 * Shows Android toasts from any thread. Every public entry point passes its text, duration and a
 * centering flag to show, which re-posts itself onto the main looper through the shared handler
 * when it is called elsewhere, and then builds the toast with the application context.
 */
package com.lormetra.xdoctor.utils

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.annotation.StringRes
import com.lormetra.xdoctor.base.App
import android.widget.Toast as AndroidToast

/**
 * 吐司提示，可在任意线程调用
 */
object Toast {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread called.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showShort(msg: CharSequence?) {
        show(msg, AndroidToast.LENGTH_SHORT, false)
    }

    fun showShort(@StringRes id: Int) {
        // The string resource is resolved on the caller's thread, before show is reached.
        show(App.appContext.getString(id), AndroidToast.LENGTH_SHORT, false)
    }

    fun showLong(msg: CharSequence?) {
        show(msg, AndroidToast.LENGTH_LONG, false)
    }

    /**
     * 居中显示
     */
    fun showCenterShort(msg: CharSequence?) {
        show(msg, AndroidToast.LENGTH_SHORT, true)
    }

    private fun show(msg: CharSequence?, duration: Int, center: Boolean) {
        // Off the main thread, post the same call and return; the posted call passes this check
        // and goes on to display.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post { show(msg, duration, center) }
            return
        }
        val toast = AndroidToast.makeText(App.appContext, msg, duration)
        if (center) toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}

/*
 * Builds the watcher for the publish screen's content field. After each edit it shows the current
 * length, and for up to 100 characters it stores the count on the activity and runs isPublish;
 * longer text only shows a toast.
 */
package com.lormetra.xdoctor.ui.activity.publish

import android.widget.TextView
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.dsl.TextWatcherBuilder

class ContentWatcher(private val activity: PublishActivity) :
    (TextWatcherBuilder) -> Unit {

    override fun invoke(builder: TextWatcherBuilder) {
        builder.run {
            afterTextChanged {
                val len = it.toString().length
                activity.findViewById<TextView>(R.id.tv_text_num).text =
                    ResUtils.getString(R.string.text_num2, len.toString())
                // At 101 characters the toast shows and contentNum keeps its previous accepted
                // value, such as 100.
                if (len < 0 || 100 < len) {
                    Toast.showShort("内容不超过100个字")
                } else {
                    activity.contentNum = it.toString().length
                    activity.isPublish()
                }
            }
        }
    }
}

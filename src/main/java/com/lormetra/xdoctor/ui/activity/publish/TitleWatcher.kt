/*
 * Builds the watcher for the publish screen's title field. It shows the length after each edit,
 * and for up to 20 characters it stores the count on the activity and runs isPublish.
 */
package com.lormetra.xdoctor.ui.activity.publish

import android.widget.TextView
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.dsl.TextWatcherBuilder

class TitleWatcher(private val activity: PublishActivity) :
    (TextWatcherBuilder) -> Unit {

    override fun invoke(builder: TextWatcherBuilder) {
        builder.run {
            afterTextChanged {
                val len = it.toString().length
                activity.findViewById<TextView>(R.id.tv_plush_title_num).text =
                    ResUtils.getString(R.string.text_num, len.toString())
                // At 21 characters the toast shows and titleNum keeps its last accepted value,
                // such as 20.
                if (len < 0 || 20 < len) {
                    Toast.showShort("标题不超过20个字")
                } else {
                    activity.titleNum = it.toString().length
                    activity.isPublish()
                }
            }
        }
    }
}

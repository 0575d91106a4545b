/*
 * Builds the watcher for the publish screen's symptoms field and shows the length after each edit.
 * For up to 20 characters it records the count, runs the activity's isPublish and stores the text.
 * Longer input shows a toast, worded for doctors or for other users.
 */
package com.lormetra.xdoctor.ui.activity.publish

import android.widget.TextView
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.constant.UserInfoManager
import com.lormetra.xdoctor.utils.ResUtils
import com.lormetra.xdoctor.utils.Toast
import com.lormetra.xdoctor.utils.dsl.TextWatcherBuilder

class SymptomsWatcher(private val activity: PublishActivity) :
    (TextWatcherBuilder) -> Unit {

    override fun invoke(builder: TextWatcherBuilder) {
        builder.run {
            afterTextChanged {
                val len = it.toString().length
                activity.findViewById<TextView>(R.id.tv_plush_symptoms_num).text =
                    ResUtils.getString(R.string.text_num, len.toString())
                if (len < 0 || 20 < len) {
                    Toast.showShort(
                        if (UserInfoManager.isDoctor)
                            "关键字不超过20个字"
                        else
                            "主要症状不超过20个字"
                    )
                } else {
                    activity.symptomsNum = it.toString().length
                    activity.isPublish()
                    // isPublish runs before symptoms is updated, so it sees the new count but the
                    // previous text.
                    activity.symptoms = it.toString()
                }
            }
        }
    }
}

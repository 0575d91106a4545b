/*
 * Renders each tag in a FlowLayout as a new 10sp TextView with a fixed colour and 10dp/5dp
 * padding. It matches DoctorTagAdapter except for the white variant of the tag background.
 */
package com.lormetra.xdoctor.ui.adapter

import android.view.View
import android.widget.TextView
import com.lormetra.xdoctor.R
import com.lormetra.xdoctor.base.App
import com.lormetra.xdoctor.utils.ResUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class WhiteDoctorTagAdapter(data: List<String>): TagAdapter<String>(data) {

    /**
     * A new view is built on every call, and the parent is used only by the library signature.
     */
    override fun getView(parent: FlowLayout, position: Int, t: String): View {
        val tv= TextView(App.instance)
        tv.text=t
        tv.textSize=10f
        tv.setTextColor(ResUtils.getColor(R.color._5A78A0))
        tv.setPadding(ResUtils.getDimenPixelSize(R.dimen.dp_10),ResUtils.getDimenPixelSize(R.dimen.dp_5),ResUtils.getDimenPixelSize(R.dimen.dp_10),ResUtils.getDimenPixelSize(R.dimen.dp_5))
        tv.setBackgroundResource(R.drawable.shape_tag_bg_r2_w)
        return tv
    }

}

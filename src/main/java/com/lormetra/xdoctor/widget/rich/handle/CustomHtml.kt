/*
 * Passes the source, flags, image getter and tag handler unchanged to HtmlCompat.fromHtml and
 * returns its Spanned.
 */
package com.lormetra.xdoctor.widget.rich.handle

import android.text.Html
import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * Android 7.0 以下解析富文本（含图片），交给 HtmlCompat
 */
object CustomHtml {

    fun fromHtml(source: String, flags: Int, imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?): Spanned =
        HtmlCompat.fromHtml(source, flags, imageGetter, tagHandler)
}

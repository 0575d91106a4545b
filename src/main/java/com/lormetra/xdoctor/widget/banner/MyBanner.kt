package com.lormetra.xdoctor.widget.banner

import android.content.Context
import android.util.AttributeSet
import com.lormetra.xdoctor.bean.response.BannerImageBean
import com.lormetra.xdoctor.ui.adapter.banner.BannerImageAdapter
import com.youth.banner.Banner

/**
 * 话题页顶部的图片轮播
 */
class MyBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Banner<BannerImageBean, BannerImageAdapter>(context, attrs, defStyleAttr)

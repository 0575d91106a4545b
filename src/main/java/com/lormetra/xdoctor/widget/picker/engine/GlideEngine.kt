package com.lormetra.xdoctor.widget.picker.engine

/**
 * 图片选择器的图片加载方式（Glide）
 */
class GlideEngine

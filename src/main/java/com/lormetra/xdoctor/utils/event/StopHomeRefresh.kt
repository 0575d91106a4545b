package com.lormetra.xdoctor.utils.event

/**
 * 文章列表加载结束，通知首页停止刷新动画
 */
class StopHomeRefresh

package com.lormetra.xdoctor.utils.event

/**
 * 首页下拉刷新，通知文章列表重新加载
 */
class HomeRefresh

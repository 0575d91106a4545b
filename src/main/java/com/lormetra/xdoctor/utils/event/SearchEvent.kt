package com.lormetra.xdoctor.utils.event

/**
 * 搜索关键字
 */
class SearchEvent(val search: String)

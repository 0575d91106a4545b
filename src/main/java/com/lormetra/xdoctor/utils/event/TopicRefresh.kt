package com.lormetra.xdoctor.utils.event

/**
 * 专题列表刷新
 */
class TopicRefresh

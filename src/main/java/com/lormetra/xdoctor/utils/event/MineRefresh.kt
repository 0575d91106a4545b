package com.lormetra.xdoctor.utils.event

/**
 * 个人信息变化，“我的”页刷新
 */
class MineRefresh

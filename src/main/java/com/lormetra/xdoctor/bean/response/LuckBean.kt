package com.lormetra.xdoctor.bean.response

/**
 * Pairs a list of LuckDrawl entries with a list of LuckUser entries.
 */
data class LuckBean(
        val luckDrawlList:List<LuckDrawl>,
        val luckUserList:List<LuckUser>
)

package com.lormetra.xdoctor.utils.event

/**
 * 提现完成，钱包刷新
 */
class WithdrawEvent

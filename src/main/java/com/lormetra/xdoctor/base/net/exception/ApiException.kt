package com.lormetra.xdoctor.base.net.exception

/**
 * 接口异常：code 为服务器返回的状态码（或本地错误码），msg 为可直接提示给用户的信息
 */
class ApiException(val code: Int, val msg: String) : Exception(msg)

package com.lormetra.xdoctor.bean.response

/**
 * @Package:        com.lormetra.xdoctor.bean.response
 * @ClassName:      DoctorReceiveResponse
 * @Description:    接单
 */
data class DoctorReceiveResponse(
    val payStatus:String
)

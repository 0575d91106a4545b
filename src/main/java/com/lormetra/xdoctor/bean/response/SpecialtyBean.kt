/*
 * Wraps a reassignable list of SpecialtyList entries under specialtyList.
 */
package com.lormetra.xdoctor.bean.response

data class SpecialtyBean(
    var specialtyList: List<SpecialtyList>
)

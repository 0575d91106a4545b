/*
 * Holds a user's identity fields; every field defaults to an empty string except specialtyList,
 * which callers must supply.
 */
package com.lormetra.xdoctor.bean.response

import java.util.ArrayList

data class UserBean(

    val userId: String = "",
    val userType: String = "",
    val specialtyList: ArrayList<SpecialtyList>,
    val isRegLuck: String = ""
)

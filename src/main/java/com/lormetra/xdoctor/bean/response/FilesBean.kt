/*
 * Holds file URLs as one string, which is empty by default.
 */
package com.lormetra.xdoctor.bean.response

data class FilesBean(val urls: String = "")

/*
 * Describes an uploaded file by name, path and uri; only uri can be reassigned after construction.
 */
package com.lormetra.xdoctor.bean.response

data class UploadFileBean(
    val uploadFileName: String = "",
    var uri: String = "",
    val uploadFilePath: String = ""
)

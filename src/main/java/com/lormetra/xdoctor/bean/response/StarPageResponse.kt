/*
 * Holds one page of star ratings, with the list type left generic as T.
 */
package com.lormetra.xdoctor.bean.response

data class StarPageResponse<out T>(
    val starRatingList: T,
    val pageNumber: Int,
    val total: Int
)

/*
 * Holds one proposal entry in which every field is a required, non-null String, including
 * isAnonymous and starRatingNumber, so callers parse them themselves.
 */
package com.lormetra.xdoctor.bean.response

data class ProposalItemBean(
    val proposalUserId: String,
    val proposalUserHead: String,
    val proposalUserNickName: String,
    val proposalTime: String,
    val content: String,
    val proposalId: String,
    val isAnonymous: String,
    val starRatingNumber: String
)

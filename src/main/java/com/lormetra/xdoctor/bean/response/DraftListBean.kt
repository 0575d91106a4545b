/*
 * Wraps a non-null list of ArticleDraft entries for a draft listing.
 */
package com.lormetra.xdoctor.bean.response

data class DraftListBean(
    val articleDraftList: List<ArticleDraft>
)

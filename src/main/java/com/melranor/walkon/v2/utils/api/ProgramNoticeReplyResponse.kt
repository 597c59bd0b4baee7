/*
 * One page of notice replies; hasNext tells whether another follows.
 */
package com.melranor.walkon.v2.utils.api

data class ProgramNoticeReplyResponse(
    val programNoticeReplyList: List<ProgramNoticeReplyData>,
    val hasNext: Boolean
)

package com.melranor.walkon.v2.utils.api

/**
 * One page of programme notices, newest first; hasNext tells whether another page follows.
 */
data class ProgramNoticeResponse(
    val programNoticeList: List<ProgramNoticeData>,
    val hasNext: Boolean
)

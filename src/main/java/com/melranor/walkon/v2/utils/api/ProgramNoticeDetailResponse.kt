/*
 * Wraps one programme notice's detail in its programNotice field.
 */
package com.melranor.walkon.v2.utils.api

data class ProgramNoticeDetailResponse(
    val programNotice: ProgramNoticeDetailData
)

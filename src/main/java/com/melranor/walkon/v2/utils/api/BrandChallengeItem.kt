/*
 * Holds one challenge entry; every field except challengeTitle is nullable.
 */
package com.melranor.walkon.v2.utils.api

data class BrandChallengeItem(
    val challengeAttendEtime: Long?,
    val challengeAttendStime: Long?,
    val challengeId: String?,
    val challengeImgpathMain: String?,
    val challengeTitle: String
)

/*
 * Accepts the heart and attend completion flags and ignores both.
 */
package com.melranor.walkon.v2.page.challenge.audio

private object AudioContentsDetailNoOpFlagsAction : (Boolean, Boolean) -> Unit {
    override fun invoke(isHeartComplete: Boolean, isAttendComplete: Boolean) = Unit
}

/*
 * Keeps ChallengeData whose date string compares, character by character, at or after
 * startDateStr.
 */
package com.melranor.walkon.v2.task

import com.melranor.walkon.engine.challenge.ChallengeData

class DateNotBefore(private val startDateStr: String) :
    Function1<ChallengeData, Boolean> {
    override fun invoke(it: ChallengeData):Boolean {
        return it.date >= startDateStr
    }
}

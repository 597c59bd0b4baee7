/*
 * Returns a ChallengeData's date string, typed as String rather than Comparable.
 */
package com.melranor.walkon.v2.task

import com.melranor.walkon.engine.challenge.ChallengeData

object DateTextKey : Function1<ChallengeData, String> {
    override fun invoke(it: ChallengeData): String {
        return it.date
    }
}

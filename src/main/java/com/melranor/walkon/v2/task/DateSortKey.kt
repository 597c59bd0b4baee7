/*
 * Sort key that returns a ChallengeData's date string, so entries are ordered by string
 * comparison.
 */
package com.melranor.walkon.v2.task

import com.melranor.walkon.engine.challenge.ChallengeData

object DateSortKey :
    Function1<ChallengeData, Comparable<String>> {
    override fun invoke(it: ChallengeData): Comparable<String> {
        return it.date
    }
}

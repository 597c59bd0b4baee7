/*
 * Sort key that negates the step count, so an ascending sort puts the highest step counts first.
 */
package com.melranor.walkon.v2.task

import com.melranor.walkon.engine.challenge.ChallengeData

object NegatedStepSortKey :
    Function1<ChallengeData, Comparable<Int>> {
    override fun invoke(it: ChallengeData): Comparable<Int> {
        return -it.step
    }
}

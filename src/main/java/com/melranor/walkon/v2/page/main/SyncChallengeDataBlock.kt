/*
 * Hands a challenge response's challenge list and step records to ChallengeHelper and writes its
 * returned result into the caller's shared boolean holder.
 */
package com.melranor.walkon.v2.page.main

import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.page.account.ChallengeLoginItem
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.api.response.WalkOnChallengesResponseData
import com.melranor.walkon.v2.utils.api.response.WalkOnChallengesStepData
import kotlin.jvm.internal.Ref

fun syncChallengeData(
    data: WalkOnChallengesResponseData?,
    instance: MainActivity,
    isUpdate: Ref.BooleanRef
) {

    val challenges: List<ChallengeLoginItem>? = data?.challenges
    val steps: List<WalkOnChallengesStepData>? = data?.step

    // With a null response or an empty challenge list nothing runs, and isUpdate keeps its earlier
    // value.
    if (!(challenges.isNullOrEmpty())) {

        ChallengeHelper(instance.application as WalkONApplication).apply {
            // A non-empty challenge list requires a non-null step list, or this throws
            // NullPointerException.
            isUpdate.element = syncChallengeData(challenges, steps!!)
        }
    }
}

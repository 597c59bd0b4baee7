/*
 * Forwards the given value, possibly null, to the activity's challenge validation.
 */
package com.melranor.walkon.v2.page.challenge

internal class ChallengeValidateHandler(private val activity: ChallengeActivity) : (String?) -> Unit {

    override fun invoke(param: String?) {
        activity.validateChallenge(param)
    }
}

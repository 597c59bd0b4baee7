/*
 * Logs a tab event with the given string and the current challenge data.
 */
package com.melranor.walkon.v2.page.challenge

internal class ChallengeTabLogHandler(private val activity: ChallengeActivity) : (String) -> Unit {

    override fun invoke(param: String) {
        activity.addLogEvent(param, activity.viewModel.challenge.value.data)
    }
}

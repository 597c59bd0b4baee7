/*
 * Suspends while passing every view-model event to an EventCollector for this activity.
 */
package com.melranor.walkon.v2.page.challenge

suspend fun collectChallengeEvents(activity: ChallengeActivity) {
    activity.viewModel
        .eventFlow
        .collect(EventCollector(activity))
}

/*
 * Reinitialises audio, then reloads the challenge's data and its posts by id.
 */
package com.melranor.walkon.v2.page.challenge

fun refreshChallengeData(activity: ChallengeActivity, challengeId: String?) {
    activity.viewModel.run {
        audioServiceInit()
        getChallengeData(challengeId,true)
        getChallengePosts(challengeId)
    }
}

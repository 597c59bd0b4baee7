/*
 * Passes a tapped place index and the current challenge data to the activity's map view.
 */
package com.melranor.walkon.v2.page.challenge

internal class ChallengePlaceInMapHandler(private val activity: ChallengeActivity) : (Int) -> Unit {

    override fun invoke(index: Int) {
        activity.showPlaceInMap(activity.viewModel.challenge.value.data, index)
    }
}

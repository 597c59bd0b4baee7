/*
 * The step-count counterpart of ProgressRanksRequest. On delivery it sets hasNextRanks, publishes
 * myStepRank to myRank and passes stepRank to setRankData. Both requests write the same repository
 * fields, so whichever delivers last wins.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class StepRanksRequest(
    private val repository: ChallengeRepository,
    context: Context
) :
    AuthRequest<WalkOnNet.Response.Parser.ChallengeStepRanksResponse>(
        context
    ) {

    override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeStepRanksResponse?) {
        super.deliverResponse(response)

        response?.let {
            repository.hasNextRanks = it.hasNext
            repository.myRank.value = it.myStepRank
            repository.setRankData(it.stepRank)
        }
    }
}

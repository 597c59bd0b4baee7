/*
 * Delivers a page of progress rankings. It stores whether more pages exist in hasNextRanks,
 * publishes the user's own rank to myRank, and then passes the rank list to setRankData.
 * StepRanksRequest writes these same repository fields.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class ProgressRanksRequest(
    private val repository: ChallengeRepository,
    context: Context
) :
    AuthRequest<WalkOnNet.Response.Parser.ChallengeProgressRanksResponse>(
        context
    ) {

    override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeProgressRanksResponse?) {
        super.deliverResponse(response)

        response?.let {
            "deliverResponse: $it"
            repository.hasNextRanks = it.hasNext
            repository.myRank.value = it.myProgressRank
            repository.setRankData(it.progressRank)
        }
    }
}

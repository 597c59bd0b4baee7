package com.melranor.walkon.v2.page.challenge.hunt

import android.content.Context

import com.melranor.walkon.v2.constants.TimeConstant
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

internal class HuntPointRequest(
    context: Context?,
    private val viewModel: HuntViewModel,
    private val rangeFrom: Long
) : AuthRequest<WalkOnNet.Response.Parser.ChallengeCharacterPointResponse?>(context) {

    public override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeCharacterPointResponse?) {
        super.deliverResponse(response)
        // A null response changes nothing, and isLoading keeps its current value.
        if (response == null) {
            return
        }
        // rangeFrom becomes the view model's rangeTo, so each page steps the window back by
        // THIRTY_DAYS_SEC. A second reply for the same window (two calls before the first reply)
        // is not appended again.
        if (viewModel.rangeTo - TimeConstant.THIRTY_DAYS_SEC == rangeFrom) {
            viewModel.setPointData(response.characterMileageHistory, response.hasNext, rangeFrom)
        }
        viewModel.updateLoadingStatus(false)
    }
}

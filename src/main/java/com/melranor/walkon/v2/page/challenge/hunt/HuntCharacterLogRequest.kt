/*
 * Receives the character history reply for a challenge field and hands it to HuntViewModel, which
 * fills both hunt lists and clears the loading flag.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import android.content.Context

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

internal class HuntCharacterLogRequest(
    context: Context?,
    private val viewModel: HuntViewModel
) :
    AuthRequest<WalkOnNet.Response.Parser.ChallengeCharacterHistoryResponse?>(
        context
    ) {

    public override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeCharacterHistoryResponse?) {
        super.deliverResponse(response)
        // A null reply returns early, so isLoading stays true.
        if (response == null) {
            return
        }
        viewModel.setHuntItems(response)
        viewModel.updateLoadingStatus(false)
    }
}

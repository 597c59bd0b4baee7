/*
 * An AuthRequest whose parsed RandomCharacterResult feeds the repository: after base delivery,
 * updatedAppearNumber is passed to updateRandomDisplayResult. Unlike TrackAdsRequest, it passes
 * only a context to the AuthRequest constructor, with no URL.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class UpdateRandomDisplayRequest(
    private val repository: ChallengeRepository,
    context: Context
) : AuthRequest<WalkOnNet.Response.Parser.RandomCharacterResult>(context){
    override fun deliverResponse(result: WalkOnNet.Response.Parser.RandomCharacterResult?) {
        super.deliverResponse(result)
        // A null result skips the repository update, so the display result is not changed.
        result?.let {
            repository.updateRandomDisplayResult(it.updatedAppearNumber)
        }
    }
}

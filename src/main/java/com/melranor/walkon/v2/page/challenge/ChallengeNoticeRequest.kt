/*
 * An authenticated request whose delivered notice list is stored in repository.notices after the
 * base class handles it. A null response leaves the earlier notices unchanged.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class ChallengeNoticeRequest(
    private val repository: ChallengeRepository,
    context: Context
) :
    AuthRequest<WalkOnNet.Response.Parser.ChallengeNotices>(
        context
    ) {

    override fun deliverResponse(response: WalkOnNet.Response.Parser.ChallengeNotices?) {
        super.deliverResponse(response)

        response?.let { repository.notices.value = it }
    }

}

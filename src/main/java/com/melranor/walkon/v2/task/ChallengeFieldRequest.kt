/*
 * An authenticated request for character field info. After the base class has delivered a
 * response, it passes the returned field info to the challenge helper as preset characters. The
 * challenge and field it uses are the ones from the login item given at construction.
 */
package com.melranor.walkon.v2.task

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.ChallengeLoginItem
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class ChallengeFieldRequest (
    private val challengeHelper: ChallengeHelper,
    private val challengeItem: ChallengeLoginItem,
    context: Context)
    : AuthRequest<WalkOnNet.Response.Parser.CharacterFieldInfoResponse>(context) {
    override fun deliverResponse(response: WalkOnNet.Response.Parser.CharacterFieldInfoResponse?) {
        super.deliverResponse(response)
        // The parent delivery always runs first, and a null response adds no characters.
        if (response != null) {
            challengeHelper.addPresetCharacters(
                challengeItem.challengeId,
                challengeItem.fieldId,
                response.fieldInfo)
        }
    }
}

/*
 * Fetches character field info. On delivery it always sets the field for challengeId on the
 * repository. Only when saveData is true does it also store the field info as preset characters,
 * keyed by challengeId and fieldId.
 */
package com.melranor.walkon.v2.page.challenge

import android.content.Context
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.walkon_io.network.http.AuthRequest

class FieldInfoRequest(
    private val repository: ChallengeRepository,
    private val challengeId: String,
    private val saveData: Boolean,
    private val fieldId: String,
    context: Context
) :
    AuthRequest<WalkOnNet.Response.Parser.CharacterFieldInfoResponse>(context) {

    override fun deliverResponse(response: WalkOnNet.Response.Parser.CharacterFieldInfoResponse?) {
        super.deliverResponse(response)

        response?.let {
            repository.setField(challengeId, it.fieldInfo)

            // fieldId is used only by this save step.
            if (saveData) {
                repository.challengeHelper.addPresetCharacters(challengeId, fieldId, it.fieldInfo)
            }
        }
    }

}

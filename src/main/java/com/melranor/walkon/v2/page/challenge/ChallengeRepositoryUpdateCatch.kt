/*
 * Sends a character-catch request for a challenge through the shared network queue. The result is
 * applied to the catch count and map marker by updateCatchCount, called from the anonymous
 * AuthRequest's deliverResponse. The body carries the challenge id, field id, character id and a
 * converted type.
 */
package com.melranor.walkon.v2.page.challenge

import com.naver.maps.map.overlay.Marker
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

internal fun ChallengeRepository.updateCatch(
    huntCharacter: HuntCharacter,
    data: ChallengeInDetailData,
    marker: Marker
) {

    // A type of 0 is sent as 1, and any other value passes through; for example, 0 becomes 1 and 3
    // stays 3.
    val convertedType = if (huntCharacter.type == 0) 1 else huntCharacter.type

    object : AuthRequest<WalkOnNet.Response.Parser.CharacterCatchResult>(
        context, WalkOnNet.Url.CHALLENGE_CHARACTER_CATCH
    ) {
        override fun deliverResponse(result: WalkOnNet.Response.Parser.CharacterCatchResult?) {
            super.deliverResponse(result)
            // A null result skips updateCatchCount, so the count and marker stay as they were.
            result?.let {
                updateCatchCount(it.userCharacterInfo, huntCharacter, marker)
            }
        }
    }.apply {
        setBodyArgs(data.CHALLENGE_ID, huntCharacter.fieldId, huntCharacter.characterId, convertedType)
        setRetryPolicy(this@updateCatch.getRetryPolicy())
        // Adding the request to the queue dispatches it, so the body and retry policy are set
        // before this point.
        NetworkManager.getInstance(this@updateCatch.context).getQueue().add(this)
    }

}

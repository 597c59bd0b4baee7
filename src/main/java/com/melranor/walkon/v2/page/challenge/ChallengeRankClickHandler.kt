/*
 * Opens the profile of the tapped ranking entry's user. The challenge id is read from the shared
 * Ref at tap time, so an id set after construction is used.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.WalkOnV2Util
import kotlin.jvm.internal.Ref

internal class ChallengeRankClickHandler(
    private val activity: ChallengeActivity,
    private val challengeId: Ref.ObjectRef<String?>
) : (WalkOnNet.Response.Parser.ChallengeRank) -> Unit {

    override fun invoke(item: WalkOnNet.Response.Parser.ChallengeRank) {
        WalkOnV2Util.loadUserProfile(activity, item.userId, 5, challengeId.element)
    }
}

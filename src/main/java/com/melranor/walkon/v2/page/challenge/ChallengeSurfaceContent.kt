/*
 * Wraps ChallengeContent in a Material 3 Surface and passes the activity and the challenge id ref
 * through unchanged.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

@Composable
fun ChallengeSurfaceContent(activity: ChallengeActivity, challengeId: Ref.ObjectRef<String>) {
    Surface {
        ChallengeContent(activity,challengeId=challengeId)
    }
}

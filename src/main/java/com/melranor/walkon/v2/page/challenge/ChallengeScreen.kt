package com.melranor.walkon.v2.page.challenge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.jvm.internal.Ref

/**
 * Entry of the challenge detail screen. The id is held in one remembered ref, so the screen's
 * actions can switch it (for example after a deep link) without recreating the activity content.
 */
@Composable
fun ChallengeScreen(activity: ChallengeActivity, challengeId: String?) {
    val challengeIdRef = remember {
        Ref.ObjectRef<String>().apply { element = challengeId ?: "" }
    }
    ChallengeSurfaceContent(activity, challengeIdRef)
}

/*
 * Wraps the audio contents screen in a Material 3 Surface, handing it the activity and challenge
 * repository when this class is invoked.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.melranor.walkon.v2.page.challenge.ChallengeRepository

class AudioContentsListContent(val activity: AudioContentsListActivity, val repository: ChallengeRepository) {
    @Composable
    operator fun invoke() {
        Surface { AudioContentsScreen(activity, repository) }
    }
}

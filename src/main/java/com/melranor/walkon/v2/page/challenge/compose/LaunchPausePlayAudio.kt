/*
 * Runs the view model's pausePlayAudio in a new coroutine in the given scope, so invoking it
 * returns without waiting for that call.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchPausePlayAudio(
    private val scope: CoroutineScope,
    private val viewModel: ChallengeViewModel,
) :
    () -> Unit {
    override fun invoke() {
        scope.launch { viewModel.pausePlayAudio() }
    }
}

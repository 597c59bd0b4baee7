/*
 * Progress provider returning the step's percentProgress as a Float while active, and 0 when
 * inactive.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.page.challenge.StepProgress

private class AudioStepCardProgress(
    private val isActive: Boolean,
    private val progress: StepProgress,
) : Function0<Float> {
    override fun invoke(): Float {
        return if (isActive) progress.percentProgress.toFloat() else 0f
    }

}

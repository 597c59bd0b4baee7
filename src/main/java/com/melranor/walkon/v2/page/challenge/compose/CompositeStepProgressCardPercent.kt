/*
 * Gives a progress bar its fill as a zero-argument function: the step progress percentage as a
 * Float while active, and zero when inactive.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.page.challenge.StepProgress

class CompositeStepProgressCardPercent(
    private val isActive: Boolean,
    private val progress: StepProgress
) : () -> Float {
    override fun invoke(): Float {
        return if (isActive) {
            progress.percentProgress.toFloat()
        } else 0f
    }
}

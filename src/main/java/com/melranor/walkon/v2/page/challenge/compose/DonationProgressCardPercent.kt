/*
 * Yields the donation percentage as a Float while the card is active, and zero otherwise.
 */
package com.melranor.walkon.v2.page.challenge.compose

class DonationProgressCardPercent(
    private val isActive: Boolean,
    private val percent: Double
) : () -> Float {
    override fun invoke(): Float {
        return if (isActive) {
            percent.toFloat()
        } else 0f
    }
}

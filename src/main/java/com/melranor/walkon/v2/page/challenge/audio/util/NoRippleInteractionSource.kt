package com.melranor.walkon.v2.page.challenge.audio.util

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Interaction source that drops every interaction, so no ripple or other indication is shown.
 */
class NoRippleInteractionSource : MutableInteractionSource {
    override val interactions: Flow<Interaction> = emptyFlow()

    /**
     * Emitted interactions are discarded.
     */
    override suspend fun emit(interaction: Interaction) {

    }

    /**
     * Always reports success, even though nothing is delivered.
     */
    override fun tryEmit(interaction: Interaction): Boolean {
        return true
    }
}

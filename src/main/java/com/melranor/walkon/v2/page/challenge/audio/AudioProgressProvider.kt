package com.melranor.walkon.v2.page.challenge.audio

class AudioProgressProvider(private val audioProgress: Float) {
    /**
     * Returns the progress computed for the row when it was composed.
     */
    operator fun invoke(): Float = audioProgress
}

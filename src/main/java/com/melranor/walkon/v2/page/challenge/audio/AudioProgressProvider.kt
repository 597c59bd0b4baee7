package com.melranor.walkon.v2.page.challenge.audio

import kotlin.jvm.internal.Ref

class AudioProgressProvider(private val audioProgress: Ref.FloatRef) {
    /**
     * Reads the ref on each call, so later writes are seen.
     */
    operator fun invoke(): Float = audioProgress.element
}

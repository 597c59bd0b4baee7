/*
 * Function object that returns the FloatRef's value at each call, not a copy taken at
 * construction.
 */
package com.melranor.walkon.v2.page.challenge.compose

import kotlin.jvm.internal.Ref

private class AudioProgressReader(private val audioProgress: Ref.FloatRef) : () -> Float {
    override fun invoke(): Float =
        audioProgress.element
}

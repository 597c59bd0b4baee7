/*
 * Exposes a shared mutable float holder as a getter. Each call returns the holder's value at that
 * moment, not a value captured at construction.
 */
package com.melranor.walkon.v2.page.challenge.compose

import kotlin.jvm.internal.Ref

internal class TopProgressReader(
    private val topProgress: Ref.FloatRef,
) : Function0<Float> {
    override fun invoke(): Float = topProgress.element
}

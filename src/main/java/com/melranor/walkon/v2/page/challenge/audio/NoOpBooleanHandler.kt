/*
 * Takes two Boolean values and ignores both, so calling it has no effect.
 */
package com.melranor.walkon.v2.page.challenge.audio

object NoOpBooleanHandler {
    operator fun invoke(value: Boolean, unused: Boolean) {
        // Intentionally does nothing.
    }
}

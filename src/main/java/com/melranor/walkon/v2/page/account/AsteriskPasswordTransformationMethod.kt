/*
 * Masks password text with '*' but keeps its length. The source is wrapped in a CharSequence that
 * answers every character read with an asterisk.
 */
package com.melranor.walkon.v2.page.account

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * Masks password input with '*' instead of the platform's dots.
 */
class AsteriskPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return PasswordCharSequence(source)
    }

    private class PasswordCharSequence(private val source: CharSequence) : CharSequence {

        override val length: Int
            get() = source.length

        override fun get(index: Int): Char = '*'

        /**
         * Slices are wrapped again, so any part the platform copies out stays masked.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return PasswordCharSequence(source.subSequence(startIndex, endIndex))
        }

        /**
         * The string form is built from the length alone, so the real characters never reach
         * toString.
         */
        override fun toString(): String = "*".repeat(length)
    }
}

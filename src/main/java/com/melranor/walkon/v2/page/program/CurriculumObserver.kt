package com.melranor.walkon.v2.page.program

import androidx.lifecycle.Observer

/**
 * Wraps a function as an androidx Observer that passes each changed value straight to it. equals
 * and hashCode both delegate to that function, so the two stay consistent.
 */
internal class CurriculumObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        return other is CurriculumObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

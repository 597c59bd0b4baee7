/*
 * Adapts a plain lambda to a LiveData Observer, passing each changed value straight through.
 */
package com.melranor.walkon.v2.page.program

import androidx.lifecycle.Observer

internal class ObserverCallback(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}

/*
 * Callbacks that SelectionManager fires when it hits its cap and when its count changes.
 */
package com.melranor.walkon.v2.page.image.adapter

interface SelectionListener {
    fun onExceeded()
    fun onSelectionChanged(currentCount: Int)
}

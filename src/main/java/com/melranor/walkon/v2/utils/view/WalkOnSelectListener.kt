/*
 * Receives the index of the selected item as an Int position.
 */
package com.melranor.walkon.v2.utils.view

interface WalkOnSelectListener {
    fun onSelect(position: Int)
}

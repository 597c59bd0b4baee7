/*
 * Callbacks for picking, deleting and capturing an image.
 */
package com.melranor.walkon.v2.utils.view

interface ImageListener {
    fun onPick()
    fun onDelete()
    fun onCapture()
}

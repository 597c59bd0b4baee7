/*
 * Receives the typed text on confirm, or a cancel, from an input dialog.
 */
package com.melranor.walkon.v2.utils.view

interface WalkOnInputDialogListener {
    fun onConfirm(text: String)
    fun onCancel()
}

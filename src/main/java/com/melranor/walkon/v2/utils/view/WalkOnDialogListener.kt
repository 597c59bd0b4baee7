/*
 * Receives confirm and cancel taps from the WalkOn dialog fragments.
 */
package com.melranor.walkon.v2.utils.view

interface WalkOnDialogListener {
    fun onConfirm()
    fun onCancel()
}

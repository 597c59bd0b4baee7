package com.melranor.walkon.v2.utils.view

/**
 * Confirm of a dialog with a checkbox; isChecked is the checkbox state at confirm time.
 */
interface WalkOnDialogCheckboxListener {
    fun onConfirm(isChecked: Boolean)
}

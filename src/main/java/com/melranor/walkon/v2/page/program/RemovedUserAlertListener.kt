/*
 * Dialog callbacks for the removed-user alert: confirming saves that preference through the view
 * model, and cancelling does nothing.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

internal class RemovedUserAlertListener(
    private val activity: ProgramActivity,
) : WalkOnDialogListener {
    override fun onConfirm() {
        activity.viewModel.saveRemovedUserPreference()
    }

    override fun onCancel() {
        // no-op
    }
}

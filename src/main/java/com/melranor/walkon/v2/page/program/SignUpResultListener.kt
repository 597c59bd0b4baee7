/*
 * Dialog callbacks after a sign-up attempt: confirming an APPROVED status reloads program data and
 * schedules notifications, and any other status closes the activity.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

internal class SignUpResultListener(
    private val attendStatus: Int,
    private val activity: ProgramActivity,
) : WalkOnDialogListener {
    override fun onConfirm() {
        if (attendStatus == WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus.APPROVED.statusCode) {
            activity.getProgramData(false)
            // Notifications are scheduled only on this approved path.
            activity.viewModel.scheduleProgramNotifications()
        } else {
            activity.finish()
        }
    }

    override fun onCancel() {
        // no-op
    }
}

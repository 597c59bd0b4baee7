/*
 * Dialog callbacks for a program-filter result: confirming opens communities or closes the
 * activity, and cancelling does nothing.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

internal class FilterDialogListener(
    private val resultCode: Int,
    private val activity: ProgramActivity,
) : WalkOnDialogListener {
    override fun onConfirm() {
        // Only the COMMUNITY filter code shows communities; any other code finishes the screen.
        if (resultCode == WalkOnApiService.ApiResponseCode.ProgramFilterCode.COMMUNITY.responseCode) {
            activity.showCommunities()
        } else {
            activity.finish()
        }
    }

    override fun onCancel() {
        // no-op
    }
}

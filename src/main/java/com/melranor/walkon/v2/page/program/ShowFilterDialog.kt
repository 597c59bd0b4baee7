/*
 * Shows a filter alert handled by FilterDialogListener, using the API error string when message is
 * null.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.R

internal fun showFilterDialog(activity: ProgramActivity, message: String?, resultCode: Int) {
    activity.alertDialog(
        message ?: activity.getString(R.string.alert_dialog_api_error),
        false,
        false,
        FilterDialogListener(resultCode, activity),
    )
}

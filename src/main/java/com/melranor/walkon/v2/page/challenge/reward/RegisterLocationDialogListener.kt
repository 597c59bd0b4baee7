/*
 * Dialog listener for location registration: confirming calls the activity's registerLocation.
 */
package com.melranor.walkon.v2.page.challenge.reward

import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class RegisterLocationDialogListener(
    private val activity: RewardDetailsActivity,
    private val event: Event?
) : WalkOnDialogListener {
    override fun onConfirm() {
        activity.registerLocation()
    }

    override fun onCancel() {
        // Cancelling closes the screen only when the event's code is 1; other codes leave it open.
        if ((event as Event.RegisterLocation).code == 1) {
            activity.finish()
        }
    }
}

/*
 * Location-registration dialog listener; confirm starts registration through the activity.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class RegisterLocationListener(private val activity: ChallengeActivity, private val event: Event): WalkOnDialogListener {
    override fun onCancel() {
        // Cancelling closes the activity only when the event code is 1; other codes keep it open.
        if ((event as Event.RegisterLocation).code == 1) activity.finish()
    }

    override fun onConfirm() {
        activity.registerLocation()
    }
}

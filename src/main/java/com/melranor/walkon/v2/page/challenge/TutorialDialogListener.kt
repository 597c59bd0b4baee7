/*
 * Marks the view model as loaded when the dialog is confirmed or cancelled, but only if the dialog
 * was shown on first load.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class TutorialDialogListener(
    private val firstLoaded: Boolean,
    private val activity: ChallengeMapActivity
) : WalkOnDialogListener {

    override fun onConfirm() {
       if (firstLoaded) activity.viewModel.markAsLoaded()
    }

    override fun onCancel() {
        if (firstLoaded) activity.viewModel.markAsLoaded()
    }
}

/*
 * Function object that hides the post dialog by clearing its view-model flag.
 */
package com.melranor.walkon.v2.page.challenge

class ClosePostDialogAction(private val activity: ChallengeActivity): () -> Unit{
    override fun invoke() {
        activity.viewModel.showPostDialog.value = false
    }
}

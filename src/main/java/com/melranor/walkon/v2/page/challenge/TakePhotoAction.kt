/*
 * Starts photo capture, then hides the post dialog by clearing its flag.
 */
package com.melranor.walkon.v2.page.challenge

class TakePhotoAction(private val activity: ChallengeActivity): () -> Unit{
    override fun invoke() {
        activity.StartPhoto()
        activity.viewModel.showPostDialog.value = false
    }
}

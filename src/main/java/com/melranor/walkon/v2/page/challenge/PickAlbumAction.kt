/*
 * Starts album picking, then hides the post dialog by clearing its flag.
 */
package com.melranor.walkon.v2.page.challenge

class PickAlbumAction(private val activity: ChallengeActivity) : () -> Unit{
    override fun invoke() {
        activity.StartAlbum()
        activity.viewModel.showPostDialog.value = false
    }
}

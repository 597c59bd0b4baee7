/*
 * Confirm-dialog listener that asks the view model to delete the given post; cancel does nothing.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener

class PostDeleteListener(private val activity: ChallengeActivity, private val post: WalkOnNet.Response.Parser.ChallengePost?) : WalkOnDialogListener {
    override fun onCancel() {
    }

    override fun onConfirm() {
        activity.viewModel.run{
            // A null post passes a null index to deletePost.
            deletePost(post?.idx)
        }
    }
}

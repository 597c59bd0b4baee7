/*
 * Click handler that gates posting behind runtime permissions: when permission is held it either
 * opens the post dialog or emits a WRITE click, and otherwise it asks for the permissions.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context

import androidx.compose.runtime.MutableState

import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class PermissionClickAction(
    private var permissionState: MutableState<Boolean>,
    private var viewModel: ChallengeViewModel,
    private val onSimpleClick: (SimpleClickAction) -> Unit,
    private var permissions: Array<String>,
    private var context: Context
) : () -> Unit {
    override fun invoke() {
        // The branch below reads permissionState right after this call, which receives that same
        // state.
        checkPermissions(permissionState, permissions, context)
        if (permissionState.value) {
            if (viewModel.CheckUseAlbum()) {
                viewModel.showPostDialog.value = true
            } else {
                onSimpleClick(SimpleClickAction.WRITE)
            }
        } else {
            requestPermissions(context, permissions)
        }
    }
}

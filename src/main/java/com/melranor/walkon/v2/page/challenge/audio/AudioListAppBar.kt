/*
 * Wraps BasicAppBar for the list screen, titled with the all_list string. It handles only the BACK
 * action, by finishing the host activity, and ignores every other click action.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class AudioListAppBar(private val activity: AudioContentsListActivity) {
    @Composable
    operator fun invoke() {
        BasicAppBar(
            { action ->
                when (action) {
                    SimpleClickAction.BACK -> {
                        activity.finish()
                    }
                    else -> {}
                }
            },
            stringResource(R.string.all_list)
        )
    }
}

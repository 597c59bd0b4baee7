/*
 * Composable app bar for the reward details screen that shows the given title and finishes the
 * activity when the back action is clicked.
 */
package com.melranor.walkon.v2.page.challenge.reward

import androidx.compose.runtime.Composable
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

@Composable
fun RewardDetailsAppBar(
    title: String,
    activity: RewardDetailsActivity,
) {
    BasicAppBar(
        { action ->
            if (action == SimpleClickAction.BACK) {
                activity.finish()
            }
        },
        title,
    )
}

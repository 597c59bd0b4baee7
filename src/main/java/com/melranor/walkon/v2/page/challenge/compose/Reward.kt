/*
 * Label content for two reward buttons, showing the show_more_in_detail and
 * reward_button_local_winner_view strings in TextStyleTitle02 and black. The RowScope receivers
 * match a Material3 Button's content slot, so each lambda can be passed straight in as button
 * content.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

internal val RewardDetailButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.show_more_in_detail), style = TextStyleTitle02(), color = colorResource(R.color.black))
}

internal val RewardButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.reward_button_local_winner_view), style = TextStyleTitle02(), color = colorResource(R.color.black))
}

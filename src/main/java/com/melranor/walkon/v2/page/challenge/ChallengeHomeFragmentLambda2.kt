/*
 * Shows the same search-card button string as ChallengeHomeFragmentLambda1, white and centered,
 * but with TextStyleTitle01; the text style is the only difference between the two.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

@Composable
internal fun RowScope.ChallengeHomeFragmentLambda2() {
    Text(
        text = stringResource(R.string.challenge_search_card_button),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = TextStyleTitle01()
    )
}

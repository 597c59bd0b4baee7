/*
 * Builds the search-suggestion button content: a blue search icon followed by a centered,
 * title-style label, both held in a nested Row inside the caller's row.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

@Composable
internal fun RowScope.ChallengeHomeFragmentLambda8() {
    // The inner Row keeps the icon and text 4 dp apart and centers them vertically, whatever
    // arrangement the outer row uses.
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.icn_search_blue),
            contentDescription = null,
            tint = Color.Unspecified
        )
        Text(
            text = stringResource(R.string.challenge_search_suggestion_button),
            color = colorResource(R.color.clear_blue),
            textAlign = TextAlign.Center,
            style = TextStyleTitle01()
        )
    }
}

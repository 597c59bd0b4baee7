/*
 * Shows the suggestions title as a full-width, start-aligned heading in a lazy list item, colored
 * from the gray_g_900 resource.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading01

@Composable
internal fun LazyItemScope.ChallengeHomeFragmentLambda4() {
    Text(
        text = stringResource(R.string.challenge_suggestions_title),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        color = colorResource(R.color.gray_g_900),
        textAlign = TextAlign.Start,
        style = TextStyleHeading01()
    )
}

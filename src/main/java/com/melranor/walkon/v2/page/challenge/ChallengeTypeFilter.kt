/*
 * Draws the pill-shaped outlined filter chips for the challenge list: a type chip per filter and
 * one rank-filter chip. Neither chip keeps its own selection; the caller owns the State values and
 * callbacks, and a tap only reports back, so the highlight changes once the caller updates that
 * state. Each chip turns its state into a boolean with derivedStateOf, so only chips whose flag
 * flips recompose.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeRankFilter
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

@Composable
fun ChallengeTypeFilter(
    item: ChallengeFilter,
    onFilterSelect: (Int) -> Unit,
    selectedIndex: State<Int>,
    isReward: Boolean = false,
) {
    // With selectedIndex at 2, only the chip whose item.index is 2 reads true; moving to 3
    // recomposes just the two chips whose flag changes.
    val isSelected by remember { derivedStateOf { selectedIndex.value == item.index } }

    // The 32dp height and horizontal-only padding keep every chip the same size; only the border
    // colour shows selection.
    OutlinedButton(
        onClick = { onFilterSelect(item.index) },
        modifier = Modifier.height(32.dp),
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent),
        border = BorderStroke(
            width = 1.dp,
            color = if (isSelected) colorResource(id = R.color.clear_blue) else colorResource(
                id = R.color.blue_gray_stroke
            )
        ),
        contentPadding = PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
    ) {
        // The label follows the same flag as the border, blue when selected and warm grey
        // otherwise.
        Text(
            text = item.name,
            color = if (isSelected) colorResource(id = R.color.clear_blue)
            else colorResource(id = R.color.warm_grey),
            style = TextStyleTitle02()
        )
    }
}

@Composable
fun ChallengeTypeFilterIcon(
    selectedFilter: State<ChallengeRankFilter?>,
    onClick: () -> Unit,
) {
    // Any non-null rank filter counts as selected; null both greys the chip and triggers the
    // fallback label below.
    val isSelected by remember { derivedStateOf { selectedFilter.value != null } }

    // Unlike the type chip, the click carries no value, so the chosen rank must be set elsewhere.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.height(32.dp),
        shape = RoundedCornerShape(20.dp),
        colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Transparent),
        border = BorderStroke(
            width = 1.dp,
            color = if (isSelected) colorResource(id = R.color.clear_blue) else colorResource(
                id = R.color.blue_gray_stroke
            )
        ),
        contentPadding = PaddingValues(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp)
    ) {
        Row(verticalAlignment = Alignment.Top) {
            // The icon swaps with the flag; it has no content description because the text beside
            // it carries the meaning.
            val resId = if (isSelected) R.drawable.ic_challenge_filter_blue
            else R.drawable.ic_challenge_filter_white
            Image(painter = painterResource(id = resId), contentDescription = null)

            // Falls back to the "unselected" label when no rank filter is chosen
            Text(
                text = selectedFilter.value?.name ?: stringResource(id = R.string.rank_filter_unselect),
                color = if (isSelected) colorResource(id = R.color.brownish_grey)
                else colorResource(id = R.color.warm_grey),
                style = TextStyleTitle02()
            )
        }
    }
}

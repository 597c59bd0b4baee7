/*
 * Draws a white outlined card holding one row (hunt icon, hunt label and a right arrow) whose tap
 * is handled by HuntProgressCardMapAction built from onMapClicked. PointProgressCard is then
 * emitted after the card, not inside it, using the same progress, challenge, isActive and
 * onSimpleClick. Nothing is remembered here except the row's interaction source.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03

// Draws a card with a tappable hunt row that opens the map, followed by the point progress card.
@Composable
fun HuntProgressCard(
    progress: StepProgress,
    challenge: ChallengeInDetailData,
    isActive: Boolean,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onMapClicked: (Int) -> Unit,
) {
    // The card fills the width, and its 16dp top padding separates it from whatever the caller
    // places above it.
    Card(
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        elevation = CardDefaults.outlinedCardElevation(defaultElevation = 2.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
    ) {
        // Remembering the source keeps one instance across recompositions, so the clickable
        // modifier below is not handed a new source each time.
        val interactionSource = remember { MutableInteractionSource() }
        // The whole row, including the trailing arrow, is one tap target. Because indication is
        // null, no ripple or press highlight is drawn, and the row opens the hunt map (5).
        Row(
            modifier = Modifier
                .then(challengeCardModifier)
                .fillMaxWidth()
                .padding(bottom = 20.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = HuntProgressCardMapAction(onMapClicked),
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Icon and label sit in their own row with 12dp between them, so the outer
            // SpaceBetween pushes only the arrow to the far edge.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description, so accessibility services rely on the text
                // label next to it.
                Image(painter = painterResource(R.drawable.icon_mission_hunter_24), contentDescription = null)
                Text(
                    text = stringResource(R.string.challenge_progress_hunt),
                    style = TextStyleHeading03(),
                    color = colorResource(R.color.gray_g_900)
                )
            }
            Image(
                modifier = Modifier,
                painter = painterResource(R.drawable.icon_link_right_arrow_14),
                contentDescription = null,
            )
        }
    }

    // This call sits outside the Card block, so the point progress card is placed by
    // HuntProgressCard's caller as a sibling below the hunt card, and its fourth argument is
    // always true here.
    PointProgressCard(
        progress,
        challenge,
        isActive,
        true,
        onSimpleClick
    )
}

/*
 * Renders a stamp challenge's progress in an outlined card: a map thumbnail, a link row to the
 * map, and a "count / total" line. The map centre, markers and stamp count come from the optional
 * route progress. When there are no spots, the counter falls back to the stored step progress and
 * the challenge goal. Taps on the map row go straight to onMapClicked, which the caller supplies.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.RouteProgress
import com.melranor.walkon.v2.page.challenge.StepProgress
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

/**
 * Stamp challenge card: the stamp spots on a map (stamped ones marked complete), a link to the
 * map screen, and the stamps collected out of all spots.
 */
@Composable
fun StampProgressCard(
    progress: StepProgress,
    routeProgress: RouteProgress?,
    challenge: ChallengeInDetailData,
    isActive: Boolean,
    onMapClicked: (challengeSeq: Int) -> Unit
) {
    // Without route progress the list is empty, and this sends the counter below to its fallback
    // values.
    val spots = routeProgress?.spots ?: emptyList()
    // Uses the size of completeStamps when it is present, and otherwise counts the spots flagged
    // pointComplete. For example, a null completeStamps with 3 of 5 spots complete gives 3.
    val stamped = routeProgress?.completeStamps?.size ?: spots.count { it.pointComplete }

    OutlinedCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, colorResource(id = R.color.pale_grey))
    ) {
        // The route coordinate comes first, then the first spot that has a coordinate. If neither
        // exists, the map area is left out and the card starts at the divider.
        val center = routeProgress?.routeCoordinate ?: spots.firstOrNull { it.pointCoordinate != null }?.pointCoordinate
        if (center != null) {
            // The height comes from the width and the aspect ratio. A 320 dp wide card gives a map
            // about 215 dp high.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.486f)
            ) {
                // Only spots that have a coordinate become markers. The boundary is 0 when there
                // is no route progress.
                MapThumbnail(
                    center,
                    markerType = 2,
                    markers = spots.filter { it.pointCoordinate != null },
                    boundary = routeProgress?.boundary ?: 0
                )
            }
        }

        ChallengeProgressCardDivider(0.dp)

        // The callback is handed on unchanged, so this card never calls onMapClicked itself.
        MapOverlayMenu(stringResource(R.string.challenge_map_link_location), onMapClicked, 2)

        // The padded Box insets this divider 24 dp on each side, unlike the full-width divider
        // above.
        Box(modifier = Modifier.padding(horizontal = 24.dp)) {
            ChallengeProgressCardDivider(0.dp)
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the STAMP type key as it is, not a localized string resource.
            Text(
                text = ChallengeManager.ChallengeType.STAMP.typeKey,
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleTitle01()
            )
            // Before the spots arrive the count falls back to the stored progress.
            val total = if (spots.isNotEmpty()) spots.size else challenge.CHALLENGE_GOAL.toInt()
            // The count and total switch on the same condition, so spot counts and stored values
            // are never mixed. With 3 of 5 spots stamped, it shows "3 / 5".
            val count = if (spots.isNotEmpty()) stamped else progress.mainProgress.toInt()
            // Only the colour reflects isActive, and the numbers stay the same either way.
            Text(
                text = "$count / $total",
                color = colorResource(if (isActive) R.color.clear_blue else R.color.warm_grey),
                style = TextStyleNumberL02()
            )
        }
    }
}

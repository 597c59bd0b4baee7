/*
 * Draws the progress card for a course challenge inside an outlined white card. When route data is
 * present, it shows a map thumbnail of the route, spots, overlay path and boundary, then a map
 * link and a percentage row. Daily course challenges get one more row with a count. Every number
 * falls back to 0 while routeProgress is null, and isActive picks the accent colour for both
 * numbers.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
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

@Composable
fun CourseProgressCard(
    progress: StepProgress,
    routeProgress: RouteProgress?,
    challenge: ChallengeInDetailData,
    isActive: Boolean,
    onMapClicked: (challengeSeq: Int) -> Unit
) {
    // The challenge's type code is compared against the COURSE_DAILY code. The result picks the
    // title string of the percentage row and decides whether the extra count row is drawn at all.
    val isDaily = challenge.CHALLENGE_TYPE == ChallengeManager.ChallengeType.COURSE_DAILY.typeCode

    OutlinedCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(
            containerColor = Color.White
        ),
        border = BorderStroke(1.dp, colorResource(id = R.color.pale_grey))
    ) {
        // MAP
        if (routeProgress != null) {
            // The map keeps its height tied to its width, at height = width / 1.486. For example,
            // a 360dp wide card gives a thumbnail about 242dp tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.486f)
            ) {
                // routeCoordinate is asserted non-null, so whenever routeProgress is non-null it
                // must carry a route coordinate. Otherwise composition throws a
                // NullPointerException.
                MapThumbnail(
                    routeProgress.routeCoordinate!!,
                    markerType = 3,
                    markers = routeProgress.spots,
                    pathCoords = routeProgress.routes,
                    overlayPaths = routeProgress.overlayRoute,
                    boundary = routeProgress.boundary
                )
            }
        }

        // This divider sits outside the map check, so it is drawn even when routeProgress is null
        // and the card starts without a map.
        ChallengeProgressCardDivider(0.dp)

        // MAP LINK
        MapOverlayMenu(stringResource(R.string.challenge_map_link_course), onMapClicked, 3)

        // Wrapping the divider in a Box with 24dp horizontal padding indents it to line up with
        // the text of the rows below.
        Box(modifier = Modifier.padding(horizontal = 24.dp)) {
            ChallengeProgressCardDivider(0.dp)
        }

        // PROGRESS
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(
                    if (isDaily) R.string.challenge_progress_course_daily
                    else R.string.challenge_progress_course
                ),
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleTitle01()
            )
            // A null routeProgress shows "0%" rather than hiding the row. Blue is used only while
            // the challenge is active, and grey otherwise.
            Text(
                text = "${routeProgress?.progressPercent ?: 0}%",
                color = colorResource(
                    if (isActive) R.color.clear_blue
                    else R.color.warm_grey
                ),
                style = TextStyleNumberL02()
            )
        }

        // The count row and the divider above it appear only for daily course challenges.
        if (isDaily) {
            Box(modifier = Modifier.padding(horizontal = 24.dp)) {
                ChallengeProgressCardDivider(0.dp)
            }

            // DAILY CNT
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 24.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.challenge_progress_course_total),
                    color = colorResource(id = R.color.gray_g_900),
                    style = TextStyleTitle01()
                )
                // The count falls back to 0 in the same way as the percentage, so a progressCount
                // of 5 reads "5회" and null reads "0회".
                Text(
                    text = "${routeProgress?.progressCount ?: 0}회",
                    color = colorResource(
                        if (isActive) R.color.clear_blue
                        else R.color.warm_grey
                    ),
                    style = TextStyleNumberL02()
                )
            }
        }
    }
}

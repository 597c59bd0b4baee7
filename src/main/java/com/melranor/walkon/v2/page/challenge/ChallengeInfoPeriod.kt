/*
 * Two Compose composables for challenge screens: one draws a calendar icon beside a challenge's
 * period text, the other draws a caller-supplied icon and message inside a full-width pale grey
 * card. ChallengeInfoPeriod picks its text from status and type codes in ChallengeManager and
 * formats the timestamp with DateUtils. ChallengeMessageCard only lays out its arguments, and the
 * two share no state.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

// Upcoming challenges show their start date, others their end date; local challenges show a fixed label.
// Nothing is drawn when the chosen date is missing.
@Composable
fun ChallengeInfoPeriod(
    startTime: Long?,
    endTime: Long?,
    status: Int,
    challengeType: Int
) {
    val text: String
    val date: Long?
    val isStartDate = status == ChallengeManager.StatusFilterType.UPCOMING.typeCode
    // Suffix placed after the formatted date, meaning start for upcoming challenges and end for
    // all others.
    val postFix = if (isStartDate) " 시작" else " 종료"
    if (isStartDate) {
        date = startTime
    } else {
        date = endTime
    }
    // The return comes before the LOCAL check, so a local challenge with a missing date also draws
    // nothing; it also smart-casts date to non-null for the call below.
    date ?: return
    text = if (challengeType == ChallengeManager.ChallengeType.LOCAL.typeCode) {
        stringResource(id = R.string.challenge_local_period)
    } else {
        // The timestamp is treated as seconds and scaled to milliseconds, so 1,000 becomes
        // 1,000,000 before being formatted as year/month/day.
        DateUtils.getDateformat(date.times(1000), "yyyy/MM/dd") + postFix
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Unspecified tint keeps the drawable's own colours, and the null description makes
        // accessibility services skip the icon.
        Icon(
            painter = painterResource(id = R.drawable.icon_illu_calender_gray_18),
            tint = Color.Unspecified,
            contentDescription = null
        )
        Text(text = text, color = colorResource(id = R.color.brownish_grey), style = TextStyleNumberS01())
    }
}

@Composable
fun ChallengeMessageCard(text: String, resourceId: Int, maxLines: Int) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = colorResource(id = R.color.pale_grey)
        ),
        shape = RoundedCornerShape(4.dp)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = resourceId),
                tint = Color.Unspecified,
                contentDescription = null
            )
            // Text longer than maxLines is cut off and ends with an ellipsis.
            Text(
                text = text,
                style = TextStyleTitle02(),
                color = colorResource(id = R.color.gray_g_750),
                overflow = TextOverflow.Ellipsis,
                maxLines = maxLines
            )
        }
    }
}

/*
 * Draws a fixed-height outlined card with a centred title, a description and a full-width button
 * that invokes the caller's onSearchClick. The loading flag arrives as a Compose State, so reading
 * its value here makes the card appear or vanish on recomposition when the flag flips. The caller
 * sets the space above and below the card. An exact 24dp bottom padding also emits a trailing
 * spacer.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * Kept at file level so one shape instance is reused across recompositions instead of being
 * rebuilt on each call.
 */
private val searchCardShape = RoundedCornerShape(12.dp)

/**
 * Its 24dp horizontal inset matches the start and end padding the card applies below.
 */
val mainAdPaddingValues = PaddingValues(horizontal = 24.dp, vertical = 6.dp)

/**
 * The loading flag is passed as State rather than a plain Boolean, so the read of value happens
 * inside this composable and only it is recomposed when the flag changes.
 */
@Composable
fun TotalSearchCard(
    onSearchClick: () -> Unit,
    topPadding: Dp,
    bottomPadding: Dp,
    isLoadingAsState: State<Boolean>
) {
    // Nothing is shown while loading.
    if (isLoadingAsState.value) {
        // An early return here emits nothing at all, so the trailing 24dp spacer is skipped too,
        // even when bottomPadding is 24dp.
        return
    }

    // Padding sits outside requiredHeight, so the card body is always 160dp and the slot grows by
    // the padding, e.g. top 8dp and bottom 24dp take 192dp.
    OutlinedCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 24.dp,
                top = topPadding,
                end = 24.dp,
                bottom = bottomPadding,
            )
            .requiredHeight(160.dp),
        shape = searchCardShape,
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        border = BorderStroke(
            width = 1.dp,
            color = colorResource(id = R.color.pale_grey),
        ),
    ) {
        // The 24dp top and 20dp bottom insets leave 116dp of the 160dp card for content, which is
        // centred vertically within it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 24.dp,
                    top = 24.dp,
                    end = 24.dp,
                    bottom = 20.dp,
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Text(
                text = stringResource(id = R.string.challenge_search_suggestion_title),
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleTitle01(),
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(id = R.string.challenge_search_suggestion_description),
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 0.dp,
                    bottom = 24.dp,
                ),
                color = colorResource(id = R.color.gray_g_750),
                style = TextStyleBody02(),
                textAlign = TextAlign.Center,
            )

            // fillMaxWidth here fills the column, so the button is 48dp narrower than the card.
            OutlinedButton(
                onClick = onSearchClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                border = BorderStroke(
                    width = 1.dp,
                    color = colorResource(id = R.color.clear_blue)
                ),
                shape = RoundedCornerShape(6.dp),
            ) {
                Text(
                    text = stringResource(id = R.string.challenge_search_right_now),
                    color = colorResource(id = R.color.clear_blue),
                    style = TextStyleTitle02(),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    // A bottom padding of 24dp gets an extra 24dp gap below the card.
    if (bottomPadding == 24.dp) {
        // The spacer is a sibling of the card, so it only adds a gap when the parent lays its
        // children out vertically.
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/*
 * Draws the challenge home page: a full-screen white box holding a header with tabs and, below it,
 * one of two challenge lists. Picking a tab writes the view model's showMine flag, and collecting
 * that flag recomposes the screen with the matching list. The loading indicator is drawn over the
 * lists. A row composable also shows an applicant count with an icon and an optional unit suffix.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01

@Composable
fun ChallengeHomeScreen(
    viewModel: ChallengeHomeViewModel,
    onItemClick: (BaseChallengeData) -> Unit,
    onSearchClick: () -> Unit,
    onAdClick: (String) -> Unit
) {
    // showMine is both read here and written by the header callback, so the tab choice lives in
    // the view model rather than in local state.
    val showMine = viewModel.showMine.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Header(
                showMine.value,
                { index ->
                    // Tab index 2 shows the user's own challenges
                    viewModel.showMine.value = index == 2
                })

            if (showMine.value) {
                MyChallengeScreen(viewModel, onItemClick, onSearchClick)
            } else {
                // Only the total list receives isLoading and onAdClick.
                TotalChallengeScreen(viewModel, isLoading, onItemClick, onSearchClick, onAdClick)
            }
        }

        // Declared after the Column inside the Box, so it paints on top of whichever list is
        // shown.
        LoadProgressIndicator(isLoading)
    }
}

@Composable
fun ChallengeInfoApplicant(applicant: Int, addUnit: Boolean) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Icon(
            painter = painterResource(R.drawable.icon_illu_person_gray_18),
            contentDescription = null,
            tint = Color.Unspecified
        )

        var text = WalkOnV2Util.formatNumberString(applicant)
        // The suffix is appended after formatting, so the formatter only ever sees the bare
        // number.
        if (addUnit) {
            text += "명"
        }

        Text(
            text = text,
            color = colorResource(R.color.brownish_grey),
            style = TextStyleNumberS01()
        )
    }
}
